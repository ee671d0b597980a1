package com.evdaren.report.engine.function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdaren.report.engine.CalcRpt;
import com.evdaren.report.engine.ExtCellSet;
import com.evdaren.report.graph.GraphProperty;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.Report;
import com.evdaren.report.usermodel.ReportDefine;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * A pie chart cell over the extended rows of an H2 table, set as the designer sets it
 * (ReportDefine.setGraphProperty) and calculated behind the licence check
 * (CalcRpt.calcRpt, ExtCellSet.write, new Report(cs)).
 */
public class GraphTest {
    static final String RAQ = "version=1.0\n3,3\n"
            + "<0-0>\n\t3:1101=\"2\";1102=\"name=ds1,sql=\\\"select NAME,AMT from T order by AMT\\\",cached=0;\"\n</>\n"
            + "<0-1>\n\t3:2101=\"300\"\n</>\n<0-2>\n</>\n"
            + "<1-0>\n</>\n"
            + "<1-1>\n\t3:4501=\"1\"\n\t4:4102=\"ds1.Select(NAME)\"\n</>\n"
            + "<1-2>\n\t4:4102=\"ds1.AMT\"\n</>\n"
            + "<2-0>\n\t3:3101=\"200\"\n</>\n"
            + "<2-1>\n\t3:4101=\"4\"\n</>\n<2-2>\n</>\n";

    /**
     * A new database name per call, so create table never meets a T left by an earlier call.
     */
    private static int db = 0;

    /** a pie chart of categories cat and series "amount=" + amount, with a legend link */
    static GraphProperty pie(String cat, String amount) {
        GraphProperty gp = new GraphProperty(null);
        String[][] p = {{"type", "13"}, {"categoryExp", cat}, {"seriesValuesExp", "amount=" + amount},
            {"graphFormat", "PNG"}, {"displayValue", "2"}, {"graphTransparent", "0"},
            {"backColor", "-1"}, {"yUnit", "1"}, {"link", "detail.jsp?region=@legend"}};
        for (int i = 0; i < p.length; i++) {
            gp.setPropertyValue(p[i][0], p[i][1]);
        }
        return gp;
    }

    /** raq with the chart gp at (row, col), as the designer sets it, calculated over T(NAME, AMT) of rows */
    static Report calc(String raq, int row, int col, GraphProperty gp, String rows) throws Exception {
        Connection con = DriverManager.getConnection("jdbc:h2:mem:graphfun" + (db++));
        try {
            Statement st = con.createStatement();
            st.execute("create table T(NAME varchar(20), AMT int)");
            st.execute("insert into T values" + rows);
            // The bytes are read back as GBK, the same encoding they were written in.
            ReportDefine rd = new ReportDefine(new ByteArrayInputStream(raq.getBytes("GBK")));
            // Fails at once if the chart cannot be placed at that cell.
            assertTrue(rd.setGraphProperty(row, col, gp)); // (row, col), as CellSet takes them
            Env env = new Env(rd);
            env.setConnection(con, "GBK", 0, false);
            ExtCellSet ecs = new ExtCellSet(env);
            ecs.read(rd.getCellSet());
            // The report is calculated and written before the connection closes in finally.
            CalcRpt.calcRpt(rd, env.getCoverUserDataSet(), ecs, null);
            return new Report(ecs.write());
        } finally {
            con.close();
        }
    }

    @Test
    public void graphCellCalculatesToItsPicture() throws Exception {
        Report r = calc(RAQ, 2, 1, pie("A1", "B1"), "('north',30),('south',10),('east',20)");
        int row = 4; // below the three extended rows
        BufferedImage img = ImageIO.read(new ByteArrayInputStream((byte[]) r.getValue(row, 1)));
        assertEquals(300, img.getWidth());
        assertEquals(200, img.getHeight());
        // The picture's format and map are read from the same cell as the picture, under other
        // property codes.
        assertEquals("PNG", r.getValue(row, 1, 4104));
        String map = (String) r.getValue(row, 1, 4105);
        for (String region : new String[] {"north", "south", "east"}) {
            // Each legend entry's link has @legend replaced by its category.
            assertTrue(map, map.indexOf("href=\"detail.jsp?region=" + region + "\"") > 0);
        }
        // the HTML view serves the picture through GraphServlet with the legend's map
        String html = r.toHTMLString("r", "http://h:8080", "/app", 1f);
        assertTrue(html, html.indexOf("GraphServlet?graphId=") > 0);
        // The map must come after the map tag, so the picture's usemap finds it.
        assertTrue(html, html.indexOf(map) > html.indexOf("<map name="));
    }

    // exported to an HTML file, the chart is written beside the file and shown by <img>
    @Test
    public void graphCellExportsToHtmlFile() throws Exception {
        File f = new File("target/graph.html");
        calc(RAQ, 2, 1, pie("A1", "B1"), "('north',30)").exportToHTML(f.getAbsolutePath());
        String html = new String(Files.readAllBytes(f.toPath()));
        // With one data row, the chart stays at row 2, column 1, and the picture is named after
        // the file, that row and that column.
        assertTrue(html, html.indexOf("<img src=\"graph.html_files/graph.html_2_1.png\"") > 0);
    }

    // a category of groups gets its series worked out in each group, as the grouped cells get theirs
    @Test
    public void seriesPerGroupOfTheCategory() throws Exception {
        // The category becomes a grouping by NAME, with a sum per group; with these rows, north is
        // 30+20=50 and south is 10.
        String raq = RAQ.replace("ds1.Select(NAME)", "ds1.Group(NAME,false,,)").replace("ds1.AMT", "sum(ds1.Select(AMT))");
        String rows = "('north',30),('south',10),('north',20)";
        Report cells = calc(raq, 2, 1, pie("A1", "B1"), rows);
        Report groups = calc(raq, 2, 1, pie("ds1.Group(NAME,false,,)", "sum(ds1.Select(AMT))"), rows);
        // Two groups push the chart to row 3. Equal bytes mean both definitions give the same
        // picture.
        assertArrayEquals((byte[]) cells.getValue(3, 1), (byte[]) groups.getValue(3, 1));
        // a series that is a cell reference keeps its cells' values
        Report mixed = calc(raq, 2, 1, pie("ds1.Group(NAME,false,,)", "B1{}"), rows);
        assertArrayEquals((byte[]) cells.getValue(3, 1), (byte[]) mixed.getValue(3, 1));
    }
}
