/*
 * Writes the HTML that embeds the report-printing applet in a JSP page, preceded by an optional
 * parameter-entry form. doStartTag first fills blank attributes with defaults through
 * initParameters and getDefaultParam. For the "reportBean" and "defineBean" source types it takes
 * the Report from a request attribute, caches its cell set and uses the cache key as the file
 * name. It then registers the inline parameters and the connection in their pools and writes an
 * object element with a nested embed, both carrying the same values. All of this state lives in
 * the tag's fields, which release clears.
 */
package com.evdaren.report.tag;

import com.evdaren.base.util.Logger;
import com.evdaren.base.util.SegmentSet;
import com.evdaren.report.usermodel.Report;
import com.evdaren.report.view.CachedReportPool;
import com.evdaren.report.view.ConnectionConfigPool;
import com.evdaren.report.view.ParamsPool;
import com.evdaren.report.view.ServletMappings;

import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 *
 * <p>标题:标签 </p>
 * <p>功能:显示打印报表界面的标签</p>
 */
public class PrintTag extends TagSupport {

  /**
   * Used as the id and name of the applet element and passed to HtmlTag.getCurrURL to build the
   * form URL.
   */
  private String name = null;
  private String reportFileName, srcType, beanName;
  private String width = null;
  private String height = null;
  /**
   * Defaults to "0" and is forwarded to the applet unchanged.
   */
  private String columns;
  private String canModify;
  private String generateParamForm;
  private String connection;
  private String params;

	/**
	 * Every attribute starts as null, so initParameters replaces any attribute the page leaves
	 * unset with its default.
	 */
	public PrintTag() {
		super();
    srcType = null;
    beanName = null;
    reportFileName = null;
    columns = null;
    canModify = null;
    generateParamForm = null;
    connection = null;
    params = null;
	}

	/**
	 * 进行页面相应标记的替换动作
	 */
	public int doStartTag() throws JspTagException {
		try {

      //初始化参数
      initParameters();

      //生成界面
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      // This only affects parameters read after the call, such as reportParamsId below.
      request.setCharacterEncoding("GBK");
      // Creates a session if the request has none yet, before any output is written.
      request.getSession(true);
      JspWriter out = pageContext.getOut();

      String appPath = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();
      // Servlet paths are looked up by class name and passed to the applet as its data, post and
      // Excel endpoints.
      String dataServlet = ServletMappings.getMapping("com.evdaren.report.view.DataServlet");
      String postServlet = ServletMappings.getMapping("com.evdaren.report.control.PostAppletDataServlet");
      String excelServlet = ServletMappings.getMapping("com.evdaren.report.control.SaveAsExcelServlet");

      //通过内存内来传递报表
      if (srcType.equalsIgnoreCase("reportBean") || srcType.equalsIgnoreCase("defineBean")) {
        // Exceptions thrown here reach the catch block and surface as a JspTagException with this
        // message.
        if (beanName == null || beanName.trim().length() == 0) throw new Exception("请在TAG中指明报表的beanName属性！");
        Report report = (Report) request.getAttribute(beanName);
        // The attribute is removed as soon as it is read, so a second lookup in the same request
        // finds nothing.
        request.removeAttribute(beanName);
        if (report == null) {
          throw new Exception("指定的" + srcType + " “" + beanName + "”不存在！");
        }
        // Overwrites the file name with the cache key, so the applet receives that key as fileName
        // while srcType still says reportBean or defineBean.
        reportFileName = CachedReportPool.put(report.getCellSet());
      }

      //计算记录了上一次动作的URL
      String formPara = HtmlTag.getCurrURL(request, name);

			//生成报表参数录入界面
      String params = HtmlTag.generateParamsFormHtml(generateParamForm, srcType, reportFileName, appPath, formPara, pageContext.getServletContext(), request);
      //输出参数录入界面
      if (params.length() > 0) {
	      // An empty string from generateParamsFormHtml means no form is written.
	      out.println(params);
			}

      //生成报表参数池
      //先查看是否存在
      String id = request.getParameter("reportParamsId");
      // An id already in the request is reused as is; a new pool entry is made only when there is
      // none and the params attribute is non-blank.
      if (id == null && this.params != null) {
        // The params text is split on ';' by SegmentSet, and its entries are copied into a
        // Hashtable for the pool.
        SegmentSet reportParams = new SegmentSet(this.params, true, ';');
        Iterator iter = reportParams.keySet().iterator();
        Hashtable parameters = new Hashtable(reportParams.size());
        while (iter.hasNext()) {
          // This local variable hides the tag's name field inside the loop only.
          String name = (String) iter.next();
          String value = reportParams.get(name);
          parameters.put(name, value);
        }
        // The fresh id is what the applet later gets as reportParamsId.
        id = ParamsPool.createParamsId();
        ParamsPool.put(id, parameters);
      }

      //生成连接池
      if (connection != null) {
        // The attribute value is replaced by whatever the pool returns, and the applet receives
        // that returned value.
        connection = ConnectionConfigPool.put(connection);
      }

      //创建发送给界面的html
			StringBuffer sb = new StringBuffer();
      sb.append("<object classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\"");
      sb.append("\tcodebase=\"" + appPath + "/j2re-1_4_1-windows-i586-i.exe#Version=1,4,0,0\"");
      sb.append("\twidth=\"" + width + "\" height=\"" + height + "\" id=\"" + name + "\">");
      sb.append("\t<param name=\"name\" value=\"" + name + "\">");
      sb.append("\t<param name=\"code\" value=\"com.evdaren.report.view.applet.PrintReport.class\">");
      sb.append("\t<param name=\"archive\" value=\"" + request.getContextPath() + "/ReportApplet.jar\">");
      sb.append("\t<param name=\"type\" value=\"application/x-java-applet;version=1.4\">");

      sb.append("\t<param name=\"appRoot\" value=\"" + appPath + "\">");
      sb.append("\t<param name=\"dataServlet\" value=\"" + dataServlet + "\">");
      sb.append("\t<param name=\"postServlet\" value=\"" + postServlet + "\">");
      sb.append("\t<param name=\"excelServlet\" value=\"" + excelServlet + "\">");
      sb.append("\t<param name=\"fileName\" value=\"" + reportFileName + "\">");
      sb.append("\t<param name=\"srcType\" value=\"" + srcType + "\">");
      sb.append("\t<param name=\"canModify\" value=\"" + canModify + "\">");
      sb.append("\t<param name=\"columns\" value=\"" + columns + "\">");
      // Of all the values written into the markup, only the id passes through escapeHtml.
      if (id != null) sb.append("\t<param name=\"reportParamsId\" value=\"" + escapeHtml(id) + "\">");
      if (connection != null) sb.append("\t<param name=\"connection\" value=\"" + connection + "\">");
      sb.append("\t<param name=\"scriptable\" value=\"true\">");

      // The embed repeats every object param as an attribute, so any param added or changed above
      // must be mirrored here.
      sb.append("\t<comment>");
      sb.append("\t\t<embed type=\"application/x-java-applet;version=1.4\"");
      sb.append("\t\t\tpluginspage=\"http://java.sun.com/products/plugin/index.html#download\"");
      sb.append("\t\t\twidth=\"" + width + "\"");
      sb.append("\t\t\theight=\"" + height + "\"");
      sb.append("\t\t\tid=\"" + name + "\"");
      sb.append("\t\t\tname=\"" + name + "\"");
      sb.append("\t\t\tcode=\"com.evdaren.report.view.applet.PrintReport.class\"");
      sb.append("\t\t\tarchive=\"" + request.getContextPath() + "/ReportApplet.jar\"");
      sb.append("\t\t\tappRoot=\"" + appPath + "\"");
      sb.append("\t\t\tdataServlet=\"" + dataServlet + "\"");
      sb.append("\t\t\tpostServlet=\"" + postServlet + "\"");
      sb.append("\t\t\texcelServlet=\"" + excelServlet + "\"");
      sb.append("\t\t\tfileName=\"" + reportFileName + "\"");
      sb.append("\t\t\tsrcType=\"" + srcType + "\"");
      sb.append("\t\t\tcanModify=\"" + canModify + "\"");
      sb.append("\t\t\tcolumns=\"" + columns + "\"");
      if (id != null) sb.append("\t\t\treportParamsId=\"" + escapeHtml(id) + "\"");
      if (connection != null) sb.append("\t\t\tconnection=\"" + connection + "\"");
      sb.append("\t\t\tscriptable=\"true\">");
      sb.append("\t\t</embed>");
      sb.append("\t</comment>");
      sb.append("</object>");

			out.println(sb.toString());
		} catch (Throwable ex) {
      Logger.error("错误：", ex);
			throw new JspTagException(ex.getMessage());
		}
		return EVAL_PAGE;
	}

	/**
	 * 初始化
	 */
	public void release() {
		// Clears every attribute so a reused instance starts over with the defaults from
		// initParameters.
		name = null;
    width = null;
    height = null;

    srcType = null;
    beanName = null;
    reportFileName = null;
    columns = null;
    canModify = null;
    generateParamForm = null;
    connection = null;
    params = null;
	}

	public String getName() {return name;}
	public String getWidth() {return width;}
	public String getHeight() {return height;}

	public String getReportFileName() {return reportFileName;}
	public String getSrcType() {return srcType;}
  public String getBeanName() {return beanName;}

	public String getColumns() {return columns;}
	public String getCanModify() {return canModify;}
	public String getGenerateParamForm() {return generateParamForm;}
	public String getConnection() {return connection;}
	public String getParams() {return params;}

	public void setName(String a_name) {name = a_name;}
	public void setWidth(String a_width) {width = a_width;}
	public void setHeight(String a_height) {height = a_height;}

	public void setReportFileName(String a_reportFileName) {reportFileName = a_reportFileName;}
	public void setSrcType(String a_srcType) {srcType = a_srcType;}
	public void setBeanName(String a_beanName) {beanName = a_beanName;}

	public void setColumns(String a_columns) {columns = a_columns;}
	public void setCanModify(String a_canModify) {this.canModify = a_canModify;}
	public void setGenerateParamForm(String a_generateParamForm) {generateParamForm = a_generateParamForm;}
	public void setConnection(String a_connection) {connection = a_connection;}
	public void setParams(String a_params) {params = a_params;}

  /**
   * 初始化默认设置参数
   */
  private void initParameters() {
    // Blank attributes become defaults; those defaulting to null (beanName, connection, params)
    // turn whitespace-only input into null, which the null checks in doStartTag then treat as
    // absent.
    width = getDefaultParam(width, "600");
    height = getDefaultParam(height, "480");
    columns = getDefaultParam(columns, "0");
    srcType = getDefaultParam(srcType, "file");
    beanName = getDefaultParam(beanName, null);
    canModify = getDefaultParam(canModify, "no");
    generateParamForm = getDefaultParam(generateParamForm, "no");
    connection = getDefaultParam(connection, null);
    params = getDefaultParam(params, null);
  }

  //返回默认参数值
  private String getDefaultParam(String value, String defaultValue) {
    // Trimming is used only for the blank test; a non-blank value such as " 600 " is returned
    // untrimmed.
    if (value == null || value.trim().length() == 0) {
      return defaultValue;
    } else {
      return value;
    }
  }

  //转义写入html属性值的特殊字符
  static String escapeHtml(String value) {
    // "&" is replaced first so entities made by the later replacements are not escaped again; "<"
    // becomes "&lt;", not "&amp;lt;". A null value throws NullPointerException.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

}
