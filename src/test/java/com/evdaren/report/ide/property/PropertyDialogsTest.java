package com.evdaren.report.ide.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.evdaren.report.ide.wizard.NewReportWizardTest.edt;
import static com.evdaren.report.ide.wizard.NewReportWizardTest.shown;

import com.evdaren.base.module.DataSource;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.XMLFile;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.base.util.db.ConnectionManager;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellRegion;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.control.EditControl;
import com.evdaren.report.ide.DialogExpression;
import com.evdaren.report.ide.wizard.NewReportWizardTest;
import com.evdaren.report.input.UpdateProp;
import com.evdaren.report.view.html.Tree;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/* The designer's property dialogs, filled through their own fields and closed by their OK handlers,
   as ReportEditor opens them; an H2 table TDEPT serves the data source "demo". */
public class PropertyDialogsTest {
    @BeforeClass
    public static void setUp() throws Throwable {
        File home = Files.createTempDirectory("dbhome").toFile();
        System.setProperty("user.home", home.getPath());
        if (!new File(AppTools.CONFIG_FILE).exists())
            XMLFile.newConfigFile(AppTools.CONFIG_FILE);
        // the web side's pooled source "demo" (read by Tree) and the designer's source "demo" share one H2 database
        Connection keep = ConnectionManager.getInstance().getConnection("demo");
        String url = keep.getMetaData().getURL();
        Statement st = keep.createStatement();
        st.execute("create table if not exists TDEPT(DEPTID varchar(10), DEPTNAME varchar(20))");
        st.execute("delete from TDEPT");
        st.execute("insert into TDEPT values('10','Sales'),('1001','East'),('1002','West'),('20','Dev')");
        st.close();
        keep.close();
        String cfg = new File(home, "ds.xml").getPath();
        XMLFile c = XMLFile.newConfigFile(cfg);
        String p = "REPT/DATASOURCES/DS0/";
        c.setAttribute(p + "name", "demo");
        c.setAttribute(p + "dbtype", "10");
        c.setAttribute(p + "drivername", "org.h2.Driver");
        c.setAttribute(p + "urlpath", url);
        c.setAttribute(p + "userid", "sa");
        c.setAttribute(p + "dbencoding", "GBK");
        c.save();
        DataSourceListModel dss = new DataSourceListModel(cfg, AppTools.CONFIG_FILE_DATASOURCES);
        DataSource ds = dss.getDataSource("demo");
        ds.connect();
        dss.setActiveDS(ds);

        // modal dialogs (messages, exceptions) that come up are closed at once and listed in shown
        NewReportWizardTest.closeModalDialogs();
    }

    @AfterClass
    public static void stopClosing() throws InterruptedException {
        NewReportWizardTest.stopClosing();
    }

    @Before
    public void clear() {
        shown.clear();
    }

    static EditControl control() {
        EditControl ec = new EditControl(400, 300);
        ec.setCellSet(new CellSet(6, 5));
        return ec;
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // 行属性/列属性/常规属性: each dialog shows what the cells hold and hands back what was changed;
    // the expression editor (the property grid's "..." editor) adds operators and closes with its text
    @Test
    public void rowColumnAndCellProperties() throws Exception {
        edt(() -> {
            EditControl ec = control();
            ec.setCellPropertyValue(2, 0, 3101, new Double(25));
            ec.setCellPropertyValue(2, 0, 3103, CellPropertyDefine.CRT_TABLE_HEADER);
            HashSet rows = new HashSet();
            rows.add(new Integer(2));
            DialogRowPropertyDefine rd = new DialogRowPropertyDefine(ec, rows, new HashMap());
            assertEquals("25.0", rd.jTextField1.getText());
            assertEquals("表头区", rd.jComboBox1.getSelectedItem());
            rd.jTextField1.setText("30");
            rd.jTextField1_focusLost(null);
            rd.jComboBox1.setSelectedItem("页脚区");
            rd.jComboBox1_focusLost(null);
            rd.jBOK_actionPerformed(null);
            assertEquals(JOptionPane.OK_OPTION, rd.getOption());
            assertEquals(new Double(30), rd.getPropertyValue().get(3101));
            assertEquals(new Integer(4), rd.getPropertyValue().get(3103));

            HashSet cols = new HashSet();
            cols.add(new Integer(1));
            DialogColPropertyDefine cd = new DialogColPropertyDefine(ec, cols, new HashMap());
            cd.jTextField1.setText("80");
            cd.jTextField1_focusLost(null);
            cd.jCheckBox1.setSelected(false);
            cd.jCheckBox1_focusLost(null);
            cd.jButton2_actionPerformed(null);
            assertEquals(0, cd.getOption());
            assertEquals(new Double(80), cd.getPropertyValue().get(2101));
            assertEquals(Boolean.FALSE, cd.getPropertyValue().get(4106));

            ec.setCellPropertyExpression(3, 1, 4102, "ds1.select(ID)");
            DialogPropertyDefine pd = new DialogPropertyDefine(ec, new CellRegion(3, 1, 3, 1), new HashMap());
            assertTrue(pd.jRadioButton2.isSelected());
            assertEquals("ds1.select(ID)", pd.jTextArea1.getText());

            HashMap ds = new HashMap();
            Vector v = new Vector();
            v.add("AMT");
            ds.put("ds1", v);
            DialogExpression de = new DialogExpression("ds1.sum(AMT)", ds, null);
            javax.swing.JTextArea exp = (javax.swing.JTextArea) field(de, "expArea");
            exp.setCaretPosition(exp.getText().length());
            ((JButton) field(de, "plusButton")).doClick();
            ((JButton) field(de, "okButton")).doClick();
            assertEquals(0, de.getOption());
            pd.jTextArea1.setText(de.getExpress() + "1");
            pd.jTextArea1_focusLost(null);
            pd.jBOK_actionPerformed(null);
            assertEquals(0, pd.getOption());
            assertEquals("ds1.sum(AMT) + 1", pd.getPropertyExpression().get(4102));
        });
        assertEquals("[]", shown.toString());
    }

    // 显示值 typed into an empty cell, neither radio chosen: it is kept as a value, not an expression
    @Test
    public void displayValueTypedWithNoRadioChosen() throws Exception {
        edt(() -> {
            DialogPropertyDefine pd = new DialogPropertyDefine(control(), new CellRegion(2, 1, 2, 1), new HashMap());
            assertTrue(!pd.jRadioButton5.isSelected() && !pd.jRadioButton6.isSelected());
            pd.jTextArea2.setText("合计");
            pd.jTextArea2_focusLost(null);
            pd.jBOK_actionPerformed(null);
            assertEquals(0, pd.getOption());
            assertEquals("合计", pd.getPropertyValue().get(4105));
            assertNull(pd.getPropertyExpression().get(4105));
        });
        assertEquals("[]", shown.toString());
    }

    // 边框: the style combo holds the style constants themselves (compared by identity), the frame
    // button gives the four sides that style; the toolbar's border combo answers the setCellBorder codes
    // and re-fires its action when its icon is clicked, to put the same border on a new selection
    @Test
    public void borders() throws Exception {
        edt(() -> {
            DialogCellBorder bd = new DialogCellBorder(null, "边框设置", true);
            bd.redrawDemo();
            bd.jCBStyle.setSelectedIndex(1);
            bd.jTBRect_actionPerformed(null);
            bd.jBOK_actionPerformed(null);
            assertEquals(JOptionPane.OK_OPTION, bd.getOption());
            HashMap s = bd.getBorderSetting();
            assertSame(CellPropertyDefine.CBS_DASHED, s.get("TS"));
            assertSame(CellPropertyDefine.CBS_DASHED, s.get("LS"));
            assertSame(CellPropertyDefine.CBS_NOTMODIFIED, s.get("HS"));

            BorderComboBox bc = new BorderComboBox();
            assertEquals(9, bc.getItemCount());
            bc.setSelectedItem(new Integer(8));
            assertEquals(new Integer(8), bc.getBorder2());
            int[] fired = {0};
            bc.addActionListener(e -> fired[0]++);
            BorderComboBoxEditor ed = (BorderComboBoxEditor) bc.getEditor();
            assertTrue(ed.editorLabel.getIcon() != null);
            ed.editorLabel.getMouseListeners()[ed.editorLabel.getMouseListeners().length - 1]
                    .mouseReleased(new MouseEvent(ed.editorLabel, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
            assertEquals(1, fired[0]);
            assertEquals(new Integer(8), bc.getBorder2());
            assertSame(CellPropertyDefine.CBS_SOLID, new LineCellStyleComboBox().getLineStyle());
        });
        assertEquals("[]", shown.toString());
    }

    // 数据类型及编辑风格: a two-level drop-down tree over TDEPT, the second level looping on its parent;
    // the 4806 string is what the web report's Tree builds its nodes from
    @Test
    public void dataTypeAndTreeEditStyle() throws Exception {
        IntHashtable[] result = new IntHashtable[1];
        edt(() -> {
            EditControl ec = control();
            DialogDatatypeDefine dd = new DialogDatatypeDefine(ec, new CellRegion(1, 1, 1, 1));
            dd.setReportType(true);
            dd.jCBType.setSelectedItem(CellPropertyDefine.E2C(4101, CellPropertyDefine.CDT_TEXT));
            dd.jCBEditStyle.setSelectedItem(CellPropertyDefine.E2C(4805, CellPropertyDefine.CES_TREE));
            dd.jCBSchema.setSelectedItem("PUBLIC");
            dd.jTFName.setText("部门");
            dd.jTFName_actionPerformed(null);
            String[] where = {"length(DEPTID)=2", "DEPTID like '$1%' and length(DEPTID)=4"};
            for (int i = 0; i < 2; i++) {
                dd.jBTAdd_actionPerformed(null);
                assertEquals("第" + (i + 1) + "层", dd.SELECTEDNODE.getUserObject().toString());
                dd.jCBTreeDS.setSelectedItem("demo");
                dd.jCBTreeTable.x_setSelectedCodeItem("TDEPT");
                dd.jCBTreeCode.x_setSelectedCodeItem("DEPTID");
                dd.jCBTreeDisp.x_setSelectedCodeItem("DEPTNAME");
                dd.jTPTreeWhere.setText(where[i]);
                dd.jTPTreeWhere_keyReleased(null);
            }
            assertEquals("第2层 TDEPT", dd.SELECTEDNODE.getUserObject().toString());
            dd.jBOK_actionPerformed(null);
            assertEquals(JOptionPane.OK_OPTION, dd.getOption());
            result[0] = dd.getPropertyValue();
        });
        assertEquals("[]", shown.toString());
        IntHashtable pv = result[0];
        assertSame(CellPropertyDefine.CES_TREE, pv.get(4805));
        String html = new Tree((String) pv.get(4806), null, "/app", "w1").generateHtml();
        assertTrue(html, html.contains("部门"));
        assertTrue(html, html.contains("Sales") && html.contains("West") && html.contains("Dev"));
        // East (1001) only once, under Sales (10): the first level takes the two-digit codes only
        assertEquals(html, html.indexOf("East"), html.lastIndexOf("East"));
        assertTrue(html, html.indexOf("East") > 0);

        // read back into a new dialog, the tree shows the same levels
        edt(() -> {
            EditControl ec = control();
            ec.setCellPropertyValue(1, 1, 4101, pv.get(4101));
            ec.setCellPropertyValue(1, 1, 4805, pv.get(4805));
            ec.setCellPropertyValue(1, 1, 4806, pv.get(4806));
            DialogDatatypeDefine dd = new DialogDatatypeDefine(ec, new CellRegion(1, 1, 1, 1));
            javax.swing.tree.DefaultMutableTreeNode root =
                    (javax.swing.tree.DefaultMutableTreeNode) dd.m_TreeModel.getRoot();
            assertEquals("部门", root.toString());
            assertEquals(2, root.getDepth());
            dd.jBOK_actionPerformed(null);
            assertEquals(pv.get(4806), dd.getPropertyValue().get(4806));
        });
    }

    // 报表属性: values shown from cell (0,0), changed ones and the sub-report list handed back
    @Test
    public void reportProperties() throws Exception {
        edt(() -> {
            EditControl ec = control();
            ec.setCellPropertyValue(0, 0, 1101, CellPropertyDefine.CRT_INPUT);
            DialogReportPropertyDefine rd = new DialogReportPropertyDefine(ec, new HashMap());
            assertEquals(CellPropertyDefine.E2C(1101, CellPropertyDefine.CRT_INPUT), rd.GCellReportType.getText());
            rd.GCellSizeUnit.setSelectedItem(CellPropertyDefine.E2C(1209, CellPropertyDefine.CSU_MM));
            rd.ZCellPageOrientationH.setSelected(true);
            rd.ZCellPaperMarginTop.setValue(new Integer(15));
            rd.jBInsert_actionPerformed(null);
            rd.TableSubReport.data.setValueAt("d:/sub.raq", 0, 2);
            rd.jBOK_actionPerformed(null);
            assertEquals(0, rd.getOption());
            IntHashtable pv = rd.getPropertyValue();
            assertEquals(CellPropertyDefine.CSU_MM, pv.get(1209));
            assertEquals(CellPropertyDefine.CPO_LANDSCAPE, pv.get(1202));
            assertEquals(new Integer(15), pv.get(1207));
            String sub = (String) pv.get(1108);
            assertTrue(sub, sub.contains("报表1") && sub.contains("d:/sub.raq"));
        });
        assertEquals("[]", shown.toString());
    }

    // 更新设置: one update of TDEPT keyed on DEPTID from A2 writing DEPTNAME from B2, fields taken by
    // double click from the table's column list, the added update left selected by 增加 itself;
    // the 4801 string is the input side's UpdateProp
    @Test
    public void dataEntryUpdateSettings() throws Exception {
        String[] s = new String[1];
        edt(() -> {
            DialogUpdateConfig dc = new DialogUpdateConfig(null, "更新属性", null);
            dc.jCBSchema.setSelectedItem("PUBLIC");
            dc.jBSAdd_actionPerformed(null);
            dc.jCBDataSource.setSelectedItem("demo");
            dc.jCBTable.x_setSelectedCodeItem("TDEPT");
            MouseEvent dbl = new MouseEvent(dc.jListFields, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false);
            dc.jListFields.setSelectedValue("DEPTID", false);
            dc.jListFields_mouseClicked(dbl);
            dc.jTableKeys.setValueAt("A2", 0, 1);
            dc.jTabbedPane1.setSelectedIndex(1);
            dc.jListFields.setSelectedValue("DEPTNAME", false);
            dc.jListFields_mouseClicked(dbl);
            dc.jTableColumns.setValueAt("B2", 0, 1);
            dc.jBOK_actionPerformed(null);
            assertEquals(0, dc.getOption());
            s[0] = dc.getUpdateString();
        });
        assertEquals("[]", shown.toString());
        UpdateProp up = new UpdateProp(s[0]);
        assertEquals(1, up.getUpdateCount());
        assertEquals("Update1", up.getName(0));
        assertEquals("demo", up.getDataSource(0));
        assertEquals("TDEPT", up.getTableName(0));
        assertEquals("DEPTID", up.getKeyCol(0));
        assertEquals("A2", up.getKeyValue(0));
        assertEquals("DEPTNAME", up.getUpdateCol(0));
        assertEquals("B2", up.getUpdateValue(0));
    }
}
