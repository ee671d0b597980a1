package com.evdaren.base.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.XMLFile;
import com.evdaren.base.util.OLAPSession;
import com.evdaren.report.dataset.BuildinDataSetFactory;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.dataset.DataSetFactory;
import com.evdaren.report.dataset.OlapDataSetFactory;
import com.evdaren.report.usermodel.Env;

import java.awt.event.WindowEvent;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class DataSetDialogsTest {

    @Rule
    public TestRule watcher = ModuleTestKit.rule();

    /** A data-set definition dialog with one new row of the given type, the row selected. */
    static DialogDefineDataSet oneRow(String type) throws Exception {
        // config() comes first so the dialog works on a fresh data-source file.
        ModuleTestKit.config();
        DialogDefineDataSet dlg = new DialogDefineDataSet(null, false);
        dlg.jBAdd.doClick();
        // Column 2 is the data-set type and column 3 the source name. read() and setOLAPSession
        // use "src" to match it.
        dlg.jTable1.data.setValueAt(type, 0, 2);
        dlg.jTable1.data.setValueAt("src", 0, 3);
        return dlg;
    }

    static DataSet read(DataSetFactory f, String definition, Env env) {
        Properties p = new Properties();
        // Only the set named ds1 is handed to the factory, under the "dsc" property.
        p.put("dsc", new DataSetConfigs(definition).get("ds1"));
        f.setProperties(p);
        return f.getDataSet(env);
    }

    /** Selects the tree node named name (the first found), as a drag from the tree starts. */
    static JTree select(JTree tree, String name) {
        // Breadth-first, so the shallowest match wins; the root is tested too. A missing name ends
        // in NoSuchElementException from nextElement.
        Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        DefaultMutableTreeNode n;
        do {
            n = (DefaultMutableTreeNode) e.nextElement();
        } while (!name.equals(n.getUserObject().toString()));
        tree.setSelectionPath(new TreePath(n.getPath()));
        return tree;
    }

    // job 3, built-in data: fields and rows; read back by report/dataset
    @Test
    public void builtInDataSet() throws Exception {
        DialogDefineDataSet dlg = oneRow("内建数据集");
        // Actions are registered before jBedit is clicked, because that click shows the modal
        // editor and blocks until it closes.
        ModuleTestKit.whenShown(DialogDataSetBuildIn.class, () -> {
            DialogDataSetBuildIn b = (DialogDataSetBuildIn) ModuleTestKit.current;
            b.jBAdd.doClick();
            b.jBAdd.doClick();
            // Two fields are added and the second is typed 整数. Tab 1 is the data tab, where one
            // row is added.
            b.jTField.setValueAt("整数", 1, 2);
            b.jTP.setSelectedIndex(1);
            b.jBAdd.doClick();
            b.jTData.setValueAt("a(1)", 0, 0);
            b.jTData.setValueAt("7", 0, 1);
            b.jButtonOK.doClick();
        });
        dlg.jBedit.doClick();
        dlg.jButtonOK.doClick();
        assertEquals(0, dlg.getOption());

        DataSet ds = read(new BuildinDataSetFactory(), dlg.getDataSetString(), new Env());
        assertEquals(1, ds.getAllRowCount());
        // getColumnName and getData are 1-based here. Column 2 is the second field, and its 整数
        // type makes the value "7" come back as Integer 7.
        assertEquals("字段2", ds.getColumnName(2));
        assertEquals("a(1)", ds.getData(1, 1));
        assertEquals(new Integer(7), ds.getData(1, 2));
    }

    // job 3, plain SQL: tables, fields, where and sort picked in the visual editor
    @Test
    public void sqlEditor() throws Exception {
        DataSource src = ModuleTestKit.h2("job3");
        Statement st = src.connect().getConnection().createStatement();
        st.execute("create table if not exists EMP(ID int, NAME varchar(20))");
        DataSourceListModel.setActiveDS2(src);

        DialogDefineDataSet dlg = oneRow("常规SQL");
        ModuleTestKit.whenShown(DialogSqlEditor.class, () -> {
            DialogSqlEditor s = (DialogSqlEditor) ModuleTestKit.current;
            s.jCBSchema.setSelectedItem("PUBLIC");
            s.jListExFL.setSelectedIndex(s.jListExFL.data.indexOf("EMP"));
            s.jButtonFR.doClick();
            s.jTabbedPaneSql.setSelectedIndex(DialogSqlEditor.TAB_SELECT);
            // Rows 0 and 1 are ID and NAME, giving the "EMP.ID,EMP.NAME" select list.
            s.jListExSL.setSelectionInterval(0, 1);
            s.jButtonSR.doClick();
            s.jTabbedPaneSql.setSelectedIndex(DialogSqlEditor.TAB_WHERE);
            s.jTextPaneWR.setText("EMP.ID > ?");
            s.jTabbedPaneSql.setSelectedIndex(DialogSqlEditor.TAB_SORT);
            s.jListExOL.setSelectedIndex(0);
            s.jButtonOR.doClick();
            s.jButtonOK.doClick();
        });
        dlg.jBedit.doClick();
        dlg.jButtonOK.doClick();
        DataSetConfig dsc = new DataSetConfigs(dlg.getDataSetString()).get("ds1");
        assertEquals("SELECT EMP.ID,EMP.NAME FROM EMP WHERE EMP.ID > ? ORDER BY EMP.ID ASC", dsc.getSQL());
    }

    // job 3, complex SQL with its parameters, file, custom class and field titles
    @Test
    public void otherDefinitions() throws Exception {
        DialogDefineDataSet dlg = oneRow("复杂SQL");
        ModuleTestKit.whenShown(DialogInputString.class, () -> {
            DialogInputString s = (DialogInputString) ModuleTestKit.current;
            s.setString("select * from EMP where ID > ?");
            ModuleTestKit.button(s.args, "增加(A)").doClick();
            try {
                javax.swing.JTable args = (javax.swing.JTable) ModuleTestKit.field(s.args, "jteArgs");
                args.setValueAt("minid", 0, 1);
                args.setValueAt("整数", 0, 2);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ModuleTestKit.button(s, "确定(O)").doClick();
        });
        dlg.jBedit.doClick();
        dlg.jButtonOK.doClick();
        DataSetConfig dsc = new DataSetConfigs(dlg.getDataSetString()).get("ds1");
        assertEquals("select * from EMP where ID > ?", dsc.getSQL());
        assertArrayEquals(new String[] {"minid"}, dsc.getSqlArguments());
        assertEquals(17, dsc.getArgumentTypes()[0]);

        DialogInputFile file = new DialogInputFile(null, "请输入XML数据源名称：", "xml");
        file.jTFFileName.setText("/data/emp.xml");
        // The handler is called directly, so the dialog is never shown.
        file.jBOK_actionPerformed(null);
        assertEquals("/data/emp.xml", file.getFile());

        DialogDefineDataSetCustom custom = new DialogDefineDataSetCustom(null);
        custom.jTFClassName.setText("my.Factory");
        custom.jBAdd.doClick();
        custom.jTable1.data.setValueAt("n1", 0, 1);
        custom.jTable1.data.setValueAt("v1", 0, 2);
        custom.jButtonOK.doClick();
        Segment seg = new Segment(custom.get());
        assertEquals("my.Factory", seg.get("class"));
        assertEquals("n1,v1", seg.get("args"));

        XMLFile titles = new XMLFile(AppTools.CONFIG_FILE);
        // The title is stored under lower-case table and field names while the SQL names EMP.ID.
        // The second column is an expression and is expected to get 计算列1.
        titles.setAttribute("REPT/TABLES/emp/id/text", "编号");
        titles.save();
        DialogDefineDataSetText text = new DialogDefineDataSetText(null);
        text.set("select EMP.ID, ID + 1 from EMP", new java.util.ArrayList());
        text.jBReset_actionPerformed(null);
        text.jButtonOK_actionPerformed(null);
        assertEquals(Arrays.asList("编号", "计算列1"), text.get());
    }

    // job 3: a definition with two paged data sets, opened and confirmed, keeps each one's count SQL
    @Test
    public void pagedDataSetsKeepTheirCountSql() throws Exception {
        DataSetConfigs two = new DataSetConfigs();
        for (int i = 1; i <= 2; i++) {
            DataSetConfig dsc = new DataSetConfig();
            dsc.setName("ds" + i);
            dsc.setDataSourceName("src");
            // Both sets get the same type and differ only in names and SQL, so a count SQL taken
            // from the wrong set shows in the ds1 check.
            dsc.setSQLType(4);
            dsc.setSQL("select * from T" + i);
            dsc.setCountSql("select count(*) from T" + i);
            two.put(dsc);
        }
        ModuleTestKit.config();
        DialogDefineDataSet dlg = new DialogDefineDataSet(null, false);
        dlg.setDataSetString(two.toString());
        dlg.jButtonOK.doClick();
        assertEquals("select count(*) from T1", new DataSetConfigs(dlg.getDataSetString()).get("ds1").getCountSql());
    }

    // job 3: closing the SQL editor's window discards what was typed
    @Test
    public void closedSqlEditorChangesNothing() throws Exception {
        DialogDefineDataSet dlg = oneRow("复杂SQL");
        ModuleTestKit.whenShown(DialogInputString.class, () -> {
            DialogInputString s = (DialogInputString) ModuleTestKit.current;
            s.setString("select * from EMP");
            // WINDOW_CLOSING runs the window's own close handling, unlike dispose(). Column 1 of
            // the row must then stay null.
            s.dispatchEvent(new WindowEvent(s, WindowEvent.WINDOW_CLOSING));
        });
        dlg.jBedit.doClick();
        assertNull(dlg.jTable1.data.getValueAt(0, 1));
    }

    // job 3: a custom data set whose parameter value holds a semicolon opens again
    @Test
    public void customDataSetValueWithSemicolonReopens() {
        DialogDefineDataSetCustom custom = new DialogDefineDataSetCustom(null);
        custom.jBAdd.doClick();
        custom.jTable1.data.setValueAt("files", 0, 1);
        custom.jTable1.data.setValueAt("a.txt;b.txt", 0, 2);
        DialogDefineDataSetCustom again = new DialogDefineDataSetCustom(null);
        again.set(custom.get());
        assertEquals("a.txt;b.txt", again.jTable1.data.getValueAt(0, 2));
    }

    // job 3, Essbase: cube retrieve and dimension view against the stand-in, read by OlapDataSetFactory
    @Test
    public void essbaseDataSets() throws Exception {
        DataSource src = ModuleTestKit.essbase();
        OLAPSession session = src.connect().getOlapServer();
        DataSourceListModel.setActiveDS2(src);
        Env env = new Env();
        // The name "src" matches the source name oneRow put in column 3.
        env.setOLAPSession("src", session, "GBK");

        DialogDefineDataSet dlg = oneRow("OLAP数据集");
        // The type dialog is accepted with its default choice.
        ModuleTestKit.whenShown(DialogEssDSType.class, () -> ((DialogEssDSType) ModuleTestKit.current).jButtonOK.doClick());
        ModuleTestKit.whenShown(DialogOlapDataSet.class, () -> {
            DialogOlapDataSet o = (DialogOlapDataSet) ModuleTestKit.current;
            // importData with a transferable of the selected node does what a drop from the tree
            // does. Jan then East gives the dims "Year,Market" in that order.
            o.nodeHandler.importData(o.jListRows, o.nodeHandler.createTransferable(select(o.jTree1, "Jan")));
            o.nodeHandler.importData(o.jListRows, o.nodeHandler.createTransferable(select(o.jTree1, "East")));
            o.jButtonOK.doClick();
        });
        dlg.jBedit.doClick();
        dlg.jButtonOK.doClick();
        String def = dlg.getDataSetString();
        assertEquals("Year,Market", new Segment(new DataSetConfigs(def).get("ds1").getSQL()).get("dims"));
        DataSet cube = read(new OlapDataSetFactory(), def, env);
        assertEquals(1, cube.getAllRowCount());
        assertEquals("Jan", cube.getData(1, 1));
        assertEquals(new Double(1.5), cube.getData(1, 3));

        DialogOlapDimSet dim = new DialogOlapDimSet(null);
        dim.nodeHandler.importData(dim.jListRows, dim.nodeHandler.createTransferable(select(dim.jTree1, "Year")));
        dim.jButtonOK.doClick();
        Segment view = new Segment(dim.get());
        assertEquals("DIM_VIEW", view.get("dstype"));
        DataSetConfig dsc = new DataSetConfig();
        dsc.setName("ds1");
        dsc.setDataSourceName("src");
        dsc.setSQL(dim.get());
        DataSetConfigs one = new DataSetConfigs();
        one.put(dsc);
        DataSet gens = read(new OlapDataSetFactory(), one.toString(), env);
        // Jan lies at generation 3 of Year (Year, Qtr1, Jan), so the Gen3 column holds Jan.
        assertEquals("Gen3", gens.getColumnName(2));
        assertEquals("Jan", gens.getData(1, 2));
    }
}
