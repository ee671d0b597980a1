package com.evdaren.report.tag;

import com.evdaren.base.util.Argument;
import com.evdaren.base.util.Arguments;
import com.evdaren.base.util.Logger;
import com.evdaren.base.util.SegmentSet;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.pager.PageBuilder;
import com.evdaren.report.usermodel.Report;
import com.evdaren.report.usermodel.ReportDefine;
import com.evdaren.report.view.CachedReportPool;
import com.evdaren.report.view.ConnectionConfigPool;
import com.evdaren.report.view.PageForm;
import com.evdaren.report.view.ParamsPool;
import com.evdaren.report.view.ReportCalculator;
import com.evdaren.report.view.ServletMappings;
import com.evdaren.report.view.html.HtmlReport;
import com.evdaren.report.view.html.HtmlReportPage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 *
 * <p>标题:标签 </p>
 * <p>功能:以HTML方式显示报表的标签, 含分页、参数表单、功能栏及填报</p>
 */
public class HtmlTag extends TagSupport {

  /**
   * Tag attributes exactly as written in the JSP. release() resets them all to null.
   */
  private String name = null;
  private String reportFileName, srcType, beanName;
  private String generateParamForm;
  private String connection;
  private String params;
  private String scale;
  private String width, height, columns;
  private String needPageMark;
  private String isInput;
  private String processor;
  private String backAndRefresh;

  public HtmlTag() {
    super();
  }

  /**
   * 进行页面相应标记的替换动作
   */
  public int doStartTag() throws JspTagException {
    try {
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      // Only takes effect if no request parameter has been read yet.
      request.setCharacterEncoding("GBK");
      JspWriter out = pageContext.getOut();
      ServletContext sc = pageContext.getServletContext();

      // If srcType is missing or blank, "file" is used.
      String srcType = getDefaultParam(this.srcType, "file");
      String reportFileName = this.reportFileName;
      boolean input = "yes".equalsIgnoreCase(isInput);
      String appPath = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();

      //通过内存内来传递报表
      if (srcType.equalsIgnoreCase("reportBean") || srcType.equalsIgnoreCase("defineBean")) {
        // Bean sources: the request attribute's cell set is cached, and its cache key replaces
        // reportFileName for the calculation and for every link below.
        if (beanName == null || beanName.trim().length() == 0) throw new Exception("请在TAG中指明报表的beanName属性！");
        Report report = (Report) request.getAttribute(beanName);
        if (report == null) {
          throw new Exception("指定的" + srcType + " “" + beanName + "”不存在！");
        }
        reportFileName = CachedReportPool.put(report.getCellSet());
      }

      //参数录入界面
      String formPara = getCurrURL(request, name);
      // This is the current URL without reportParamsId and the page number. It is the return
      // target after setting parameters and the base of the paging form.
      String paramForm = generateParamsFormHtml(generateParamForm, srcType, reportFileName, appPath, formPara, sc, request);
      if (paramForm.length() > 0) {
        out.println(paramForm);
      }

      //报表参数池
      String id = request.getParameter("reportParamsId");
      // A reportParamsId from the request wins. The params attribute (a ';' separated list) is
      // pooled under a new id only when the request has none.
      if (id == null && params != null && params.trim().length() > 0) {
        SegmentSet reportParams = new SegmentSet(params, true, ';');
        Hashtable parameters = new Hashtable(reportParams.size());
        Iterator iter = reportParams.keySet().iterator();
        while (iter.hasNext()) {
          String key = (String) iter.next();
          parameters.put(key, reportParams.get(key));
        }
        id = ParamsPool.createParamsId();
        ParamsPool.put(id, parameters);
      }
      String con = connection;
      // A non-blank connection attribute is replaced by the key that ConnectionConfigPool.put
      // returns.
      if (con != null && con.trim().length() > 0) {
        con = ConnectionConfigPool.put(con);
      }

      //运算报表, 翻页时取缓存
      String cachedId = request.getParameter(name + "_cachedId");
      ReportCalculator rc = new ReportCalculator(sc);
      rc.setParameter("cachedId", cachedId);
      rc.setParameter("fileName", reportFileName);
      rc.setParameter("srcType", srcType);
      rc.setParameter("reportParamsId", id);
      rc.setParameter("connection", con);
      CellSet cs = rc.calc(request);
      if (cs == null) throw new Exception("报表“" + reportFileName + "”不存在或缓存已过期！");
      // A new cache entry is made when no cachedId came in or it now maps to another CellSet, so
      // the links carry the id of the report shown.
      if (cachedId == null || CachedReportPool.get(cachedId) != cs) {
        cachedId = CachedReportPool.put(cs);
      }

      // A missing scale means 1. A non-numeric scale throws and ends up as a JspTagException.
      float zoom = scale == null ? 1f : Float.parseFloat(scale);
      String pageUrl = formPara;
      // Input mode outputs the whole report without paging and returns after the save form.
      if (input) {
        //填报: 整表输出, 单元格名与报表一致
        out.println("<script language=javascript src=\"" + appPath + ServletMappings.getMapping("com.evdaren.base.util.ReadJavaScriptServlet")
            + "?file=%2Fcom%2Fzhongcs%2Freport%2Finput%2Finput.js\"></script>");
        out.println(getToolbar(appPath, cachedId, srcType, reportFileName, id, true));
        HtmlReport hr = new HtmlReport(cs, name, request.getContextPath(), request, true);
        hr.setScale(zoom);
        hr.setParamsId(id);
        out.println(hr.generateHtml());
        // For example, a formPara of "r.jsp?a=1" with id 7 gives "r.jsp?a=1&reportParamsId=7";
        // without a query string, "?" is used instead of "&".
        out.println(getSaveForm(appPath, cachedId, srcType, reportFileName, id,
            id == null ? formPara : formPara + (formPara.indexOf('?') < 0 ? "?" : "&") + "reportParamsId=" + id));
        return EVAL_PAGE;
      }

      //分页
      boolean paging = !"no".equalsIgnoreCase(needPageMark);
      // needPageMark="no" passes -1 for width and height. Otherwise a missing or non-numeric value
      // becomes 0.
      int w = paging ? toInt(width, 0) : -1;
      int h = paging ? toInt(height, 0) : -1;
      PageBuilder pb = new PageBuilder(cs, w, h, toInt(columns, 0));
      ArrayList pages = pb.getAllPages();
      // The first page's pager style applies to all pages. Style 2 puts layout rows × columns
      // pages on one screen, and every other style puts one page per screen.
      CellSetParser csp = new CellSetParser((CellSet) pages.get(0));
      int perPage = 1;
      if (csp.getPagerStyle() == 2) {
        perPage = csp.getLayoutRows() * csp.getLayoutCols();
      }
      // Ceiling division: 7 pages with a 2×2 layout (4 per screen) give 2 screens.
      int total = (pages.size() + perPage - 1) / perPage;
      // A missing or bad page number becomes 1, and it is then clamped to 1..total.
      int currPage = toInt(request.getParameter(name + "_currPage"), 1);
      if (currPage < 1) currPage = 1;
      if (currPage > total) currPage = total;

      PageForm pf = new PageForm(name, currPage, 1, total, pageUrl);
      out.println(pf.getPageFormHeader());
      // The page number and cache id are posted back so paging reuses the cached report.
      out.println("<input type=hidden name=\"" + name + "_currPage\" value=" + currPage + ">");
      out.println("<input type=hidden name=\"" + name + "_cachedId\" value=\"" + cachedId + "\">");
      if (id != null) out.println("<input type=hidden name=reportParamsId value=\"" + PrintTag.escapeHtml(id) + "\">");
      out.println(pf.getPageFormTail());
      out.println("<table><tr><td style=\"background-color:" + DefaultTagProps.functionBarColor + "\"><div style=\"font-family:"
          + DefaultTagProps.funcBarFontFace + ";font-size:" + DefaultTagProps.funcBarFontSize + ";color:" + DefaultTagProps.funcBarFontColor + ";\">");
      out.println(pf.getPageFormLabel() + DefaultTagProps.separator + getToolbar(appPath, cachedId, srcType, reportFileName, id, false));
      out.println("</div></td></tr></table>");

      HtmlReportPage hrp = new HtmlReportPage(name, pages, currPage, request.getContextPath(), request);
      hrp.setScale(zoom);
      out.println(hrp.generateHtml());
    } catch (Throwable ex) {
      Logger.error("错误：", ex);
      throw new JspTagException(ex.getMessage());
    }
    return EVAL_PAGE;
  }

  //功能栏: 打印、Excel、PDF, 填报时加Excel导入
  private String getToolbar(String appPath, String cachedId, String srcType, String fileName, String paramsId, boolean input) throws Exception {
    // Example: cachedId 5, file "r1" and srcType "file" give "cachedId=5&file=r1&srcType=file".
    // cachedId and srcType are not URL-encoded. The Excel URL is encoded as one url parameter, and
    // the PDF link escapes & as &amp;.
    String args = "cachedId=" + cachedId + "&file=" + enc(fileName) + "&srcType=" + srcType + (paramsId == null ? "" : "&reportParamsId=" + enc(paramsId));
    String excel = appPath + ServletMappings.getMapping("com.evdaren.report.view.excel.ExcelReportServlet") + "?" + args;
    StringBuffer sb = new StringBuffer();
    sb.append("<a href=\"#\" onclick=\"window.print();return false\">").append(DefaultTagProps.printLabel).append("</a>").append(DefaultTagProps.separator);
    sb.append("<a href=\"").append(appPath).append(ServletMappings.getMapping("com.evdaren.report.view.excel.ConfigExcelServlet"))
        .append("?url=").append(enc(excel)).append("&amp;pageStyle=0\" target=_blank>").append(DefaultTagProps.excelLabel).append("</a>").append(DefaultTagProps.separator);
    sb.append("<a href=\"").append(appPath).append(ServletMappings.getMapping("com.evdaren.report.view.pdf.PdfReportServlet"))
        .append("?").append(args.replace("&", "&amp;")).append("\" target=_blank>").append(DefaultTagProps.pdfLabel).append("</a>");
    if (input) {
      // Input mode only. backAndRefresh=no keeps the opener from reloading after a database
      // import.
      sb.append(DefaultTagProps.separator).append("<a href=\"").append(appPath).append(ServletMappings.getMapping("com.evdaren.report.input.SelectExcelFileServlet"))
          .append("?cachedId=").append(cachedId).append("&amp;fileName=").append(enc(fileName)).append("&amp;srcType=").append(srcType)
          .append("&amp;webTableName=").append(name).append("&amp;canImport2DB=1&amp;backAndRefresh=no\" target=_blank>Excel导入</a>");
    }
    return sb.toString();
  }

  //填报的提交表单, 由input.js的_submitTable填入data和originData
  private String getSaveForm(String appPath, String cachedId, String srcType, String fileName, String paramsId, String pageUrl) {
    // data and originData start empty. params repeats the pooled parameters as key="value" pairs
    // joined by ';', but only while the id is still in ParamsPool. backAndRefresh defaults to
    // "yes".
    StringBuffer sb = new StringBuffer();
    sb.append("<form name=\"").append(name).append("_saveForm\" method=post action=\"").append(appPath)
        .append(ServletMappings.getMapping("com.evdaren.report.input.SaveDataServlet")).append("\">\n");
    sb.append(hidden("cachedId", cachedId)).append(hidden("fileName", fileName)).append(hidden("srcType", srcType));
    sb.append(hidden("data", "")).append(hidden("originData", "")).append(hidden("pageUrl", pageUrl));
    sb.append(hidden("backAndRefresh", getDefaultParam(backAndRefresh, "yes")));
    if (processor != null) sb.append(hidden("processor", processor));
    if (paramsId != null && ParamsPool.get(paramsId) != null) {
      StringBuffer ps = new StringBuffer();
      Iterator it = ParamsPool.get(paramsId).entrySet().iterator();
      while (it.hasNext()) {
        java.util.Map.Entry e = (java.util.Map.Entry) it.next();
        if (ps.length() > 0) ps.append(';');
        ps.append(e.getKey()).append('=').append(com.evdaren.base.util.Escape.addEscAndQuote((String) e.getValue()));
      }
      sb.append(hidden("params", ps.toString()));
    }
    sb.append("<input type=button value=\"").append(DefaultTagProps.submit).append("\" onclick=\"_submitTable( document.getElementById( '")
        .append(name).append("' ), document.").append(name).append("_saveForm )\">\n</form>");
    return sb.toString();
  }

  /**
   * The value is escaped and null gives an empty value. The name is written unquoted, so it must
   * not contain spaces.
   */
  private static String hidden(String n, String v) {
    return "<input type=hidden name=" + n + " value=\"" + PrintTag.escapeHtml(v == null ? "" : v) + "\">\n";
  }

  /**
   * 记录了上一次动作的URL: 当前页的绝对地址, 去掉reportParamsId和翻页参数
   */
  public static String getCurrURL(HttpServletRequest request, String name) {
    // When the page was reached by a forward, the forward attributes give the URI and query of the
    // request the browser made.
    String uri = (String) request.getAttribute("javax.servlet.forward.request_uri");
    String query = (String) request.getAttribute("javax.servlet.forward.query_string");
    if (uri == null) {
      uri = request.getRequestURI();
      query = request.getQueryString();
    }
    StringBuffer sb = new StringBuffer();
    sb.append(request.getScheme()).append("://").append(request.getServerName()).append(":").append(request.getServerPort()).append(uri);
    if (query != null) {
      // Example: for name r1, the query "a=1&&reportParamsId=3&r1_currPage=2" gives "?a=1".
      String[] parts = query.split("&");
      String sep = "?";
      for (int i = 0; i < parts.length; i++) {
        if (parts[i].length() == 0 || parts[i].startsWith("reportParamsId=") || parts[i].startsWith(name + "_currPage=")) continue;
        sb.append(sep).append(parts[i]);
        sep = "&";
      }
    }
    return sb.toString();
  }

  /**
   * 生成报表参数录入界面, 提交到SetReportParamsServlet后返回formPara
   */
  public static String generateParamsFormHtml(String generateParamForm, String srcType, String reportFileName, String appPath,
      String formPara, ServletContext sc, HttpServletRequest request) throws Exception {
    // Returns an empty string unless generateParamForm is "yes", or when the report can't be read
    // or has no arguments. Only the definition is read (needCalculate=no).
    if (!"yes".equalsIgnoreCase(generateParamForm)) return "";
    ReportCalculator rc = new ReportCalculator(sc);
    rc.setParameter("fileName", reportFileName);
    rc.setParameter("srcType", srcType);
    rc.setParameter("needCalculate", "no");
    CellSet cs = rc.calc(request);
    Arguments args = cs == null ? null : new ReportDefine(cs).getArguments();
    if (args == null || args.size() == 0) return "";

    Hashtable values = null;
    String id = request.getParameter("reportParamsId");
    if (id != null) values = ParamsPool.get(id);
    StringBuffer sb = new StringBuffer();
    sb.append("<form method=post action=\"").append(appPath)
        .append(ServletMappings.getMapping("com.evdaren.report.view.SetReportParamsServlet")).append("\">\n");
    sb.append(hidden("resultPage", formPara));
    for (int i = 0; i < args.size(); i++) {
      Argument arg = args.get(i);
      // The pooled value comes first, then the argument's default. The label is chName, or enName
      // when chName is empty.
      String value = values == null ? null : (String) values.get(arg.enName);
      if (value == null) value = arg.value;
      sb.append(arg.chName == null || arg.chName.length() == 0 ? arg.enName : arg.chName);
      sb.append(" <input name=\"").append(arg.enName).append("\" value=\"").append(PrintTag.escapeHtml(value == null ? "" : value)).append("\">\n");
    }
    sb.append("<input type=submit value=\"").append(DefaultTagProps.submit).append("\">\n</form>");
    return sb.toString();
  }

  private static String enc(String s) throws Exception {
    // Uses GBK to match the request encoding. Null gives an empty string.
    return s == null ? "" : URLEncoder.encode(s, "GBK");
  }

  /**
   * Null, blank or non-numeric input gives def.
   */
  private static int toInt(String s, int def) {
    try {
      return Integer.parseInt(s.trim());
    } catch (Exception e) {
      return def;
    }
  }

  private static String getDefaultParam(String value, String defaultValue) {
    return value == null || value.trim().length() == 0 ? defaultValue : value;
  }

  /**
   * Clears every attribute so a reused tag instance keeps none from its previous use.
   */
  public void release() {
    name = null;
    reportFileName = srcType = beanName = generateParamForm = connection = params = null;
    scale = width = height = columns = needPageMark = isInput = processor = backAndRefresh = null;
  }

  public void setName(String a_name) {name = a_name;}
  public void setReportFileName(String s) {reportFileName = s;}
  public void setSrcType(String s) {srcType = s;}
  public void setBeanName(String s) {beanName = s;}
  public void setGenerateParamForm(String s) {generateParamForm = s;}
  public void setConnection(String s) {connection = s;}
  public void setParams(String s) {params = s;}
  public void setScale(String s) {scale = s;}
  public void setWidth(String s) {width = s;}
  public void setHeight(String s) {height = s;}
  public void setColumns(String s) {columns = s;}
  public void setNeedPageMark(String s) {needPageMark = s;}
  public void setIsInput(String s) {isInput = s;}
  public void setProcessor(String s) {processor = s;}
  public void setBackAndRefresh(String s) {backAndRefresh = s;}
}
