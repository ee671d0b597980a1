package com.evdaren.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.ReportDefine;

public class MacroResolverTest {

    /** 宏在报表定义中保存，经Env取出后替换数据集SQL中的${名称} */
    @Test
    public void reportMacrosReplaceSqlText() {
        ReportDefine rd = new ReportDefine(new CellSet(5, 5));
        rd.setMacro("tbl", "表名", "T_ORDER");
        rd.setMacro("cond", "条件", "a='x;y', b=\"1,2\"");
        // Macro names ignore case, so TBL replaces tbl's value and the count stays 2.
        rd.setMacro("TBL", "表名", "T_SALE");
        Map macros = new Env(rd).getMacrosMap();

        // ${Tbl} matches in any case. Values containing ';', ',' and quotes go in verbatim, and
        // unknown macros stay as written.
        assertEquals("select * from T_SALE where a='x;y', b=\"1,2\" and ${other}",
                MacroResolver.replaceMacros("select * from ${Tbl} where ${cond} and ${other}", macros));
        assertEquals("a='x;y', b=\"1,2\"", rd.getMacro("COND"));
        assertEquals(2, rd.getMacroNames().length);
    }

    @Test
    public void replaceWithoutMacrosKeepsText() {
        // A null map leaves the text as it is, and null text gives null.
        assertEquals("${a}", MacroResolver.replaceMacros("${a}", null));
        assertNull(MacroResolver.replaceMacros(null, new NStringMap()));
    }

    /** 输入校验与自动计算：宏被值替换，不留${ }；未设值的宏原样保留 */
    @Test
    public void resolverReplacesVisitedMacrosWithoutWrapper() {
        // next returns each macro name in order, and setValue replaces the one last returned.
        // Macros given no value keep their ${}.
        MacroResolver r = new MacroResolver("${A1}>0 && ${f({1})}<${B2}");
        assertEquals("A1", r.next());
        r.setValue("a1.value");
        assertEquals("f({1})", r.next());
        assertEquals("B2", r.next());
        r.setValue("b2.value");
        assertEquals(false, r.hasNext());
        assertEquals("a1.value>0 && ${f({1})}<b2.value", r.getResolvedStr());
    }

    /** 文本报表：去掉宏后的显示宽度，汉字和框线字符计为2 */
    @Test
    public void displayWidthExcludesMacrosAndCountsWideChars() {
        assertEquals("合计:", MacroResolver.onlyRemoveBrace("${bold}合计:${normal}"));
        // 合 and 计 count 2 each and the colon 1, so 5.
        assertEquals(5, MacroResolver.getLengthExceptMacros("${bold}合计:${normal}"));
        // A box-drawing character counts 2, the same as two spaces.
        assertEquals(MacroResolver.getLengthExceptMacros("  "), MacroResolver.getLengthExceptMacros("│"));
        // An unclosed macro is kept as it is.
        assertEquals("${unclosed", MacroResolver.onlyRemoveBrace("${unclosed"));
    }
}
