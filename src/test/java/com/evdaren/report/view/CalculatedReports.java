package com.evdaren.report.view;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.engine.CalcRpt;
import com.evdaren.report.engine.ExtCellSet;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.Report;
import com.evdaren.report.usermodel.ReportDefine;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Test data for the output tests: a grid report over an H2 table T(NAME, AMT), calculated
 * behind the licence check as DECISIONS.md says (CalcRpt.calcRpt, ExtCellSet.write, new Report(cs)).
 * Row 1 is the table header (with borders), row 2 extends over the rows of T, row 3 is a page footer.
 */
public class CalculatedReports {
    public static final String RAQ = "version=1.0\n4,3\n"
            + "<0-0>\n\t3:1101=\"2\";1102=\"name=ds1,sql=\\\"select NAME,AMT from T order by AMT\\\",type=normal,cached=0;\"\n</>\n"
            + "<0-1>\n</>\n<0-2>\n</>\n"
            + "<1-0>\n\t3:3103=\"1\"\n</>\n"
            + "<1-1>\n\t3:4102=\"名称\";4401=\"4\";4407=\"4\"\n</>\n"
            + "<1-2>\n\t3:4102=\"金额\";4401=\"4\";4407=\"4\"\n</>\n"
            + "<2-0>\n</>\n"
            + "<2-1>\n\t3:4501=\"1\";4401=\"4\";4407=\"4\"\n\t4:4102=\"ds1.Select(NAME)\"\n</>\n"
            + "<2-2>\n\t3:4401=\"4\";4407=\"4\"\n\t4:4102=\"ds1.AMT\"\n</>\n"
            + "<3-0>\n\t3:3103=\"4\"\n</>\n"
            + "<3-1>\n\t3:4102=\"{currpage}/{totalpage}\"\n</>\n"
            + "<3-2>\n</>\n";

    private static int db = 0;

    /** the report of RAQ over n rows N1..Nn with AMT 1..n */
    public static CellSet calc(int n) throws Exception {
        Connection con = DriverManager.getConnection("jdbc:h2:mem:out" + (db++));
        try {
            Statement st = con.createStatement();
            st.execute("create table T(NAME varchar(20), AMT int)");
            for (int i = 1; i <= n; i++) {
                st.execute("insert into T values('N" + i + "'," + i + ")");
            }
            ReportDefine rd = new ReportDefine(new ByteArrayInputStream(RAQ.getBytes("GBK")));
            Env env = new Env(rd);
            env.setConnection(con, "GBK", 0, false);
            ExtCellSet ecs = new ExtCellSet(env);
            ecs.read(rd.getCellSet());
            CalcRpt.calcRpt(rd, env.getCoverUserDataSet(), ecs, null);
            return new Report(ecs.write()).getCellSet();
        } finally {
            con.close();
        }
    }
}
