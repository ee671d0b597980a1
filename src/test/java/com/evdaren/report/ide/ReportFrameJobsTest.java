package com.evdaren.report.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.DialogInputText;
import com.evdaren.base.tool.Tools;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellRegion;
import com.evdaren.report.cellset.CellSetReader;
import com.evdaren.report.cellset.CellSetWriter;
import com.evdaren.report.control.EditControl;
import com.evdaren.report.ide.property.BorderComboBox;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/* The designer's jobs, from ReportFrame as main() builds it, driven by its menu commands and messages. */
public class ReportFrameJobsTest {
    static File dir;
    static ReportFrame frame;
    /* Texts of the modal dialogs (messages, exception dialogs) shown and closed during a test. */
    static List<String> shown = new CopyOnWriteArrayList<String>();
    /* The file a file chooser shown during a test is answered with. */
    static volatile File answer;
    static Thread closer;

    interface Job { void run() throws Throwable; }

    @BeforeClass
    public static void startDesigner() throws Exception {
        dir = Files.createTempDirectory("designer").toFile();
        System.setProperty("user.home", dir.getPath());
        // Weak keys let disposed dialogs be collected. The set makes each dialog handled once,
        // though it stays in getWindows until the queued dispose runs.
        Set<Window> done = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());
        // A modal dialog blocks the EDT job that shows it, so an edt(...) call would never return.
        // This thread polls from outside the EDT and closes such dialogs.
        closer = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    // done.add comes last, so only dialogs that pass the other checks are recorded
                    // as handled.
                    if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing() && done.add(w)) {
                        JDialog d = (JDialog) w;
                        Object c = d.getContentPane().getComponentCount() > 0 ? d.getContentPane().getComponent(0) : null;
                        if (c instanceof JFileChooser && answer != null) {
                            JFileChooser fc = (JFileChooser) c;
                            File f = answer;
                            // Cleared at once, so one answer serves only one chooser; a later
                            // chooser is recorded and closed.
                            answer = null;
                            // Swing components are touched only on the EDT; the modal loop still
                            // runs queued events.
                            SwingUtilities.invokeLater(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
                            // An answered chooser is not recorded in shown.
                            continue;
                        }
                        // Each closed dialog is recorded by its message, its input text, or else
                        // its title.
                        shown.add(c instanceof JOptionPane ? String.valueOf(((JOptionPane) c).getMessage())
                                : d instanceof DialogInputText ? ((DialogInputText) d).getText() : d.getTitle());
                        SwingUtilities.invokeLater(d::dispose);
                    }
                }
                // Polled every 100 ms; interrupting ends the loop.
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        // Daemon, so it cannot keep the JVM alive if the interrupt in stopDesigner never comes.
        closer.setDaemon(true);
        closer.start();
        // the last file and the last connection, opened at start
        EditControl last = new EditControl(3, 3);
        // The text "last" at (1,1) is what startOpensLastFileAndConnection looks for.
        last.setCellPropertyValue(1, 1, 4102, "last");
        last.saveData(new File(dir, "last.rpt").getPath());
        // An in-memory H2 source with autoConnect and autoOpen, plus last.rpt and h2 as the recent
        // file and connection, so start reopens both.
        String conf = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><REPT><DATASOURCES><ds1 name=\"h2\" dbtype=\"0\""
                + " drivername=\"org.h2.Driver\" urlpath=\"jdbc:h2:mem:designer\" userid=\"sa\" password=\"\""
                + " dbencoding=\"\" encodeSQL=\"false\" extendproperties=\"\"/></DATASOURCES><TABLES/>"
                + "<OPTION autoConnect=\"true\" autoOpen=\"true\"/><RECENTFILE><rpt0 filename=\""
                + new File(dir, "last.rpt").getPath() + "\"/></RECENTFILE><RECENTCONN><rpt0 sourcename=\"h2\"/></RECENTCONN></REPT>";
        // Written before main, which reads it at start.
        Files.write(new File(AppTools.CONFIG_FILE).toPath(), conf.getBytes("UTF-8"));
        ReportFrame.main(new String[0]);
        // The frame is registered under 1, the consumer that the file messages below are sent to.
        frame = (ReportFrame) MessageDispatcher.getObject(1);
        sync();
    }

    @AfterClass
    public static void stopDesigner() throws Exception {
        closer.interrupt();
        edt(() -> frame.dispose());
    }

    @Before
    public void clearShown() {
        shown.clear();
        answer = null;
    }

    static void sync() throws Exception {
        // Three empty round trips let work queued by earlier events finish; work chained deeper
        // than that may still be pending.
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { });
    }

    static void edt(Job job) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Any throwable is wrapped, so invokeAndWait rethrows it and fails the test.
            try { job.run(); } catch (Throwable t) { throw new RuntimeException(t); }
        });
        // Follow-up events are drained, so assertions see the settled state.
        sync();
    }

    static void menu(int id) throws Exception {
        // Menu items are named by their command number.
        edt(() -> Tools.findMenuItemByName(ReportFrame.mainMenu, Integer.toString(id)).doClick());
    }

    static void send(int producer, int consumer, int name, Object arg) throws Exception {
        edt(() -> {
            Message m = new Message();
            m.setProducer((short) producer);
            m.setConsumer((short) consumer);
            m.setName(name);
            m.setArgument(arg);
            MessageDispatcher.send(m);
        });
    }

    /* What 文件>新建报表 sends once the wizard is answered with the blank style. */
    static ReportEditor newReport() throws Exception {
        send(2, 1, 110, null);
        HashMap hm = new HashMap();
        hm.put("style", new Integer(0));
        hm.put("type", CellPropertyDefine.CRT_GRID);
        send(2, 5, 110, hm);
        // The new sheet is the selected frame once the messages are handled.
        return ((SheetEditor) frame.desktop.getSelectedFrame()).editor;
    }

    static void select(ReportEditor editor, int top, int left, int bottom, int right) throws Exception {
        Vector v = new Vector();
        v.add(new CellRegion(top, left, bottom, right));
        edt(() -> editor.regionsSelect(v, null, null, false));
    }

    static void input(ReportEditor editor, int row, int col, String text) throws Exception {
        edt(() -> editor.cellTextInput(new CellPosition(row, col), text));
    }

    static Object value(ReportEditor editor, int row, int col) {
        return editor.editControl.getCellPropertyValue(row, col, 4102);
    }

    static boolean enabled(int id) {
        return Tools.findMenuItemByName(ReportFrame.mainMenu, Integer.toString(id)).isEnabled();
    }

    @Test
    public void startOpensLastFileAndConnection() throws Exception {
        assertTrue(frame.isShowing());
        assertEquals(AppConstants.TITLE_BASE, frame.getTitle());
        assertTrue(MessageDispatcher.getObject(17) == ReportFrame.editBar);
        assertEquals("h2", DataSourceListModel.getActiveDS().getSourceName());
        String last = new File(dir, "last.rpt").getPath();
        assertEquals("last", value(((SheetEditor) frame.getSheet(last)).editor, 1, 1));
        // Closing each open sheet by its title must empty the desktop; the array is a snapshot, so
        // closing does not disturb the loop.
        for (JInternalFrame f : frame.desktop.getAllFrames()) send(2, 1, 135, f.getTitle());
        assertEquals(0, frame.desktop.getAllFrames().length);
        assertFalse(enabled(125) || enabled(135));
        assertTrue(enabled(120));
    }

    @Test
    public void newReportOpensBlankSheetWithOptionDefaults() throws Exception {
        ReportEditor editor = newReport();
        SheetEditor sheet = (SheetEditor) frame.desktop.getSelectedFrame();
        assertTrue(sheet.getTitle().startsWith("通用报表"));
        assertEquals(AppOption.printPaperSize, editor.editControl.getCellPropertyValue(0, 0, 1201));
        // One more than the option, so the count includes row 0, which also holds the value read
        // at (0,0).
        assertEquals(AppOption.rowCount.intValue() + 1, editor.editControl.getRowCount());
        assertTrue(enabled(130) && enabled(155) && !enabled(205));
        assertTrue(Tools.findMenuItemByName(ReportFrame.mainMenu, sheet.getTitle()) != null);
    }

    @Test
    public void saveKeepsBackupAndOpensTemplatesAndResults() throws Exception {
        ReportEditor editor = newReport();
        input(editor, 1, 1, "中文abc");
        File rpt = new File(dir, "a.rpt");
        // Set before the menu command, so the save chooser it opens is answered with this file.
        answer = rpt;
        menu(130);
        assertEquals(rpt.getPath(), frame.desktop.getSelectedFrame().getTitle());
        input(editor, 1, 2, "x");
        menu(125);
        // The second save keeps the previous file as .bak.
        assertTrue(rpt.isFile() && new File(rpt.getPath() + ".bak").isFile());
        send(2, 1, 135, rpt.getPath());
        assertNull(frame.getSheet(rpt.getPath()));

        edt(() -> ReportFrame.mainMenu.openSpecifiedFile(rpt.getPath()));
        ReportEditor opened = ((SheetEditor) frame.getSheet(rpt.getPath())).editor;
        assertEquals("中文abc", value(opened, 1, 1));

        File raq = new File(dir, "b.raq");
        // Written directly as a raq; opening it gives a browser sheet, where the command under 205
        // stays disabled.
        new CellSetWriter(opened.editControl.getCellSet()).write(raq.getPath());
        edt(() -> ReportFrame.mainMenu.openSpecifiedFile(raq.getPath()));
        assertTrue(frame.desktop.getSelectedFrame() instanceof SheetBrowser);
        assertFalse(enabled(205));
        File raq2 = new File(dir, "c.raq");
        // With a path as argument, the save goes straight to that path; reading it back checks the
        // Chinese text.
        send(2, 1, 125, raq2.getPath());
        assertEquals("中文abc", new CellSetReader(raq2.getPath()).read().getPropertyValue(1, 1, 4102));
    }

    @Test
    public void editCellsThenUndoAndRedo() throws Exception {
        ReportEditor editor = newReport();
        select(editor, 1, 1, 1, 1);
        assertEquals("A1", ReportFrame.editBar.cellName.getText());
        input(editor, 1, 1, "abc");
        input(editor, 1, 1, "def");
        menu(205);
        assertEquals("abc", value(editor, 1, 1));
        menu(210);
        assertEquals("def", value(editor, 1, 1));
        input(editor, 1, 1, "=1+2");
        // A leading "=" makes the text an expression, stored without the "=".
        assertEquals("1+2", editor.editControl.getCellPropertyExpression(1, 1, 4102));
    }

    @Test
    public void cutCopyAndPasteCells() throws Exception {
        ReportEditor editor = newReport();
        input(editor, 1, 1, "x");
        select(editor, 1, 1, 1, 1);
        menu(220);
        select(editor, 2, 2, 2, 2);
        menu(225);
        assertEquals("x", value(editor, 2, 2));
        select(editor, 1, 1, 1, 1);
        // After 215 the cell is empty, yet 225 below still pastes "x", so 215 keeps what it
        // removed.
        menu(215);
        assertNull(value(editor, 1, 1));
        select(editor, 3, 3, 3, 3);
        menu(225);
        assertEquals("x", value(editor, 3, 3));
    }

    @Test
    public void findAndReplaceInCells() throws Exception {
        ReportEditor editor = newReport();
        input(editor, 1, 1, "foo bar");
        input(editor, 2, 1, "foo");
        menu(240);
        DialogSearch dlg = null;
        // Found by scanning windows; the closer leaves it open only because it is not modal.
        for (Window w : Window.getWindows())
            if (w instanceof DialogSearch && w.isShowing()) dlg = (DialogSearch) w;
        assertEquals("替换", dlg.getTitle());
        DialogSearch d = dlg;
        // 全部替换 after two finds still starts from the top
        edt(() -> { d.jTFFind.setText("foo"); d.jTFReplace.setText("baz"); d.jBFind.doClick(); d.jBFind.doClick(); });
        edt(() -> d.jBReplaceAll.doClick());
        // The count message comes first, then the not-found message at index 1.
        assertEquals("共替换 2 处", shown.get(0));
        assertEquals("baz bar", value(editor, 1, 1));
        assertEquals("baz", value(editor, 2, 1));
        edt(() -> { d.jTFFind.setText("nothing"); d.jBFind.doClick(); d.dispose(); });
        assertTrue(shown.get(1).startsWith("找不到"));
    }

    // 打开 of an .xls POI wrote (four font records): all three columns arrive; then 关闭全部 of it and two
    // sheets with a selected cell ends without an exception from a toolbar refresh queued for an editor closed since
    @Test
    public void openExcelThenCloseAll() throws Exception {
        File xls = new File(dir, "three.xls");
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet("s1");
        for (int r = 0; r < 2; r++) {
            HSSFRow row = sheet.createRow(r);
            // Each row gets a, b, c in its three columns.
            for (short c = 0; c < 3; c++) row.createCell(c).setCellValue("abc".substring(c, c + 1));
        }
        FileOutputStream out = new FileOutputStream(xls);
        wb.write(out);
        out.close();
        edt(() -> ReportFrame.mainMenu.openSpecifiedFile(xls.getPath()));
        assertEquals("[]", shown.toString());
        // The third POI column, index 2, arrives as column 3.
        assertEquals("c", value(((SheetEditor) frame.getSheet(xls.getPath())).editor, 1, 3));
        select(newReport(), 1, 1, 1, 1);
        select(newReport(), 1, 1, 1, 1);
        send(2, 1, 136, null);
        // The syncs and the sleep, longer than the closer's 100 ms poll, let late refreshes run
        // and any error dialog be recorded.
        for (int i = 0; i < 10; i++) sync();
        Thread.sleep(300);
        assertEquals(0, frame.desktop.getAllFrames().length);
        // An empty list means no error dialog came from a refresh of a closed editor.
        assertEquals("[]", shown.toString());
    }

    @Test
    public void insertAndAppendRowsAndColumns() throws Exception {
        ReportEditor editor = newReport();
        int rows = editor.editControl.getRowCount();
        int cols = editor.editControl.getColumnCount();
        menu(525);
        menu(530);
        assertEquals(rows + 1, editor.editControl.getRowCount());
        assertEquals(cols + 1, editor.editControl.getColumnCount());
        input(editor, 2, 1, "r2");
        select(editor, 2, 1, 2, 1);
        menu(510);
        // 510 inserts a row above row 2, moving r2 down to row 3.
        assertEquals("r2", value(editor, 3, 1));
        select(editor, 3, 1, 3, 1);
        menu(520);
        // 520 inserts a column before column 1, moving r2 to column 2; with the row appended
        // earlier, that makes two more rows.
        assertEquals("r2", value(editor, 3, 2));
        assertEquals(rows + 2, editor.editControl.getRowCount());
        assertTrue(shown.isEmpty());
    }

    @Test
    public void undoKeepsStackVolumnStepsAndNewEditDropsRedo() throws Exception {
        // Restored in finally right after the editor is made; the limit still holds below, so the
        // editor takes it at creation.
        Integer volume = AppOption.stackVolumn;
        AppOption.stackVolumn = new Integer(2);
        ReportEditor editor;
        try { editor = newReport(); } finally { AppOption.stackVolumn = volume; }
        for (String s : new String[] {"a", "b", "c"}) input(editor, 1, 1, s);
        menu(205);
        menu(205);
        // With two steps kept, two undos from c reach a, and a third is refused.
        assertEquals("a", value(editor, 1, 1));
        assertFalse(enabled(205));
        menu(210);
        input(editor, 1, 1, "d");
        // A new edit after a redo drops the redo.
        assertFalse(enabled(210));
        menu(205);
        assertEquals("b", value(editor, 1, 1));
    }

    @Test
    public void mergeRefusesCrossingAreasAndSplitUndoes() throws Exception {
        ReportEditor editor = newReport();
        select(editor, 1, 1, 2, 2);
        send(3, 5, 1300, null);
        assertEquals("1,1-2,2", editor.editControl.getCellPropertyValue(2, 2, 4103));
        select(editor, 2, 2, 3, 3);
        send(3, 5, 1300, null);
        assertEquals("不能合并交叉的合并区域！", shown.get(0));
        assertFalse(editor.editControl.isMerged(3, 3));
        select(editor, 1, 1, 2, 2);
        send(3, 5, 1301, null);
        assertFalse(editor.editControl.isMerged(1, 1) || editor.editControl.isMerged(2, 2));
        menu(205);
        // Undoing the split restores the merge, checked at a cell inside it.
        assertTrue(editor.editControl.isMerged(2, 1));
    }

    /* Left, right, top, bottom border styles of a cell. */
    static String sides(EditControl ec, int row, int col) {
        return "" + ec.getCellPropertyValue(row, col, 4401) + ec.getCellPropertyValue(row, col, 4404)
                + ec.getCellPropertyValue(row, col, 4407) + ec.getCellPropertyValue(row, col, 4410);
    }

    @Test
    public void borderCodesOfTheToolbarThenRptRoundTrip() throws Exception {
        BorderComboBox combo = null;
        for (Component c : ReportFrame.toolBar.getComponents())
            if (c instanceof BorderComboBox) combo = (BorderComboBox) c;
        BorderComboBox box = combo;
        ReportEditor editor = newReport();
        EditControl ec = editor.editControl;
        select(editor, 1, 1, 2, 2);
        StringBuilder got = new StringBuilder();
        for (int i = 0; i < box.getItemCount(); i++) {
            // An effectively final copy of i, for the lambda.
            int k = i;
            edt(() -> box.setSelectedIndex(k));
            got.append(box.getItemAt(i)).append(':').append(sides(ec, 1, 1)).append(sides(ec, 2, 2)).append(' ');
            // Reset after each item, so styles do not pile up between items.
            edt(() -> box.setSelectedIndex(0));
        }
        // Per item: the four sides of (1,1) and then of (2,2). For item 1, only the first side of
        // (1,1) changes; item 6 sets all eight. No item 7 appears in the box.
        assertEquals("0:11111111 1:41111111 2:11111411 3:11411111 4:11111114 "
                + "5:41411414 6:44444444 8:11141141 9:14114111 ", got.toString());
        // All four sides on the whole region, then merged, so the merged cell's sides must survive
        // the save and reopen as 4444.
        edt(() -> box.setSelectedItem(new Integer(6)));
        send(3, 5, 1300, null);
        input(editor, 3, 1, "=1+2");
        File rpt = new File(dir, "borders.rpt");
        answer = rpt;
        menu(130);
        send(2, 1, 135, rpt.getPath());
        edt(() -> ReportFrame.mainMenu.openSpecifiedFile(rpt.getPath()));
        EditControl opened = ((SheetEditor) frame.getSheet(rpt.getPath())).editor.editControl;
        assertEquals("1,1-2,2", opened.getCellPropertyValue(1, 2, 4103));
        assertEquals("4444", sides(opened, 2, 1));
        assertEquals("1+2", opened.getCellPropertyExpression(3, 1, 4102));
    }
}
