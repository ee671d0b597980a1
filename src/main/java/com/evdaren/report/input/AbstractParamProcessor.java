/*
 * Base for parameter processors: setContext stores the session, Env and parameter table, and it
 * must run before the connection or parameter methods because they read env and params. process
 * succeeds by default, so subclasses override it and report failures through setErrorMsg.
 */
package com.evdaren.report.input;

import com.evdaren.report.usermodel.Env;

import java.sql.Connection;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * 处理器的基类，方便处理器的编写
 */
public class AbstractParamProcessor implements ParamProcessor{

  protected HttpSession session;
  private Env env; 
  private Hashtable params;
  private String errorMsg;
  
  public AbstractParamProcessor() {
  }
  
  /**
   * 缺省实现
   * @return boolean
   */
  public boolean process(){
    return true;
  }

  public void setContext(HttpSession session, Env env, Hashtable params){
    this.session = session;
    this.env = env;
    this.params = params;
  }
  
  public Connection getConnection(){
    return env.getConnection();
  }
  
  public Connection getConnection(String dataSource){
    return env.getConnection(dataSource);
  }
  
  public String getParamValue(String paramName){
     // Returns null instead of failing when no table was set or the name is null.
     if(params == null || paramName == null) return null;
    return (String)params.get(paramName);
  }
  
  public void putParam(String paramName, String paramValue){
    params.put(paramName, paramValue);
  }
  
  public String getErrorMsg() {
    return errorMsg;
  }

  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }
}
