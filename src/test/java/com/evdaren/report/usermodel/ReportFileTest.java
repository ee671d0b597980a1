package com.evdaren.report.usermodel;

import static org.junit.Assert.assertEquals;

import com.evdaren.report.cellset.CellSetWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;

/**
 * A GBK .raq with Chinese text read, saved and read back, through Report.saveTo and
 * CellSetWriter.write(file).
 */
public class ReportFileTest {
    static final String RAQ = ReportCalcTest.raq(2, 3,
            ReportCalcTest.sqlDs("select NAME from T where NAME='张三'", null),
            "1-1", "3:4102=\"名称\"",
            "1-2", "3:4501=\"1\"\n4:4102=\"ds1.Select(NAME,false,NAME!=\\\"李四\\\",)\"");

    private static void check(ReportDefine rd) {
        assertEquals("名称", rd.getValue(1, 1));
        assertEquals("ds1.Select(NAME,false,NAME!=\"李四\",)", rd.getExp(1, 2, 4102));
        assertEquals("select NAME from T where NAME='张三'", rd.getDataSetConfigs().get("ds1").getSQL());
    }

    @Test
    public void chineseTextSurvivesSaveAndLoad() throws Exception {
        ReportDefine rd = new ReportDefine(new ByteArrayInputStream(RAQ.getBytes("GBK")));
        check(rd);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rd.saveTo(out);
        ReportDefine again = new ReportDefine(new ByteArrayInputStream(out.toByteArray()));
        check(again);

        File f = File.createTempFile("report", ".raq");
        f.deleteOnExit();
        new CellSetWriter(again.getCellSet()).write(f.getPath());
        check(new ReportDefine(f));
    }
}
