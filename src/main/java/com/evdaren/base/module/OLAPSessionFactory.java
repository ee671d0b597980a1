/*
 * Builds OLAPSession objects from a Properties set and offers static helpers for Essbase parameter
 * keys and report commands. setProperties must be called first. createSession reads DBType, and
 * for type 101 it calls createEssBase, which signs on using the User, Password, Domain, OlapSvr,
 * PluginType and Port values and connects to the named OLAP server. getParaKeys lists the keys a
 * caller should collect for a type, and convert2EssbaseCmd turns a Segment parameter string into a
 * report command.
 */
package com.evdaren.base.module;

import com.essbase.api.datasource.IEssOlapServer;
import com.essbase.api.domain.IEssDomain;
import com.essbase.api.session.IEssbase;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.OLAPSession;

import java.util.Properties;

public class OLAPSessionFactory {
  /**
   * Null until setProperties; createSession and createEssBase dereference it.
   */
  private Properties prop;
  public static String DB_TYPE = "DBType";
  //essbase Parameter keys
  public static String ESSBASE_IP = "IP";
  public static String ESSBASE_DOMAIN = "Domain";
  public static String ESSBASE_PLUGINTYPE = "PluginType";
  public static String ESSBASE_PORT = "Port";
  public static String ESSBASE_OLAPSVR = "OlapSvr";
  public static String ESSBASE_USER = "User";
  public static String ESSBASE_PASSWORD = "Password";
  //essbase command types
  public static String ESSBASE_TYPE_CUBE_RETRIEVE = "CUBE_RETRIEVE";
  public static String ESSBASE_TYPE_DIM_VIEW= "DIM_VIEW";

  /**
   * 返回各种BDB所需要的参数Keys列表
   * @param dbType int
   * @return String[]
   */
  public static String[] getParaKeys(int dbType){
    String[] s=new String[0];
    switch (dbType) {
    case 101: //Essbase
      s=new String[]{
          ESSBASE_IP, ESSBASE_DOMAIN, ESSBASE_PLUGINTYPE,
          ESSBASE_PORT, ESSBASE_OLAPSVR, ESSBASE_USER, ESSBASE_PASSWORD};
      break;
    default:
    }
    return s;
  }
  //初始化方法
  public void setProperties(Properties prop) {
    // Keeps the given object itself, so later edits to it affect the next createSession.
    this.prop = prop;
  }
  /**
   * 由参数串中的colcount、各列及dims生成Essbase报表命令，无列时返回空串
   * @param paraStr String
   * @return String
   */
  public static String convert2EssbaseCmd(String paraStr){
    Segment seg=new Segment(paraStr);
    String colStr="";
    String colCount=seg.get("colcount");
    int colNum=0;
    if(Tools.isValidString(colCount)){
      // A non-numeric colcount throws NumberFormatException; an invalid or absent one leaves
      // colNum at 0, giving the empty string.
      colNum=Integer.parseInt(colCount);
      for(int i=0;i<colNum;i++){
        String col=seg.get(Integer.toString(i));
        colStr=colStr+" "+col;
      }
    }
    String dims=seg.get("dims");
    if(colNum>0){
    String cmd="{INDENT 0} {INDENTGEN 0} {ROWREPEAT} <ROW("+
    dims + ") "+
    colStr+
    " !";
        return cmd;
    }else
      return "";
  }
  /**
   * 根据Properties对象建立OLAPSession实例，失败时返回null
   */
  public OLAPSession createSession() {
    IEssOlapServer dbServer=null;
    String dbName = prop.getProperty(DB_TYPE);
    // Parsed outside the try, so a missing or non-numeric DBType throws NumberFormatException to
    // the caller instead of returning null.
    int dbType = Integer.parseInt(dbName);
    try {
      switch (dbType) {
        case 101: //Essbase
          dbServer = createEssBase();
          break;
        default:
      }
      // An unrecognised type leaves dbServer null and yields null.
      if (dbServer == null)
        return null;
      OLAPSession comSession = new OLAPSession(dbType,dbServer);
      return comSession;
    }
    catch (Exception ex) {
      // Sign-on or connection failures are shown to the user and end in a null return.
      Tools.showException(ex);
    }
    return null;
  }
  //Essbase
  private IEssOlapServer createEssBase() throws Exception {
    IEssbase ess = null;
    IEssOlapServer svr =null;
    //创建Essbase对象
    ess = IEssbase.Home.create("6.5.1");
    //登录Essbase
    String user = prop.getProperty(ESSBASE_USER);
    String password = prop.getProperty(ESSBASE_PASSWORD);
    String domain = prop.getProperty(ESSBASE_DOMAIN);
    String olapSvr = prop.getProperty(ESSBASE_OLAPSVR);
    String plgnTypeStr=prop.getProperty(ESSBASE_PLUGINTYPE);
    IEssbase.EEssOrbPluginType pluginType = IEssbase.EEssOrbPluginType.sm_fromString(plgnTypeStr);
    String portStr = prop.getProperty(ESSBASE_PORT);
    // Port must be numeric, or NumberFormatException reaches createSession's catch.
    int port = Integer.parseInt(portStr);
    IEssDomain dom = ess.signOn(user,password, domain,olapSvr,pluginType,port);
    //得到OLAP服务器并连接
    String olapServerName = prop.getProperty(ESSBASE_OLAPSVR);
    svr = dom.getOlapServer(olapServerName);
    // The server is returned already connected.
    svr.connect();
    return svr;
  }
}
