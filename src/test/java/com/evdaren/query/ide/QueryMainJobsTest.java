package com.evdaren.query.ide;

import static com.evdaren.query.ide.QueryFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdaren.base.module.DataSource;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.module.DialogDefineArguments;
import com.evdaren.base.module.DialogDefineDataSet;
import com.evdaren.base.module.DialogDefineDataSource;
import com.evdaren.base.module.DialogMacro;
import com.evdaren.base.module.DialogTableCols;
import com.evdaren.base.module.DialogTableImport;
import com.evdaren.base.module.DialogTableRegister;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.tool.XMLFile;
import com.evdaren.base.util.Argument;
import com.evdaren.base.util.Arguments;
import com.evdaren.base.util.Macros;
import com.evdaren.query.dimension.Dimensions;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/* The jobs of the query tool, each run from the main window that QueryMain.main builds. */
public class QueryMainJobsTest {

    @BeforeClass
    public static void startTool() throws Exception {
        // All tests in the class share the one tool that start() builds.
        start();
    }

    @Before
    public void closeQueries() throws Throwable {
        // Each test begins with no open query. need2Save is cleared so that 135 closes without a
        // save prompt.
        for (JInternalFrame f : main.desktop.getAllFrames()) {
            ((QueryBrowser) f).need2Save = false;
            // The file name selects which browser to close.
            send(135, ((QueryBrowser) f).fileName);
        }
    }

    /**
     * Read fresh from disk, to check what the tool has written.
     */
    static XMLFile config() throws Exception {
        return new XMLFile(AppConstants.CONFIG_FILE);
    }

    @Test
    public void startConnectsLastSourceAndOpensLastFile() throws Throwable {
        assertEquals("通用查询", main.getTitle());
        assertEquals("h2", DataSourceListModel.getActiveDS().getSourceName());
        assertTrue(QueryMain.statusBar.getText().contains("h2"));
        // The last file was opened at start with its one filter step, shown as 过滤.
        assertEquals(new File(home, "last.rqy").getPath() + ":过滤", atStart);
    }

    @Test
    public void dataSourcesDataSetsAndTableDialogs() throws Throwable {
        // The active source is cleared first, so only the dialog's connect button can set it
        // again.
        DataSourceListModel.setActiveDS2(null);
        QueryMain.statusBar.setText("");
        // Registered before send(305), since send blocks while the dialog is open.
        whenShown(DialogDefineDataSource.class, d -> { click(d, "连接(O)"); click(d, "关闭(C)"); });
        send(305, null);
        assertEquals("h2", DataSourceListModel.getActiveDS().getSourceName());
        assertTrue(QueryMain.statusBar.getText().contains("h2"));
        // Connecting records h2 as the most recent connection.
        assertEquals("h2", config().getAttribute("evdaren/RECENTCONN_QUERY/rq0/sourcename"));

        String before = QueryMain.getQueryDataSet();
        XMLFile c = config();
        // The saved definitions are blanked. Pressing OK must write the in-memory definitions back
        // unchanged.
        c.setAttribute("evdaren/DATASET_QUERY/define", "");
        c.save();
        whenShown(DialogDefineDataSet.class, d -> click(d, "确定(O)"));
        send(308, null);
        assertEquals(before, QueryMain.getQueryDataSet());
        assertEquals(before, config().getAttribute("evdaren/DATASET_QUERY/define"));

        AtomicReference<String> shown = new AtomicReference<>("");
        // Each letter is added only when its dialog shows, so "RIC" also checks that all three
        // appeared.
        whenShown(DialogTableRegister.class, d -> { shown.set(shown.get() + "R"); click(d, "关闭(C)"); });
        send(325, null);
        whenShown(DialogTableImport.class, d -> { shown.set(shown.get() + "I"); click(d, "关闭(C)"); });
        send(330, null);
        whenShown(DialogTableCols.class, d -> { shown.set(shown.get() + "C"); click(d, "取消(C)"); });
        send(335, null);
        assertEquals("RIC", shown.get());
    }

    @Test
    public void sourceWithoutEncodingComputesAfterRestart() throws Throwable {
        // A copy of h2 under a new name.
        DataSource ds = new DataSource(main.dss.getDataSource("h2"));
        ds.setSourceName("h2n");
        ds.setDBEncoding(null);                             // as a source made in the tool
        main.dss.addElement(ds);
        main.dss.save();
        // Reloading the list from the config files is what a restart does. The encoding must still
        // be null afterwards.
        main.dss = new DataSourceListModel(AppConstants.CONFIG_FILE, AppConstants.CONFIG_FILE_DATASOURCES);
        assertNull(main.dss.getDataSource("h2n").getDBEncoding());
        main.connect("h2n");
        QueryBrowser b = browser(query("emp"));
        // 155 computes the query over h2n, whose encoding is null.
        send(155, null);
        // The active source is shared by later tests, so h2 is made active again.
        main.connect("h2");
        // All 4 EMP rows came through the source without an encoding.
        assertEquals(4, b.dataViewer.getRowCount());
    }

    @Test
    public void dimensionEditorSavesFileThatBindReads() throws Throwable {
        File f = new File(home, "area.dms");
        // Each add creates a child of the node last stored, so the calls build AREA, REGION, L1,
        // NORTH and then the element A.
        whenShown(DialogDimension.class, d -> {
            d.jBAdd_actionPerformed(null);                  // dimension
            d.jTFName.setText("AREA");
            d.store();
            d.jBAdd_actionPerformed(null);                  // divide method
            d.jTFName.setText("REGION");
            d.store();
            d.jBAdd_actionPerformed(null);                  // level
            d.jTFCName.setText("L1");
            d.jCBSetType.setSelectedItem("SET");
            d.store();
            d.jBAdd_actionPerformed(null);                  // element set
            d.jTFName.setText("NORTH");
            d.store();
            d.jBAdd_actionPerformed(null);                  // element
            d.jRBConstant.setSelected(true);
            d.jTFConstant.setText("A");
            d.store();
            // Set before saving, so the save goes to f.
            d.fileName = f.getPath();
            d.jBSave_actionPerformed(null);
            click(d, "关闭(C)");
        });
        send(338, null);
        // Reading the file back with Dimensions checks what the dialog wrote.
        Dimensions dim = new Dimensions("AREA", f.getPath());
        assertEquals("NORTH", dim.getDivideMethod("REGION").getHierarchy("L1").listElementSets()[0].getElementSetName());
    }

    @Test
    public void newOpenSaveSaveAsAndRecentFiles() throws Throwable {
        send(110, null);
        QueryBrowser b = main.getActiveBrowser();
        // An untitled query is named after the tool title.
        assertTrue(b.fileName.startsWith("通用查询"));
        b.set("DataSet", "emp");
        File f = new File(home, "new.rqy");
        choose(f);
        send(125, null);                                    // untitled: save goes to save as
        assertEquals(f.getPath(), b.fileName);
        assertFalse(b.need2Save);
        assertNotNull(Tools.findMenuItemByName(QueryMain.mainMenu, f.getPath()));   // window list renamed
        assertEquals(f.getPath(), config().getAttribute("evdaren/RECENTFILE_QUERY/rq0/filename"));

        File g = new File(home, "copy");
        choose(g);
        send(130, null);
        // .rqy is appended when the chosen name has none.
        assertEquals(g.getPath() + ".rqy", b.fileName);
        // Without an argument, 135 closes the active query.
        send(135, null);
        assertNull(main.getActiveBrowser());
        send(120, f.getPath());                             // as the recent-file entry
        assertEquals("emp", main.getActiveBrowser().get("DataSet"));
        send(120, f.getPath());                             // already open: activated, not opened twice
        assertEquals(1, main.desktop.getAllFrames().length);
    }

    @Test
    public void chooseDataSetsArgumentsAndMacros() throws Throwable {
        QueryBrowser b = browser(query("emp"));
        whenShown(DialogQueryDataSet.class, d -> {
            // The list is changed directly, and refreshDropItems then offers dept as the base data
            // set.
            d.jListSelects.data.addElement("dept");
            d.refreshDropItems();
            d.jCBBaseTable.setSelectedItem("dept");
            click(d, "确定(O)");
        });
        send(310, null);
        // The chosen data sets are stored joined with ','.
        assertEquals("emp,dept", b.get("DataSet"));
        assertEquals("dept", b.get("MainDataSet"));

        // Pressing OK must keep the Chinese name 开始 intact.
        b.set("Arguments", "en=d1,ch=开始,tp=2,w=,fmt=,val=2024-01-31");
        whenShown(DialogDefineArguments.class, d -> click(d, "确定(O)"));
        send(315, null);
        assertEquals("开始", ((Argument) new Arguments(b.get("Arguments")).get(0)).chName);

        Macros ms = new Macros();
        ms.add("area", "区域", "'A'");
        // Pressing OK must keep the macro value 'A'.
        b.set("Macro", ms.toString());
        whenShown(DialogMacro.class, d -> click(d, "确定(O)"));
        send(320, null);
        assertEquals("'A'", new Macros(b.get("Macro")).getValue("area"));
    }

    @Test
    public void argumentsAndMacrosReachDataSetsAndSteps() throws Throwable {
        // empm filters DEPT by macro m, and the step compares AMT with the argument minamt.
        QueryBrowser b = browser(query("empm", step("name", "Filter", "Exp", "AMT > minamt")));
        b.set("Arguments", "en=minamt,ch=,tp=17,w=,fmt=,val=15");
        // With m as A, empm keeps IDs 1 and 3 (AMT 10 and 30). minamt 15 then leaves only ID 3.
        b.set("Macro", "m,,A");
        send(155, null);
        assertEquals(1, b.dataViewer.getRowCount());
        // Column 0 is ID.
        assertEquals(3, b.dataViewer.getValueAt(0, 0));
    }

    @Test
    public void insertColumnAtDefaultPositionAndModifyJoin() throws Throwable {
        QueryBrowser b = browser(query("emp,dept", step("name", "RightJoin", "DataSet", "dept",
                "Exp", "DEPT==dept.DEPT", "SCol", "ID", "TCol", "DNAME")));
        // 231 modifies the selected step, so a row is selected first.
        main.actionTable.selectRow(0);
        whenShown(DialogAJoin.class, d -> click(d, "确定(O)"));
        send(231, null);
        // OK without changes keeps the RightJoin type.
        assertEquals("RightJoin", b.getByIndex("Action", 0).get("name"));
        whenShown(DialogAInsertColumn.class, d -> { d.ICColName.setText("X"); d.ICExp.setText("1"); click(d, "确定(O)"); });
        // At the default position the new column X comes first.
        send(1300, null);
        assertEquals("X", b.dataViewer.getColumnName(0));
    }

    @Test
    public void modifyBindStepKeepsItsDimension() throws Throwable {
        File f = new File(home, "keep.dms");
        // A minimal dimension file: AREA with divide method REGION and one SET level, L1.
        XMLFile xml = XMLFile.newXML(f.getPath(), "DIM");
        xml.setAttribute("DIM/AREA/REGION/L1/SETTYPE", "SET");
        xml.save();
        QueryBrowser b = browser(query("emp", step("name", "Bind", "ColName", "DEPT", "DimFile", f.getPath(), "DimName", "AREA")));
        main.actionTable.selectRow(0);
        whenShown(DialogABind.class, d -> click(d, "确定(O)"));
        send(231, null);
        // Confirming the bind dialog must not lose DimName.
        assertEquals("AREA", b.getByIndex("Action", 0).get("DimName"));
    }

    @Test
    public void addInsertModifyAndDeleteSteps() throws Throwable {
        QueryBrowser b = browser(query("emp"));
        whenShown(DialogAFilter.class, d -> { d.FExp.setText("AMT>5"); click(d, "确定(O)"); });
        send(1320, null);
        // The answer is registered before send, because the type list shows first and the step's
        // own dialog comes after it.
        answer("删除计算列");                                // 220: type chosen from the list
        whenShown(DialogADeleteColumn.class, d -> { d.DCColName.setSelectedValue("D", false); click(d, "确定(O)"); });
        send(220, null);
        assertEquals(2, main.actionTable.getRowCount());
        // EMP has 4 columns, so deleting D leaves 3.
        assertEquals(3, b.dataViewer.getColumnCount());     // result of the new step shown

        main.actionTable.selectRow(0);
        answer("排序");                                      // 230: before the selected step
        whenShown(DialogASort.class, d -> { d.SSortExp.addRow(new Object[] {"AMT", "降序"}); click(d, "确定(O)"); });
        send(230, null);
        assertEquals("排序,过滤,删除计算列", column(1));

        main.actionTable.selectRow(1);
        AtomicReference<String> old = new AtomicReference<>();
        // The dialog opens filled with the step's current expression.
        whenShown(DialogAFilter.class, d -> { old.set(d.FExp.getText()); d.FExp.setText("AMT>10"); click(d, "确定(O)"); });
        send(231, null);
        assertEquals("AMT>5", old.get());
        assertTrue(((String) main.actionTable.getValueAt(1, 2)).contains("AMT>10"));

        // After 225 the last step, 删除计算列, is gone and the query counts as modified.
        send(225, null);
        assertEquals("排序,过滤", column(1));
        assertTrue(b.need2Save);
    }

    static String column(int col) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < main.actionTable.getRowCount(); i++)
            s.append(i > 0 ? "," : "").append(main.actionTable.getValueAt(i, col));
        return s.toString();
    }

    @Test
    public void computeToSelectedStepAndExportText() throws Throwable {
        QueryBrowser b = browser(query("emp", step("name", "Filter", "Exp", "AMT>5"),
                step("name", "Filter", "Exp", "DEPT==\"A\"")));
        main.actionTable.selectRow(0);
        // With step 0 selected only AMT>5 runs, which keeps 3 of the 4 rows. Both steps together
        // keep IDs 1 and 3.
        send(155, null);
        assertEquals(3, b.dataViewer.getRowCount());
        main.actionTable.clearSelection();
        send(155, null);                                    // no selection: up to the last step
        assertEquals(2, b.dataViewer.getRowCount());

        File f = new File(home, "out.txt");
        choose(f);
        send(145, null);
        // Read as GBK. The header plus 2 data rows gives 3 lines.
        String text = new String(Files.readAllBytes(f.toPath()), "GBK");
        assertTrue(text.startsWith("ID\tDEPT\tAMT\tD"));
        assertEquals(3, text.trim().split("\n").length);
    }

    @Test
    public void closeAndQuitAskToSaveWindowsAndAbout() throws Throwable {
        QueryBrowser b1 = browser(query("emp"));
        QueryBrowser b2 = browser(query("dept"));
        b1.set("DataSet", "emp");
        b2.set("DataSet", "dept");
        // Cancel on the save prompt stops the quit.
        answer(JOptionPane.CANCEL_OPTION);
        send(165, null);                                    // quit cancelled: nothing closed
        assertEquals(2, main.desktop.getAllFrames().length);

        send(20003, null);                                  // tile vertically
        // With two windows, each takes the full width and half the height.
        assertEquals(main.desktop.getWidth(), b1.getWidth());
        assertEquals(main.desktop.getHeight() / 2, b2.getHeight());
        send(430, b1.fileName);                             // the window list
        assertEquals(b1, main.getActiveBrowser());

        // NO on the save prompt closes b2 without writing its file.
        answer(JOptionPane.NO_OPTION);
        send(135, b2.fileName);                             // close box of the modified query
        assertEquals(1, main.desktop.getAllFrames().length);
        assertFalse(new File(b2.fileName).exists());

        AtomicReference<String> user = new AtomicReference<>();
        whenShown(DialogAbout.class, d -> { user.set(d.jLBUser.getText()); click(d, "确定(O)"); });
        send(420, null);
        // The about dialog shows 试用版 as the user.
        assertEquals("试用版", user.get());
    }
}
