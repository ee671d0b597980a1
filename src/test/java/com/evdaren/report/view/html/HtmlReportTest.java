package com.evdaren.report.view.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.usermodel.Report;
import com.evdaren.report.view.CalculatedReports;
import com.evdaren.report.view.PageForm;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class HtmlReportTest {

    // a calculated report exported to an HTML file: one table row per report row, page footer left out
    @Test
    public void exportToHtml() throws Exception {
        CellSet cs = CalculatedReports.calc(3);
        File f = File.createTempFile("rpt", ".html");
        f.deleteOnExit();
        new Report(cs).exportToHTML(f.getAbsolutePath());
        FileInputStream in = new FileInputStream(f);
        byte[] b = new byte[(int) f.length()];
        in.read(b);
        in.close();
        String html = new String(b);
        assertTrue(html.startsWith("<table id=\"report1\""));
        assertTrue(html.indexOf("名称") > 0 && html.indexOf("N1") > 0 && html.indexOf("N3") > 0);
        assertEquals(4, html.split("<tr ").length - 1);
        assertTrue(html.indexOf("totalpage") < 0);
    }

    // the export pages a copy: the report keeps its page-number cell for a later PDF, print or paging
    @Test
    public void exportToHtmlKeepsPageNumbers() throws Exception {
        CellSet cs = CalculatedReports.calc(1);
        new Report(cs).exportToHTML(new File("target/pages.html").getAbsolutePath());
        assertEquals("{currpage}/{totalpage}", cs.getPropertyValue(3, 1, 4102));
    }

    // a file named without a folder: its pictures go to name_files in the current folder
    @Test
    public void exportToHtmlFileInCurrentFolderWithPicture() throws Exception {
        CellSet cs = CalculatedReports.calc(1);
        cs.setPropertyValue(2, 2, 4101, new Integer(3));
        cs.setPropertyValue(2, 2, 4102, Files.readAllBytes(Paths.get("src/main/resources/com/zhongcs/report/view/html/folded.gif")));
        File pic = new File("pic.html_files/pic.html_2_2.jpg");
        try {
            new Report(cs).exportToHTML("pic.html");
            assertTrue(pic.isFile());
        } finally {
            pic.delete();
            pic.getParentFile().delete();
            new File("pic.html").delete();
        }
    }

    // a link on a cell is written relative to the application root given to toHTMLString
    @Test
    public void linksUseApplicationRoot() throws Exception {
        CellSet cs = CalculatedReports.calc(1);
        cs.setPropertyValue(2, 1, 4701, "show.jsp?id=1");
        String html = new Report(cs).toHTMLString("r", "http://h:8080", "/app", 1f);
        assertTrue(html, html.indexOf("<a href=\"/app/show.jsp?id=1\">N1</a>") > 0);
    }

    // the page links' script sets the current page in the form it submits
    @Test
    public void pageFormHoldsCurrentPage() throws Exception {
        String html = new PageForm("r", 2, 25, 100, "p.jsp").getPageForm();
        assertTrue(html, html.matches("(?s)<form name=\"r_turnPageForm\"[^<]*<input type=hidden name=\"r_currPage\" value=2>\n</form>.*r_toPage\\( 3 \\).*"));
    }
}
