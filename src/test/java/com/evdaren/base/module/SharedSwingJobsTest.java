package com.evdaren.base.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdaren.base.swing.DateChooser;
import com.evdaren.base.tool.DialogInputText;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.SegmentSet;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.TransferHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/* The jobs of the shared Swing classes, run through the dialogs that use them. */
public class SharedSwingJobsTest {

    @Rule
    public TestRule watcher = ModuleTestKit.rule();

    static void click(Container c, String text) {
        ModuleTestKit.button(c, text).doClick();
    }

    /**
     * Sends a click with click count 2, two pixels inside the cell, straight to the table, so its
     * double-click handling runs without a real mouse.
     */
    static void doubleClick(DialogInputArguments dlg, int row, int col) {
        Rectangle r = dlg.jTbParam.getCellRect(row, col, false);
        dlg.jTbParam.dispatchEvent(new MouseEvent(dlg.jTbParam, MouseEvent.MOUSE_CLICKED, 0, 0,
                r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
    }

    @Test
    public void doubleClickOnDateArgumentPicksDateWithChooser() {
        DialogInputArguments dlg = new DialogInputArguments(null, "设置报表参数值", true);
        dlg.setParam("en=d1,ch=开始,tp=2,w=,fmt=,val=2024-01-31;en=s1,ch=名称,tp=6,w=,fmt=,val=abc");
        // The handler is registered before the double click that opens the chooser. One step on
        // ">" from 2024-01-31 gives 2024-02-29, so the day is clamped to the end of the leap-year
        // February.
        ModuleTestKit.whenShown(DateChooser.class, () -> { click(ModuleTestKit.current, ">"); click(ModuleTestKit.current, "确定(O)"); });
        doubleClick(dlg, 0, DialogInputArguments.PARAM_VALUE);
        assertEquals("2024-02-29", dlg.getParamValue().get("d1"));
    }

    @Test
    public void longTextBoxEditsValueAndShowsExceptions() {
        DialogInputArguments dlg = new DialogInputArguments(null, "设置报表参数值", true);
        dlg.setParam("en=s1,ch=名称,tp=6,w=,fmt=,val=abc");
        ModuleTestKit.whenShown(DialogInputText.class, () -> {
            ((DialogInputText) ModuleTestKit.current).jTextPane1.setText("line1\nline2");
            click(ModuleTestKit.current, "确定(O)");
        });
        doubleClick(dlg, 0, DialogInputArguments.PARAM_VALUE);
        assertEquals("line1\nline2", dlg.getParamValue().get("s1"));

        // A one-element array, because a lambda cannot assign a captured local variable.
        final String[] shown = new String[1];
        ModuleTestKit.whenShown(DialogInputText.class, () -> {
            shown[0] = ((DialogInputText) ModuleTestKit.current).getText();
            // Disposing closes the text dialog without pressing any of its buttons.
            ModuleTestKit.current.dispose();
        });
        // The exception's message is what appears in the DialogInputText.
        Tools.showException(new IllegalStateException("数据源未连接"));
        assertEquals("数据源未连接", shown[0]);
    }

    @Test
    public void tableDroppedOnSelectedListIsAddedToFromClause() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after connections close, so
        // the DataSource below sees these tables under the same name.
        Connection c = DriverManager.getConnection("jdbc:h2:mem:swingsqled;DB_CLOSE_DELAY=-1", "sa", "");
        c.createStatement().execute("CREATE TABLE T_ORDER(ID INT, AMT INT)");
        c.createStatement().execute("CREATE TABLE T_CUST(ID INT, NAME VARCHAR(20))");
        DataSource ds = new DataSource("h2", 0, "org.h2.Driver", "jdbc:h2:mem:swingsqled", "sa", "");
        ds.connect();
        DataSourceListModel.setActiveDS2(ds);

        DialogSqlEditor ed = new DialogSqlEditor(null, ds, false);
        ed.jCBSchema.setSelectedItem("PUBLIC");
        // H2 stores unquoted names in upper case, so the PUBLIC schema lists T_CUST,T_ORDER.
        assertEquals("T_CUST,T_ORDER", ed.jListExFL.totalItems());

        ed.jListExFL.setSelectedValue("T_ORDER", false);
        // A private clipboard carries the exported data, so the drop handler is called directly,
        // with no mouse drag and no system clipboard.
        Clipboard cb = new Clipboard("drag");
        ed.jListExFL.getTransferHandler().exportToClipboard(ed.jListExFL, cb, TransferHandler.COPY);
        assertTrue(ed.jListExFR.getTransferHandler().importData(ed.jListExFR, cb.getContents(null)));
        assertEquals("T_ORDER", ed.jListExFR.totalItems());
        // The drop also writes the table into the SQL text. It is compared in upper case so that
        // the case of the generated SQL does not matter.
        assertTrue(ed.jTextPaneSql.getText().toUpperCase().contains("T_ORDER"));
        c.close();
    }

    @Test
    public void builtInDataSetTakesPastedBlockBeyondLastRow() {
        DialogDataSetBuildIn d = new DialogDataSetBuildIn(null);
        d.jBAdd_actionPerformed(null);
        d.jBAdd_actionPerformed(null);
        d.jTP.setSelectedIndex(1);
        d.jBAdd_actionPerformed(null);
        // Two lines of two tab-separated cells. The stored data quotes every cell and joins rows
        // with \n, with no trailing newline.
        Tools.setClipboardString("a\tb\nc\td\n");
        d.jBPaste_actionPerformed(null);
        assertEquals("\"a\"\t\"b\"\n\"c\"\t\"d\"", new Segment(d.get()).get("data"));

        // Copying row 1, columns 0 to 1, gives bare cells joined by a tab, without quotes or a
        // trailing newline.
        d.jTData.selectRow(1);
        d.jTData.setColumnSelectionInterval(0, 1);
        d.jBCopy_actionPerformed(null);
        assertEquals("c\td", Tools.getClipboardString());
    }

    @Test
    public void appearanceEditorKeepsChosenColours() {
        DialogApprEditor d = new DialogApprEditor();
        // A colour with no named constant checks the raw int round trip. getRGB includes the alpha
        // byte 0xFF, so the int is negative.
        int odd = new Color(1, 2, 3).getRGB();
        d.setAppr("TEXT_COLOR=" + odd + ";BACK_COLOR=" + Color.red.getRGB());
        SegmentSet s = new SegmentSet(d.getAppr());
        assertEquals(Integer.toString(odd), s.get("TEXT_COLOR"));
        assertEquals(Integer.toString(Color.red.getRGB()), s.get("BACK_COLOR"));
    }
}
