package com.evdaren.report.control;

import com.evdaren.report.cellset.CellSetWriter;
import com.evdaren.report.pager.PageBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

public class SaveAsExcel {

  private PageBuilder pageBuilder;
  private String appRoot;
  private String postServlet;

  public SaveAsExcel(PageBuilder pageBuilder, String appRoot, String postServlet) {
    this.pageBuilder = pageBuilder;
    this.appRoot = appRoot;
    this.postServlet = postServlet;
  }

  public String post() throws Exception{
    URL url = new URL(appRoot + postServlet);
    URLConnection conn = url.openConnection();
    conn.setDoInput(true);
    conn.setDoOutput(true);
    PrintWriter out = new PrintWriter(conn.getOutputStream());
    for (int i = 1; i <= pageBuilder.getPageCount(); i++) {
      out.println("<cellset>");
      new CellSetWriter(pageBuilder.getPage(i)).write(out);
      out.println("</cellset>");
    }
    out.flush();
    out.close();
    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    String sRet = in.readLine();
    if (sRet.equals("error")){
      String msg = "错误信息：";
      String response=null;
      while((response=in.readLine())!=null){
        msg += "\n" +response;
      }
      throw new Exception(msg);
    }else{
      return sRet;
    }
  }

}
