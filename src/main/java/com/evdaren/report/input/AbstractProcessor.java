/*
 * Base input processor that holds the request, response, session, Env and a SegmentSet of cell
 * values, all set by setContext before the other calls. Subclasses read and write cells by key,
 * get connections through Env, and can queue SQL strings with addSql, which getSqls returns in
 * insertion order. process and processAfterSave are default hooks that succeed and do nothing.
 */
package com.evdaren.report.input;

import com.evdaren.base.util.Escape;
import com.evdaren.base.util.SegmentSet;
import com.evdaren.report.usermodel.Env;

import java.sql.Connection;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 处理器的基类，方便处理器的编写
 */
public class AbstractProcessor implements InputProcessor{

  protected HttpSession session;
  protected HttpServletRequest request;
  protected HttpServletResponse response;
  protected String tableId;
  private Env env;
  private SegmentSet data;
  private String errorMsg;
  private ArrayList sqls = new ArrayList();
  
  public AbstractProcessor() {
  }
  
  /**
   * 缺省实现
   * @return boolean
   */
  public boolean process(){
    return true;
  }

  public void setContext(HttpServletRequest request,
                         HttpServletResponse response,
                         HttpSession session,
                         Env env, SegmentSet data){
    this.request = request;
    this.response = response;
    this.session = session;
    this.env = env;
    this.data = data;
  }
  
  public Connection getConnection(){
    return env.getConnection();
  }
  
  public Connection getConnection(String dataSource){
    return env.getConnection(dataSource);
  }
  
  public String getCellData(String excelxy){
     if(excelxy == null) return "";
     // Keys are upper-cased so that "a1" and "A1" reach the same entry, and the stored value
     // passes through Escape.removeEscAndQuote on the way out.
     excelxy = excelxy.toUpperCase();
     return Escape.removeEscAndQuote( (String)data.get(excelxy) );
  }
  
  public void setCellData(String excelxy, String value){
    if(excelxy == null) return;
    // The key is normalised the same way as in getCellData, so a value written here is found again
    // there.
    excelxy = excelxy.toUpperCase();
    data.put(excelxy, Escape.addEscAndQuote(value));
  }
  
  public void setTableId(String tableId){
    this.tableId = tableId;
  }
  
  public String getErrorMsg() {
    return errorMsg;
  }

  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }
  
  /**
   * 默认方法
   */
  public void processAfterSave(){
    
  }
  
  void addSql(String sql){
    sqls.add(sql);
  }
  
  protected String[] getSqls(){
    // Builds a new array, so callers get a snapshot that later addSql calls do not change.
    String[] ss = new String[sqls.size()];
    for(int i=0; i<ss.length; i++)
      ss[i] = (String)sqls.get(i);
    return ss;
  }

}
