package com.evdaren.report.control;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SaveAsExcelServlet extends HttpServlet {

  public void service(HttpServletRequest request, HttpServletResponse response) throws
      ServletException, IOException {
    ServletOutputStream out = null;
    try {
      String reportName = request.getParameter("fileName"); //获得文件名称
      String attachName = request.getParameter("saveAsName"); //获得另存的文件名称

      if(attachName==null){
		  int dotPos = reportName.lastIndexOf(".");
		  if (dotPos > 0){
			reportName = reportName.substring(0,dotPos);
		  }
		  int pathPos = reportName.lastIndexOf("/");
		  if (pathPos > 0){
			reportName = reportName.substring(pathPos + 1);
		  }
		  attachName = reportName;
      }
      //去掉换行符，防止响应头注入
      attachName = attachName.replaceAll("[\\r\\n]", "");
      attachName = new String(attachName.getBytes("GBK"), "iso-8859-1");
      response.setContentType("application/x-msdownload");
      response.setHeader("Content-Disposition",
                         "attachment; filename=" + attachName + ".xls"); //设置要保存的文件形式
      out = response.getOutputStream();
      String sessionId = request.getParameter("sessionId");
      PostAppletDataServlet.extractReport(sessionId).out(out);
    }
    catch (Exception e) {
      throw new javax.servlet.ServletException(e.getMessage());
    }
    finally{
      if (out!=null){
        out.close();
      }
    }
  }
}
