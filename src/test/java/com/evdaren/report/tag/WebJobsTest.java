package com.evdaren.report.tag;

import static com.evdaren.report.tag.WebServer.get;
import static com.evdaren.report.tag.WebServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetReader;
import com.evdaren.report.engine.CalcRpt;
import com.evdaren.report.engine.ExtCellSet;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.Report;
import com.evdaren.report.usermodel.ReportDefine;
import com.evdaren.report.view.CachedReportPool;
import com.evdaren.report.view.CalculatedReports;
import com.evdaren.report.view.DBObject;
import com.evdaren.report.view.ParamsPool;
import com.evdaren.report.view.ReportCalculator;
import com.evdaren.report.view.applet.AppletHost;
import com.evdaren.report.view.applet.PrintReport;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web jobs of the example (src/main/webapp: emp.raq over the EMP table of demo.sql) in an in-process Jetty.
 * Every calculation is refused by the licence; behind the check, reports calculated as DECISIONS.md says
 * (CalcRpt.calcRpt, ExtCellSet.write, new Report(cs)) are handed to the pages through CachedReportPool.
 */
public class WebJobsTest {
    private static final String S = "/servlet/com.evdaren.report.";
    private static final String LICENCE = "报表授权无效或已过期";

    @BeforeClass
    public static void createData() throws Exception {
        WebServer.root();
        Connection con = ReportCalculator.getDBObject(null).getConnection();
        con.createStatement().execute("RUNSCRIPT FROM 'classpath:demo.sql'");
        con.close();
    }

    /** emp.raq over EMP where SALARY >= minsal, calculated behind the licence check, cached; the cache key */
    private static String calcEmp(int minsal) throws Exception {
        DBObject d = ReportCalculator.getDBObject(null);
        try {
            ReportDefine rd = new ReportDefine(new FileInputStream("src/main/webapp/reports/emp.raq"));
            Env env = new Env(rd);
            env.setConnection(d.getConnection(), "GBK", d.getDbType(), false);
            env.putParam("minsal", new Integer(minsal));
            ExtCellSet ecs = new ExtCellSet(env);
            ecs.read(rd.getCellSet());
            CalcRpt.calcRpt(rd, env.getCoverUserDataSet(), ecs, null);
            return CachedReportPool.put(new Report(ecs.write()).getCellSet());
        } finally {
            d.getConnection().close();
        }
    }

    private static String query(String sql) throws Exception {
        Connection con = ReportCalculator.getDBObject(null).getConnection();
        try {
            ResultSet rs = con.createStatement().executeQuery(sql);
            return rs.next() ? rs.getString(1) : null;
        } finally {
            con.close();
        }
    }

    /** follows a page's Excel link as a browser does: ConfigExcelServlet's script goes on to the export only when it calls myOk() */
    private static String followExcelLink(String page) throws Exception {
        String link = get(page)[3].replaceAll("(?s).*href=\"([^\"]*ConfigExcelServlet[^\"]*)\".*", "$1").replace("&amp;", "&");
        URI cfg = new URI(WebServer.root() + page).resolve(link);
        String script = get(cfg.getRawPath() + "?" + cfg.getRawQuery())[3];
        assertTrue(script, script.matches("(?s).*pageStyle = \"\\d+\";\\s*myOk\\(\\);.*"));
        URI excel = cfg.resolve(script.replaceAll("(?s).*document.location = \"([^\"]*)\".*", "$1") + script.replaceAll("(?s).*pageStyle = \"(\\d+)\";.*", "$1"));
        return get(excel.getRawPath() + "?" + excel.getRawQuery())[3];
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "GBK");
    }

    // job 1: parameters (and quoted hidden ones) go to ParamsPool, then back to the result page with their id
    @Test
    public void parametersGoToResultPage() throws Exception {
        String[] r = post(S + "view.SetReportParamsServlet", "resultPage=/html.jsp&minsal=3000&hiddenParams=" + enc("dept=\"R&D\";x=1"));
        assertEquals("302", r[0]);
        String prefix = WebServer.root() + "/html.jsp?reportParamsId=";
        assertTrue(r[1], r[1].startsWith(prefix));
        Hashtable ps = ParamsPool.get(r[1].substring(prefix.length()));
        assertEquals("3000", ps.get("minsal"));
        assertEquals("R&D", ps.get("dept"));
        assertEquals("1", ps.get("x"));
    }

    // the licence refuses every calculating request: HTML tag, applet data, Excel, PDF, text, saving input
    @Test
    public void calculationRefusedByLicence() throws Exception {
        String[] paths = {"/html.jsp", "/var.jsp", "/input.jsp", S + "view.excel.ExcelReportServlet?file=emp.raq",
            S + "view.pdf.PdfReportServlet?file=emp.raq", S + "view.text.TextFileServlet?file=emp.raq"};
        for (int i = 0; i < paths.length; i++) {
            assertTrue(paths[i], get(paths[i])[3].indexOf(LICENCE) > 0);
        }
        assertTrue(get(S + "view.DataServlet?fileName=emp.raq&srcType=file")[3].startsWith("error\n" + LICENCE));
        String[] r = post(S + "input.SaveDataServlet", "cachedId=none&fileName=emp.raq&data=A2%3D%221%22&originData=&backAndRefresh=no");
        assertTrue(r[3].indexOf(LICENCE) > 0);
        // the example page's Excel link, followed as a browser does (relative URLs), also ends at the refusal
        assertTrue(followExcelLink("/index.html").indexOf(LICENCE) > 0);
    }

    // job 2: <report:html> pages a calculated report, with the parameter form and the toolbar; <report:var> follows it
    @Test
    public void htmlViewPagesWithFormAndToolbar() throws Exception {
        String key = calcEmp(1000);
        String page1 = get("/html.jsp?emp_cachedId=" + key)[3];
        assertTrue(page1.indexOf("name=\"minsal\" value=\"1000\"") > 0);
        assertTrue(page1.indexOf("view.pdf.PdfReportServlet?cachedId=" + key) > 0);
        assertEquals("", followExcelLink("/html.jsp?emp_cachedId=" + key));
        int pages = Integer.parseInt(page1.replaceAll("(?s).*页号1/(\\d+).*", "$1"));
        assertTrue(pages > 1);
        assertTrue(page1.indexOf(">Employee&nbsp;1<") > 0 && page1.indexOf(">Employee&nbsp;80<") < 0);
        String last = get("/html.jsp?emp_cachedId=" + key + "&emp_currPage=" + pages)[3];
        assertTrue(last.indexOf(">Employee&nbsp;80<") > 0 && last.indexOf(">Employee&nbsp;1<") < 0);

        assertTrue(get("/var.jsp?emp_cachedId=" + key)[3].indexOf("Last salary: 3960") > 0);
    }

    // job 3: exports of a cached report: text has the data; PDF (empty) and Excel (no customer row) meet the licence
    @Test
    public void exportsOfCalculatedReport() throws Exception {
        String key = calcEmp(3900);
        String[] text = get(S + "view.text.TextFileServlet?file=emp.raq&separator=,&cachedId=" + key);
        assertTrue(text[3], text[3].indexOf("80,Employee 80,Support,3960") >= 0);
        assertEquals("", get(S + "view.pdf.PdfReportServlet?file=emp.raq&cachedId=" + key)[3]);
        assertEquals("", get(S + "view.excel.ExcelReportServlet?file=emp.raq&cachedId=" + key)[3]);
        // the paging choice goes back to the given URL
        assertTrue(get(S + "view.excel.ConfigExcelServlet?url=" + enc("x.jsp?a=1") + "&pageStyle=1")[3].indexOf("document.location = \"x.jsp?a=1&pageStyle=\" + pageStyle;") > 0);
    }

    // job 4: a picture cell is served once through GraphServlet?graphId=; class-path pictures through ?picFile=
    @Test
    public void pictureImages() throws Exception {
        byte[] gif = Files.readAllBytes(Paths.get("src/main/resources/com/zhongcs/report/view/html/folded.gif"));
        CellSet cs = CalculatedReports.calc(1);
        cs.setPropertyValue(2, 2, 4101, new Integer(3));
        cs.setPropertyValue(2, 2, 4102, gif);
        cs.setPropertyValue(2, 2, 4105, null);
        String html = get("/html.jsp?emp_cachedId=" + CachedReportPool.put(cs))[3];
        String src = html.replaceAll("(?s).*<img src=\"http://[^/]*(/servlet/[^\"]*graphId=[^\"]*)\".*", "$1");
        assertEquals("GIF8", get(src)[3].substring(0, 4));
        assertEquals("", get(src)[3]);
        assertEquals("GIF8", get(S.replace("report.", "") + "report.view.html.GraphServlet?picFile=%2Fcom%2Fzhongcs%2Freport%2Fview%2Fhtml%2Fextended.gif")[3].substring(0, 4));
    }

    // job 5: the input page edits cells of the cached report; saving updates existing keys and inserts new ones
    @Test
    public void dataEntrySaves() throws Exception {
        String key = calcEmp(3900);
        String page = get("/input.jsp?emp_cachedId=" + key)[3];
        assertTrue(page.indexOf("input.js") > 0 && page.indexOf("_initInput( document.getElementById( 'emp' ) )") > 0);
        assertTrue(page.indexOf("id=\"emp_B2\" writable=true") > 0);
        assertTrue(page.indexOf("input.SaveDataServlet") > 0 && page.indexOf("name=cachedId value=\"" + key + "\"") > 0);

        String[] r = post(S + "input.SaveDataServlet", "cachedId=" + key + "&backAndRefresh=no&data="
            + enc("A2=\"79\";B2=\"Changed\";C2=\"R&D\";D2=\"999\";A3=\"90\";B3=\"New\";C3=\"X\";D3=\"5\"") + "&originData=" + enc("A2=\"79\";A3=\"90\""));
        assertTrue(r[3], r[3].indexOf("数据已保存") > 0);
        assertEquals("Changed", query("select NAME from EMP where ID = 79"));
        assertEquals("999", query("select SALARY from EMP where ID = 79"));
        assertEquals("New", query("select NAME from EMP where ID = 90"));
    }

    // after saving, the page goes back only within this site, by default to pageUrl; an error shows its message, not the stack trace
    @Test
    public void savedDataGoesBackWithinThisSite() throws Exception {
        String save = "cachedId=" + calcEmp(3900) + "&data=&originData=&backAndRefresh=";
        String[] r = post(S + "input.SaveDataServlet", "cachedId=" + calcEmp(3900) + "&data=&originData=&pageUrl=/input.jsp");
        assertTrue(r[3], r[3].indexOf("document.location='/input.jsp?t_i_m_e=") > 0);
        r = post(S + "input.SaveDataServlet", save + enc(WebServer.root() + "/input.jsp"));
        assertTrue(r[3], r[3].indexOf("document.location='" + WebServer.root() + "/input.jsp'") > 0);
        r = post(S + "input.SaveDataServlet", save + enc("http://example.com/input.jsp"));
        assertTrue(r[3], r[3].indexOf("数据已保存") > 0 && r[3].indexOf("document.location") < 0);
        r = post(S + "input.SaveSheetsServlet", "files=&tables=&cachedIds=&pageUrl=/input.jsp");
        assertTrue(r[3], r[3].indexOf("document.location='/input.jsp?t_i_m_e=") > 0);
        r = post(S + "input.SaveSheetsServlet", "files=&tables=&cachedIds=&backAndRefresh=" + enc("http://example.com/input.jsp"));
        assertTrue(r[3], r[3].indexOf("数据已保存") > 0 && r[3].indexOf("document.location") < 0);
        r = post(S + "input.SaveDataServlet", save + "no&processor=NoSuchProcessor");
        assertTrue(r[3], r[3].indexOf("NoSuchProcessor") > 0 && r[3].indexOf("\tat ") < 0);
    }

    // job 6: a file goes into the blob column of an upload cell's update; an Excel sheet is read into the input table or saved
    @Test
    public void uploadAndExcelImport() throws Exception {
        String update = "name=\"u\",ds=\"\",table=\"EMP\",keyCol=\"ID\",keyValue=(A2),updateCol=\"PHOTO\",updateValue=(E2)";
        String form = get(S + "input.SelectUploadFile?filter=*.txt&update=" + enc(update) + "&data=" + enc("A2=\"7\""))[3];
        assertTrue(form.indexOf("input.UploadFile2DBServlet\" ENCTYPE=\"multipart/form-data\"") > 0);
        String[] r = multipart(S + "input.UploadFile2DBServlet", new String[] {"update", update, "data", "A2=\"7\"", "originData", "A2=\"7\""}, "a.txt", "photo".getBytes());
        assertTrue(r[3].indexOf("文件已上载") >= 0);
        assertEquals("70686f746f", query("select RAWTOHEX(PHOTO) from EMP where ID = 7"));

        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFRow row = wb.createSheet("s").createRow(1);
        row.createCell((short) 0).setCellValue(8);
        row.createCell((short) 1).setCellValue(new HSSFRichTextString("Imported \"8\""));
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        wb.write(xls);
        r = multipart(S + "input.UploadExcelServlet", new String[] {"importTo", "web", "webTableName", "emp"}, "t.xls", xls.toByteArray());
        assertTrue(r[3], r[3].indexOf("var data = \"A2=\\\"8\\\";B2=\\\"Imported \\\\\\\"8\\\\\\\"\\\"\";") > 0);
        assertTrue(r[3].indexOf("opener.emp_autoCalc( '' );") > 0);

        r = multipart(S + "input.UploadExcelServlet", new String[] {"importTo", "db", "importTo", "web", "cachedId", calcEmp(3900), "backAndRefresh", "no"}, "t.xls", xls.toByteArray());
        assertTrue(r[3], r[3].indexOf("数据已保存") > 0);
        assertEquals("Imported \"8\"", query("select NAME from EMP where ID = 8"));
        // a failed save shows its message, not inside an open script
        r = multipart(S + "input.UploadExcelServlet", new String[] {"importTo", "db", "fileName", "emp.raq"}, "t.xls", xls.toByteArray());
        assertTrue(r[3], r[3].indexOf(LICENCE) > 0 && r[3].indexOf("<script") < 0);
    }

    // job 7: the print tag and the applet's data: DataServlet sends the cached report, the applet's pages come back as Excel
    @Test
    public void appletPrintData() throws Exception {
        String page = get("/print.jsp")[3];
        assertTrue(page.indexOf("<param name=\"dataServlet\" value=\"/servlet/com.evdaren.report.view.DataServlet\">") > 0);
        assertTrue(page.indexOf("name=\"minsal\"") > 0);

        String key = calcEmp(3950);
        String text = get(S + "view.DataServlet?srcType=reportBean&fileName=" + key)[3];
        CellSet cs = new CellSetReader(new StringReader(text)).read();
        assertEquals("Employee 80", cs.getPropertyValue(2, 2, 4102));
        String id = post(S + "control.PostAppletDataServlet", "<cellset>\n" + text + "</cellset>\n")[3].trim();
        assertEquals(9, id.length());
        assertEquals("", get(S + "control.SaveAsExcelServlet?fileName=emp.raq&sessionId=" + id)[3]);

        // the applet in the example host (no browser runs applets): it reads the report from DataServlet and shows its pages
        Map p = new HashMap();
        p.put("appRoot", WebServer.root());
        p.put("dataServlet", "/servlet/com.evdaren.report.view.DataServlet");
        p.put("fileName", key);
        p.put("srcType", "reportBean");
        PrintReport applet = new PrintReport();
        applet.setStub(new AppletHost(applet, p));
        applet.init();
        assertEquals(3, applet.getContentPane().getComponentCount());
    }

    // job 7: in the applet a new column count rebuilds its pages and their list
    @Test
    public void appletPagesRebuiltForColumns() throws Exception {
        Map p = new HashMap();
        p.put("appRoot", WebServer.root());
        p.put("dataServlet", "/servlet/com.evdaren.report.view.DataServlet");
        p.put("fileName", calcEmp(1000));
        p.put("srcType", "reportBean");
        PrintReport applet = new PrintReport();
        applet.setStub(new AppletHost(applet, p));
        applet.init();
        Field f = PrintReport.class.getDeclaredField("gotoPageBox");
        f.setAccessible(true);
        JComboBox pages = (JComboBox) f.get(applet);
        f = PrintReport.class.getDeclaredField("columnsField");
        f.setAccessible(true);
        ((JTextField) f.get(applet)).setText("2");
        ((JTextField) f.get(applet)).postActionEvent();
        assertTrue(pages.getItemCount() > 0);
    }

    // job 8: scripts are served from the class path where the pages ask for them, nothing else is
    @Test
    public void scriptsServed() throws Exception {
        String js = S.replace("report.", "") + "base.util.ReadJavaScriptServlet?file=";
        assertTrue(get(js + "%2Fcom%2Fzhongcs%2Freport%2Finput%2Finput.js")[3].indexOf("function _initInput( table )") >= 0);
        assertTrue(get(js + "%2Fcom%2Fzhongcs%2Freport%2Fview%2Fhtml%2FparamForm.js")[3].indexOf("function _checkDataType(") >= 0);
        assertEquals("", get(js + "%2Fcom%2Fzhongcs%2F..%2F..%2Fdemo.sql")[3]);
        assertEquals("", get(js + "%2Fcom%2Fevdaren%2Freport%2Fx.js")[3]);
    }

    private static String[] multipart(String path, String[] fields, String fileName, byte[] file) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < fields.length; i += 2) {
            b.write(("--XX\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes("GBK"));
        }
        b.write(("--XX\r\nContent-Disposition: form-data; name=\"file1\"; filename=\"" + fileName + "\"\r\n\r\n").getBytes("GBK"));
        b.write(file);
        b.write("\r\n--XX--\r\n".getBytes("GBK"));
        return WebServer.call(path, "multipart/form-data; boundary=XX", b.toByteArray());
    }
}
