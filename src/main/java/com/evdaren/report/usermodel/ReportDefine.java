/*
 * Wraps a report template's CellSet and reads or writes its template-wide settings, which are kept
 * as properties of cell (0, 0): property 1101 holds the report type, 1102 the data-set
 * configuration text, 1107 the macro definitions and 1218 the big-report flag. The macro methods
 * keep all macros in one serialized string, so each call parses that string again with Macros and
 * a write serializes the whole set back. Graph settings are kept per cell as expression 4102 in
 * the form graph(...), and they are read or written only when the cell's value 4101 equals
 * CDT_GRAPH.
 */
package com.evdaren.report.usermodel;

import com.evdaren.base.util.Arguments;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.Macros;
import com.evdaren.base.util.NStringMap;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.engine.SubRptList;
import com.evdaren.report.graph.GraphProperty;

import java.io.File;
import java.io.InputStream;

/**
 * 本类对报表的模板进行操作.
 */
public class ReportDefine extends Report {

    public ReportDefine(CellSet cs) {
        super(cs);
    }

    public ReportDefine(String sfile) throws Exception {
        super(sfile);
    }

    public ReportDefine(InputStream in) throws Exception {
        super(in);
    }

    public ReportDefine(File file) throws Exception {
        super(file);
    }

    // 报表类型码
    public void setReportType(Integer reportType) {
        // Null or any value outside 1..3 falls back to 2, so setReportType(5) stores 2.
        int type = 2;
        if (reportType != null) type = reportType.intValue();
        if (type < 1 || type > 3) type = 2;
        cs.setPropertyValue(0, 0, 1101, new Integer(type));
    }

    public int getReportType() {
        Object ot = cs.getPropertyValue(0, 0, 1101);
        // An unset property reads as 2, the same default the setter uses.
        if (ot == null) return 2;
        return ((Integer) ot).intValue();
    }

    /**
     * 获取报表的数据集。
     */
    public ReportDataSetConfigs getDataSetConfigs() {
        return dsc;
    }

    public void setDataSetConfigs(ReportDataSetConfigs rdsc) {
        // The stored text is rdsc.toString() at the time of this call, so later changes to rdsc
        // reach property 1102 only through another call to this method.
        dsc = rdsc;
        cs.setPropertyValue(0, 0, 1102, rdsc.toString());
    }

    /**
     * 获取报表的参数
     */
    public Arguments getArguments() {
        return args;
    }

    /**
     * 获取子报表
     */
    public SubRptList getSubRptList() {
        return srl;
    }

    /**
     * 设置报表的宏变量定义. @param name 宏变量名. @param txt 宏变量的描述. @param defVal
     * 宏变量的默认值.
     */
    public void setMacro(String name, String txt, String defVal) {
        Macros ms = new Macros();
        // Loads the current definitions first so the other macros survive the write; a null or
        // blank string starts an empty set.
        String str = (String) cs.getPropertyValue(0, 0, 1107);
        if (str == null || str.trim().length() == 0) {
            ms = new Macros();
        } else {
            ms = new Macros(str);
        }
        ms.set(name, txt, defVal);
        cs.setPropertyValue(0, 0, 1107, ms.toString());
    }

    /**
     * 获取指定名称的宏变量描述. 如果没有该名称的宏变量,本方法将返回null. @param name 宏变量名. @return
     * 宏变量的默认值.
     */
    public String getMacro(String name) {
        String str = (String) cs.getPropertyValue(0, 0, 1107);
        // A blank or missing property returns null without building a Macros.
        if (str == null || str.trim().length() == 0) {
            return null;
        }
        Macros ms = new Macros(str);
        return ms.getValue(name);
    }

    /**
     * 获取模板的所有宏变量名.
     */
    public String[] getMacroNames() {
        // Returns null rather than an empty array when no macros are stored; otherwise the names
        // come in Macros index order.
        String str = (String) cs.getPropertyValue(0, 0, 1107);
        if (str == null || str.trim().length() == 0) {
            return null;
        }
        Macros ms = new Macros(str);

        int count = ms.size();
        String[] names = new String[count];

        for (int i = 0; i < count; i++) {
            names[i] = ms.getName(i);
        }
        return names;
    }

    public NStringMap getMacros() {
        String[] names = getMacroNames();
        if (names == null) {
            return null;
        }
        NStringMap map = new NStringMap();
        // Each getMacro call parses property 1107 again, so n names cost n + 1 parses.
        for (int i = 0; i < names.length; i++) {
            String nam = names[i];
            map.put(nam, getMacro(nam));
        }
        return map;
    }

    public void setColExp(int c, int rs, String exp) {
        // Passes 0 as the column, c as the row and rs as the property code, in the same argument
        // order setExp uses.
        cs.setPropertyExpression(0, c, rs, exp);
    }

    public String getColExp(int c, int rs) {
        return cs.getPropertyExpression(0, c, rs);
    }

    /**
     * 设置指定单元格的表达式属性.
     */
    public void setExp(int c, int r, int prop, String exp) {
        cs.setPropertyExpression(c, r, prop, exp);
    }

    /**
     * 获取指定单元格的指定表达式项.
     */
    public String getExp(int c, int r, int prop) {
        return cs.getPropertyExpression(c, r, prop);
    }

    /**
     * 获取指定单元格的线图属性. 如果该单元格不是线图, 本方法返回null.
     */
    public GraphProperty getGraphProperty(int col, int row) {
        Object tt = null;
        // A missing or non-Integer value makes the cast throw, and the catch below turns that into
        // null.
        tt = getValue(col, row, 4101);
        try {
            int t = ((Integer) tt).intValue();
            if (t != CellPropertyDefine.CDT_GRAPH.intValue()) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        Object ot = getExp(col, row, 4102);
        if (ot == null || ot.toString().trim().length() == 0) {
            return null;
        } else {
            String tmp = ot.toString();
            // For a stored text graph(X) this keeps X by cutting after the first "(" and dropping
            // the last character, which undoes the wrapping done in setGraphProperty.
            tmp = tmp.substring(tmp.indexOf("(") + 1, tmp.length() - 1);
            tmp = Escape.removeEscAndQuote(tmp);
            GraphProperty gp = new GraphProperty(tmp);
            return gp;
        }
    }

    /**
     * 设置指定单元格的线图属性. 如果该单元格不是线图, 本方法不执行.
     */
    public boolean setGraphProperty(int col, int row, GraphProperty gp) {
        Object tt = null;
        // The same graph-type check as getGraphProperty, but a mismatch returns false and nothing
        // is written.
        tt = getValue(col, row, 4101);
        try {
            int t = ((Integer) tt).intValue();
            if (t != CellPropertyDefine.CDT_GRAPH.intValue()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        String tmp = gp.toString();
        tmp = Escape.addEscAndQuote(tmp);
        // Produces the graph(...) form that getGraphProperty expects to unwrap.
        tmp = "graph(".concat(tmp).concat(")");
        setExp(col, row, 4102, tmp);
        return true;
    }

    /**
     * 检测是否大报表模版
     * @return boolean
     */
    public boolean isBigReport() {
    	
    	Object tt = null;
    	// Reads value 1218 of cell (0, 0) and unboxes it as a Boolean.
    	tt = getValue(0, 0, 1218);
    	return (Boolean) tt;
    }

}
