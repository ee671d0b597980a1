/*
 * Describes one scheduled report: a template path, database settings, fixed name/value arguments
 * and a list of Param objects, all written to and read from XML by createNode and parse. generate
 * first links each Param to its predecessor and lets it build its argument list. It then walks the
 * Params repeatedly, building one combination string per pass until Param reports that everything
 * has been traversed. Each combination, or the fixed arguments alone when there are no
 * combinations, is put into the Env, calculated by a new Engine, then printed and saved through
 * the owning ReportGroup, which also names the output file. One database connection is opened per
 * generate call and closed when that call ends.
 */
package com.evdaren.report.schedule.sdk.report;

import com.evdaren.base.util.ConnectionConfig;
import com.evdaren.base.util.DBTypes;
import com.evdaren.report.schedule.Log;
import com.evdaren.report.schedule.sdk.database.DataBaseInfo;
import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;
import com.evdaren.report.schedule.sdk.io.XmlSerializable;
import com.evdaren.report.usermodel.Engine;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.ReportDefine;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.w3c.dom.Node;

//该类描述每一张报表
public class Report implements XmlSerializable {
    //指向报表组
    private ReportGroup reportGroup;
    //报表文件名
    private String reportFileName;
    //数据库信息
    private DataBaseInfo databaseInfo;
    //固定参数
    private List stableParamNameList = new ArrayList();
    /**
     * Parallel to stableParamNameList: the value at index i belongs to the name at index i, and
     * addStableArgument and clearStableArgument keep both lists the same length, which createNode
     * and putStableParams rely on when stepping both iterators together.
     */
    private List stableParamValueList = new ArrayList();
    //传递给报表的参数
    private Map paramMap = new HashMap();
    /**
     * EQUAL_MARK and SEMICOLON are the separators putParams splits a combination string on, as in
     * "a=1;b=2;".
     */
    private final static char EQUAL_MARK = '=';
    private final static char SEMICOLON = ';';
    private final static char DOT = '.';
    /**
     * Both separators are accepted, so template paths in either style can be split and output
     * paths need no second separator.
     */
    private final static char SLASH = '/';
    private final static char BACKSLASH = '\\';
    /**
     * Extensions appended by saveGeneratedFile according to the output type.
     */
    private final static String RAT = ".rat";
    private final static String HTML = ".html";
    private final static String XLS = ".xls";
    private final static String PDF = ".pdf";
    private final static String TXT = ".txt";
    //存放表关系的list
    private List paramList = new ArrayList();
    //存放经过组合的参数
    private List comboParamList = null;
    //报表生成时打开的数据库连接
    private Connection dbConnection = null;

    /**
     * The group is kept so the report can call back into it for output naming, printing and
     * recording generated files; parse fills the remaining fields.
     */
    public Report(ReportGroup aGroup) {
        reportGroup = aGroup;
    }

    public Report(ReportGroup aGroup,String aReportFileName,DataBaseInfo aDataBaseInfo){
          reportGroup = aGroup;
          reportFileName = aReportFileName;
          databaseInfo = aDataBaseInfo;
    }

    public void setReportFileName(String aFileName){
          reportFileName = aFileName;
    }

    public String getReportFileName(){
          return reportFileName;
    }

    public void setDataBaseInfo(DataBaseInfo aDataBaseInfo){
          databaseInfo = aDataBaseInfo;
    }

    public DataBaseInfo getDataBaseInfo(){
          return databaseInfo;
    }

   public void clearStableArgument(){
         stableParamNameList.clear();
         stableParamValueList.clear();
   }

   public void addStableArgument(String aName,String aValue){
           stableParamNameList.add(aName);
           stableParamValueList.add(aValue);
   }

    public void addParam(Param aParam) {
        if (paramList == null) {
            paramList = new ArrayList();
        }
        paramList.add(aParam);
    }

    public Param getParam(int aPosition) {
        if (aPosition < 0){
            throw new IllegalArgumentException();
        } else {
             if (paramList == null){
                 return null;
             }
             if (aPosition > paramList.size()){
                 throw new IllegalArgumentException();
             }
             return (Param) paramList.get(aPosition);
        }
    }

    public int indexOfParam(Param aParam){
        if (paramList != null){
            return paramList.indexOf(aParam);
        } else {
            return -1;
        }
    }

    public List getParamList() {
        return paramList;
    }

    /**
     * Removes only the first element equal to aParam and breaks at once, so the iterator is never
     * advanced after the list is modified; an absent Param leaves the list unchanged.
     */
    public void removeParam(Param aParam) {
        ListIterator ite = paramList.listIterator();
        while (ite.hasNext()){
            Param param = (Param) ite.next();
            //首先确定在参数表中存在此参数，然后判断一下参数是否相等
            if (aParam.equals(param)){
                paramList.remove(paramList.indexOf(param));
                break;
            }
        }
    }

    /**
     * Positions at or past the end are ignored; removal then goes through equality, so the first
     * element equal to the one found is the one removed.
     */
    public void removeParam(int aPosition){
        if (paramList == null || aPosition >= paramList.size() ){
            return;
        }
        Param param = (Param) paramList.get(aPosition);
        removeParam(param);
    }

    /**
     * databaseInfo must be set before this is called, since its node is always appended; each
     * group element is written only when its list is non-empty, and parse treats an absent group
     * as no arguments.
     */
    public Node createNode(){
        Node node = ScheduleXmlParser.createTextNode("Report");
        Node subNode = ScheduleXmlParser.createNode("ReportFileName",reportFileName);
        node.appendChild(subNode);
        subNode = databaseInfo.createNode();
        node.appendChild(subNode);
        Node paramNode = null;
        Node argNode = null;
        //创建固定参数节点
        if (stableParamNameList.size() > 0){
          paramNode = ScheduleXmlParser.createTextNode("StableParamGroup");
          ListIterator iteName = stableParamNameList.listIterator();
          ListIterator iteValue = stableParamValueList.listIterator();
          // The value iterator advances in step with the name iterator, relying on both lists
          // having equal length.
          while (iteName.hasNext()){
                String name = (String) iteName.next();
                String value = (String) iteValue.next();
                argNode = ScheduleXmlParser.createTextNode("Argument");
                Node name1 = ScheduleXmlParser.createNode("ArgumentName",name);
                argNode.appendChild(name1);
                Node value1 = ScheduleXmlParser.createNode("ArgumentValue",value);
                argNode.appendChild(value1);
                paramNode.appendChild(argNode);
          }
          node.appendChild(paramNode);
        }
        //到这里固定参数节点的创建已经完成了
        if (paramList.size() > 0 ){
          paramNode = ScheduleXmlParser.createTextNode("DataBaseParamGroup");
          ListIterator ite = paramList.listIterator();
          Param param = null;
          while (ite.hasNext()){
            param = (Param) ite.next();
            argNode = param.createNode();
            paramNode.appendChild(argNode);
          }
          node.appendChild(paramNode);
        }
       return node;
    }

    /**
     * Fixed arguments are appended to whatever the lists already hold, whereas paramList is
     * replaced only when a DataBaseParamGroup element is present.
     */
    public void parse(Node aNode) throws Exception {
        reportFileName = ScheduleXmlParser.getNodeValue(aNode,"ReportFileName");
        databaseInfo = new DataBaseInfo();
        databaseInfo.parse(aNode);
        //首先解析固定参数
        Node paramNode = ScheduleXmlParser.getNodeByName(aNode,"StableParamGroup");
        String name = null;
        String value = null;
        String nodeName = null;
        if (paramNode != null ){
           Node curNode = ScheduleXmlParser.getNodeByName(aNode,"Argument");
           while (curNode != null ){
              name = ScheduleXmlParser.getNodeValue(curNode,"ArgumentName");
              value = ScheduleXmlParser.getNodeValue(curNode,"ArgumentValue");
              addStableArgument(name,value);
              // After each Argument the walk moves to the next sibling and, if that node has
              // another name, skips exactly one node more; the loop ends when no sibling is left.
              curNode = curNode.getNextSibling();
              if (curNode != null ){
                  nodeName = curNode.getNodeName();
                  if (!nodeName.equals("Argument")){
                     curNode = curNode.getNextSibling();
                  }
              }
           }
        }
        paramNode = ScheduleXmlParser.getNodeByName(aNode,"DataBaseParamGroup");
        if (paramNode != null ) {
          Node curNode = ScheduleXmlParser.getNodeByName(paramNode,"Param");
          paramList = new ArrayList();
          while ( curNode != null ){
            Param param = new Param();
            param.parse(curNode);
            paramList.add(param);
            // Same sibling walk as for arguments: one node of another name between Param elements
            // is stepped over.
            curNode = curNode.getNextSibling();
            if (curNode != null ){
                nodeName = curNode.getNodeName();
                if (!"Param".equals(nodeName)){
                    curNode = curNode.getNextSibling();
                }
            }
          }
        }
    }

    /**
     * The combination steps run only when database Params exist; otherwise comboParamList keeps
     * its current value, and generatorReportFile takes the fixed-argument branch when that value
     * is null or empty.
     */
    public void generate(String anOutputFilePath, String anOutputFileType)
			throws Exception {
		Log.log("准备生成报表！");
		// 如果存在带查询参数的表关系,则将此表关系的参数放置到全局参数列表中
		if (paramList.size() > 0) {
			// 对表关系中的参数进行初始化,并将所有参数的所有可能性集中起来
			intialParam();
			// 将所有的参数生成组合参数
			comboParam();
		}
		// 将参数传到报表模板中,并生成报表
		generatorReportFile(anOutputFilePath,anOutputFileType);
	}

  //对表关系中的参数进行初始化
  private void intialParam() throws Exception{
        // Each Param receives its predecessor before initArgumentList runs, the first one getting
        // null, so the link is already in place when its arguments are built; the order of
        // paramList sets the chain.
        ListIterator ite = paramList.listIterator();
        Param param = null;
        Param preParam = null;
        //首先把表关系中所有的参数集中起来
        while (ite.hasNext()){
            param = (Param) ite.next();
            //设置前一个参数
            param.setPreviousParam(preParam);
            param.initArgumentList();
            preParam = param;
        }
  }

  //将所有的参数生成组合参数,这里的算法是关键,然后将结果保存到combo中
  private void comboParam() {
        // Each pass of the outer loop yields one combination string; the loop ends only when the
        // static Param.traversed() reports true, checked before each pass starts, so
        // resetTraversed must run first.
        Log.log("开始组合参数！");
        //将所有的参数遍历标志复位
        Param.resetTraversed();
        comboParamList = new ArrayList();
        ListIterator ite = null;
        Param param = null;
        //判断是否所有的参数都已经遍历过了
        //如果标志位已经置位了,那么就将所有的参数组合标志完毕
        while (true){
            ite = paramList.listIterator();
            // Reading the first element needs paramList to be non-empty, which generate
            // guarantees; ite.previous() below rewinds so the inner loop starts from that same
            // first Param.
            param = (Param) ite.next();
            if(Param.traversed()){
                    break;
            }
            ite.previous();
            String aString = new String();
            //提取出所有的组合参数
            while (ite.hasNext()){
                Param aParam = (Param) ite.next();
                boolean aFlag = false;
                // aFlag is true only for the last Param in the list and false for every earlier
                // one.
                if (ite.hasNext()){
                    aFlag = false;
                } else {
                    aFlag = true;
                }
                aString = aParam.appendArgument(aString,aFlag);
            }
            comboParamList.add(aString);
        }
        ListIterator iteCombo = comboParamList.listIterator();
        int count = comboParamList.size();
        // Logs the count, then every combination string in the order built.
        StringBuffer bf = new StringBuffer("总共有");
        bf.append(String.valueOf(count));
        bf.append("组参数");
        Log.log(String.valueOf(bf));
        while (iteCombo.hasNext()){
              Log.log((String)iteCombo.next());
        }
        Log.log("组合参数结束！");
  }

  //利用已经组合的参数来生成报表
  private void generatorReportFile(String anOutputFilePath,String anOutputFileType) throws Exception{
      // The local reportFileName shadows the field: here it holds the output name returned by the
      // group, while the field keeps the template path used by createEnv and
      // getTruncatedReportFileName.
      Engine engine = null;
      com.evdaren.report.usermodel.Report report = null;
      Env env = null;
      String reportFileName = null;
      try {
          //第一步：创建报表环境
          env = initailizeEnviroment();
          //第二步：生成组合参数新路径
          //判断是否存在参数
          if (comboParamList != null && comboParamList.size() > 0 ) {
	      Log.log("报表有来自数据库中的参数！");
              ListIterator ite = comboParamList.listIterator();
              //第三步：根据组合参数生成报表
              while (ite.hasNext()){
                  String aString = (String) ite.next();
                  //初始化参数以及相关数据库模板
                  reportFileName = putParams(env,aString);
                  //第四步：计算报表
                  engine = new Engine(env);
                  report = engine.calc(null);
                  //打印报表
                  reportGroup.printReport(report);
                  reportFileName = saveGeneratedFile(anOutputFilePath,anOutputFileType,report,reportFileName);
                  //添加到已生成文件的列表中
                  reportGroup.addGeneratedFile(reportFileName);
              }
          } else {
	      Log.log("报表只有固定参数！");
	      Log.log("固定参数个数:" + String.valueOf(stableParamNameList.size()));
              // createStableParamMap returns null when there are no fixed arguments; the output
              // name here is derived from the fixed values instead of combination values.
              Map map = createStableParamMap();
              env.putParams(map);
	      reportFileName =  reportGroup.deployReportFile(getTruncatedReportFileName(),stableParamValueList);
              //第四步：计算报表
              engine = new Engine(env);
              report = engine.calc(null);
              //打印报表
              reportGroup.printReport(report);
              //保存报表
              reportFileName = saveGeneratedFile(anOutputFilePath,anOutputFileType,report,reportFileName);
	      Log.log("输出报表文件名:" + reportFileName);
              reportGroup.addGeneratedFile(reportFileName);
          }
      } catch (Exception e ){
          throw e;
      } finally {
          // The field is cleared before close so a failing close leaves no stale connection for
          // the next generate call; this also closes a connection opened by initailizeEnviroment
          // when a later setup step threw.
          if (dbConnection != null) {
              Connection conn = dbConnection;
              dbConnection = null;
              conn.close();
          }
      }
  }

  //创建报表运行环境
  private Env initailizeEnviroment() throws Exception{
     Env env = null;
     try {
       env = createEnv();
       //设置报表的数据库连接
       Connection conn = getConnection();
       // The connection is stored in the field before the remaining setup can fail, so
       // generatorReportFile's finally block can close it.
       dbConnection = conn;
       env.setConnection(conn);
       //设置报表的数据库编码
       env.setDBCharset(databaseInfo.charset);
       //设置报表的数据库类型
       int dbType = DBTypes.getDBType(databaseInfo.dbtype);
       // DBTypes turns the configured type name into the int code passed to Env.
       env.setDBType(dbType);
     } catch (Exception e ){
	Log.log("生成报表失败！无法打开数据库连接！请检查配置是否正确或数据库服务！");
         throw e;
     }
     return env;
  }

  //保存生成的报表文件
  private String saveGeneratedFile(String anOutputFilePath,String anOutputFileType,com.evdaren.report.usermodel.Report aReport,String aFileName) throws Exception{
    FileOutputStream outputStream = null ;
    try {
             // A '/' is appended when the path has no trailing separator of either kind, e.g.
             // "out" and "daily" with type "Pdf" give "out/daily.pdf".
             if (!anOutputFilePath.endsWith(String.valueOf(SLASH)) &&
                 !anOutputFilePath.endsWith(String.valueOf(BACKSLASH))){
                anOutputFilePath = String.valueOf(anOutputFilePath) + String.valueOf(SLASH);
             }
             // Type names are compared case-sensitively; any other type writes nothing and returns
             // aFileName unchanged, without directory or extension.
             if (anOutputFileType.equals("Rat")){
		     aFileName = String.valueOf(new StringBuffer(String.valueOf(anOutputFilePath)).append(aFileName).append(RAT));
                     outputStream = new FileOutputStream(aFileName);
                     aReport.saveTo(outputStream);
                     outputStream.close();
             } else if (anOutputFileType.equals("Html")) {
                     aFileName = String.valueOf(new StringBuffer(String.valueOf(anOutputFilePath)).append(aFileName).append(HTML));
                     // HTML export receives the path itself, so no stream is opened in this
                     // branch.
                     aReport.exportToHTML(aFileName);
             } else if (anOutputFileType.equals("Pdf")){
		     aFileName = String.valueOf(new StringBuffer(String.valueOf(anOutputFilePath)).append(aFileName).append(PDF));
                     outputStream = new FileOutputStream(aFileName);
                     aReport.exportToPDF(outputStream);
                     outputStream.close();
             } else if (anOutputFileType.equals("Excel")){
		     aFileName = String.valueOf(new StringBuffer(String.valueOf(anOutputFilePath)).append(aFileName).append(XLS));
                     outputStream = new FileOutputStream(aFileName);
                     aReport.exportToExcel(outputStream,false) ;
                     outputStream.close();
             } else if (anOutputFileType.equals("Txt")){
		     aFileName = String.valueOf(new StringBuffer(String.valueOf(anOutputFilePath)).append(aFileName).append(TXT));
                     outputStream = new FileOutputStream(aFileName);
                     aReport.exportToText(outputStream);
                     outputStream.close();
             }
    } catch(Exception e) {
	Log.log("保存报表文件失败！文件名:" + String.valueOf(aFileName));
        // Closing here covers a failure during export, after the stream was opened but before its
        // close in the try block.
        if (outputStream != null){
            outputStream.close();
        }
        throw e;
    }
    return aFileName;
  }

  //打开数据库连接
  private Connection getConnection() throws Exception{
        Connection conn = null;
        // The driver class is loaded by name, and a new instance is registered with DriverManager
        // only when ConnectionConfig does not report it as registered already.
        Class dc = Class.forName(databaseInfo.dataBaseDriver);
        if (!ConnectionConfig.isRegistered(dc))
          DriverManager.registerDriver((Driver)dc.newInstance());
        conn = DriverManager.getConnection(databaseInfo.dataSourceUrl,
                                                  databaseInfo.userName,
                                                  databaseInfo.password);
        if (conn == null) throw new Exception("没有获得数据库连接");
        System.out.println("成功连接数据库");
        return conn;
   }

  //创建环境变量
  private Env createEnv() throws Exception{
      // Reads the template from the field reportFileName, the template path, not an output name.
      ReportDefine template = new ReportDefine(new FileInputStream(reportFileName));
      Env env = new Env(template);
      return env;
  }

  //将报表文件名中的路径和后缀剥离
  private String getTruncatedReportFileName(){
        // The name must contain a dot, otherwise substring(0,-1) throws; e.g. "/tpl/sales.x"
        // becomes "/tpl/sales", the last '/' is at index 4, and "sales" is returned.
        String aString = reportFileName;
        //首先提取报表文件的后缀,并把它删除掉
        int iIndex = aString.lastIndexOf(DOT);
        aString = aString.substring(0,iIndex);
        //然后提取出报表文件的路径,并把它删除掉
        int iSlash = aString.lastIndexOf(SLASH);
        int iBackSlash = aString.lastIndexOf(BACKSLASH);
        // Whichever separator occurs later marks the end of the directory; when neither occurs
        // both are -1, and substring(0) keeps the whole name.
        if (iSlash > iBackSlash){
           iIndex = iSlash;
        } else {
           iIndex = iBackSlash;
        }
        aString = aString.substring(iIndex+1);
        return aString;
    }

    /**
     * Unlike createStableParamMap this writes into a map supplied by the caller, so putParams can
     * let combination values with the same names overwrite the fixed ones.
     */
    private void putStableParams(Map aMap){
        if (stableParamNameList.size() > 0){
          ListIterator iteName = stableParamNameList.listIterator();
          ListIterator iteValue = stableParamValueList.listIterator();
          while (iteName.hasNext()){
            String aArgumentName = (String) iteName.next();
            String aArgumentValue = (String) iteValue.next();
            aMap.put(aArgumentName,aArgumentValue);
          }
        }
    }

    private Map createStableParamMap(){
      Map stableMap = null;
      if (stableParamNameList.size() > 0){
        stableMap = new HashMap();
        ListIterator iteName = stableParamNameList.listIterator();
        ListIterator iteValue = stableParamValueList.listIterator();
        while (iteName.hasNext()){
          String aArgumentName = (String) iteName.next();
          String aArgumentValue = (String) iteValue.next();
          stableMap.put(aArgumentName,aArgumentValue);
        }
      }
      return stableMap;
    }

  private String putParams(Env aEnv,String aCombo){
      List valueList = new ArrayList();
      // paramMap is reused across runs, so it is cleared first and refilled with the fixed
      // arguments before the combination's own values.
      paramMap.clear();
      //首先添加固定参数
      putStableParams(paramMap);
      String aString = aCombo;
      //首先获得第一个分号的位置
      int iSemicolon = aString.indexOf(SEMICOLON);
      //然后提取出每列参数来
      while (-1 != iSemicolon){
          aString = aCombo.substring(0,iSemicolon);
          int iEqualMark = aString.indexOf(EQUAL_MARK);
          String fieldName = aString.substring(0,iEqualMark);
          String fieldValue = aString.substring(iEqualMark+1);
          paramMap.put(fieldName,fieldValue);
	  // Only combination values, in order, go into valueList; fixed values take no part in naming
	  // this output.
	  valueList.add(fieldValue);
	  Log.log(String.valueOf((new StringBuffer("传递给报表的参数:")).append(fieldName).append("=").append(fieldValue)));
          aCombo = aCombo.substring(iSemicolon+1);
          //继续查找下一个分号
          iSemicolon = aCombo.indexOf(SEMICOLON);
      }
      aEnv.putParams(paramMap);
      String newFileName = reportGroup.deployReportFile(getTruncatedReportFileName(),valueList);
      return newFileName;
  }
}
