package com.evdaren.report.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evdaren.base.util.Argument;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.Report;
import com.evdaren.report.usermodel.ReportDefine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import org.junit.Test;

public class ReportCalculatorTest {

    private static File raqFile() throws Exception {
        File f = File.createTempFile("calc", ".raq");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        out.write(CalculatedReports.RAQ.getBytes("GBK"));
        out.close();
        return f;
    }

    // the licence stand-in refuses: calculating a report file is refused with LicenseException
    @Test
    public void calcRefusedWithoutLicence() throws Exception {
        ReportCalculator rc = new ReportCalculator(null);
        rc.setParameter("fileName", raqFile().getAbsolutePath());
        rc.setParameter("srcType", null);
        try {
            rc.calc(null);
            fail("calculated without a licence");
        } catch (LicenseException e) {
            assertTrue(e.getMessage().length() > 0);
        }
    }

    // what needs no calculation passes: the definition (Report.getReportDefine), a cached report, an expired cache
    @Test
    public void definitionAndCacheNeedNoCalculation() throws Exception {
        ReportDefine rd = Report.getReportDefine(raqFile().getAbsolutePath(), null);
        assertEquals("名称", rd.getCellSet().getPropertyValue(1, 1, 4102));
        assertEquals(1, rd.getDataSetConfigs().getDataSetNames().length);

        CachedReportPool.tempDir = System.getProperty("java.io.tmpdir");
        CellSet cs = new CellSet(2, 2);
        ReportCalculator rc = new ReportCalculator(null);
        rc.setParameter("cachedId", CachedReportPool.put(cs));
        assertSame(cs, rc.calc(null));

        rc = new ReportCalculator(null);
        rc.setParameter("cachedId", "no such id");
        assertNull(rc.calc(null));
    }

    // data sources come from datasources.xml (the test one) through ConnectionManager; a blank name is the default
    @Test
    public void dataSourcesFromConfig() throws Exception {
        assertEquals(1, ReportCalculator.dbTypes.size());
        String name = (String) ReportCalculator.dbTypes.keySet().iterator().next();
        DBObject d = ReportCalculator.getDBObject(" ");
        try {
            assertEquals(ReportCalculator.dbTypes.get(name), new Integer(d.getDbType()));
            assertEquals("GBK", d.getDbEncode());
            assertTrue(d.getConnection().createStatement().executeQuery("select 1").next());
        } finally {
            d.getConnection().close();
        }
    }

    // parameters come typed as the report's arguments, macros as text, other names are dropped
    @Test
    public void paramsAndMacrosPutIntoEnv() throws Exception {
        ReportDefine rd = new ReportDefine(new ByteArrayInputStream(CalculatedReports.RAQ.getBytes("GBK")));
        rd.getArguments().add(new Argument("n", "n", "17", "", ""));
        rd.setMacro("m", "m", "");
        Env env = new Env(rd);
        Hashtable params = new Hashtable();
        params.put("n", "5");
        params.put("m", "x>1");
        params.put("other", "y");
        ReportCalculator.putParamMacro2Env(rd, params, env);
        assertEquals(new Integer(5), env.getParam("n"));
        assertEquals("x>1", env.getMacro("m"));
        assertNull(env.getParam("other"));
        assertNull(env.getMacro("other"));
    }
}
