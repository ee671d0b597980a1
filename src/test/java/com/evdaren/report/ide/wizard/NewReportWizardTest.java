package com.evdaren.report.ide.wizard;

import static org.junit.Assert.assertEquals;

import com.evdaren.base.module.DataSetConfig;
import com.evdaren.base.module.DataSetConfigs;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.control.EditControl;
import com.evdaren.report.ide.ReportTemplate;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/* 文件>新建报表: the style dialog, then the template from the data set's columns (grid), or the
   group / cross definitions the wizard asks for, each dialog filled through its own fields and handlers. */
public class NewReportWizardTest {
    /**
     * Copy-on-write, because the closer thread appends while test threads read and clear; this
     * class never clears it, so its checks are cumulative.
     */
    public static List<String> shown = new CopyOnWriteArrayList<String>();

    static Thread closer;

    public interface Job { void run() throws Throwable; }

    @BeforeClass
    public static void closeModalDialogs() {
        closer = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()) {
                        JDialog d = (JDialog) w;
                        Object o = d.getContentPane().getComponentCount() > 0 ? d.getContentPane().getComponent(0) : null;
                        // Recorded as the option pane's message when there is one, otherwise as
                        // the dialog's title.
                        shown.add(o instanceof JOptionPane ? String.valueOf(((JOptionPane) o).getMessage()) : d.getTitle());
                        // Disposed on the EDT, since Swing components are touched only there.
                        SwingUtilities.invokeLater(d::dispose);
                    }
                // Polls every 100 ms; an interrupt makes sleep throw, which ends the thread.
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        // A daemon thread, so a closer that is never stopped cannot keep the JVM alive.
        closer.setDaemon(true);
        closer.start();
    }

    @AfterClass
    public static void stopClosing() throws InterruptedException {
        closer.interrupt();
        // Waits for the thread to end before closer is replaced by the next class's thread.
        closer.join();
    }

    public static void edt(Job job) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Any Throwable is wrapped, and invokeAndWait rethrows it as
            // InvocationTargetException, so a failed assert fails the calling test.
            try { job.run(); } catch (Throwable t) { throw new RuntimeException(t); }
        });
        // An empty round trip lets events the job posted, such as disposals, run before the caller
        // checks shown.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /* The data set emp with its columns, as ReportEditor.getDSMap lists them. */
    static HashMap dsMap() {
        HashMap ds = new HashMap();
        ds.put("emp", new Vector(Arrays.asList("ID", "DEPT", "AMT")));
        return ds;
    }

    // the style list and the normal / data-entry choice give the style and report type the editor
    // receives with 110; a grid style writes titles and the expanding data row from the columns
    @Test
    public void styleAndGridTemplate() throws Exception {
        edt(() -> {
            DialogReportStyle drs = new DialogReportStyle(null, "请选择报表风格", true);
            drs.jListEx1.setSelectedValue("分组式", false);
            drs.jRBInput.setSelected(true);
            drs.jButtonOk_actionPerformed(null);
            assertEquals(0, drs.getOption());
            assertEquals(new Integer(DialogReportStyle.STYLE_GROUP), drs.getStyle());
            assertEquals(CellPropertyDefine.CRT_INPUT, drs.getType_2());

            drs = new DialogReportStyle(null, "请选择报表风格", true);
            drs.jListEx1.setSelectedValue("网格式", false);
            drs.jRBNormal.setSelected(true);
            drs.jButtonOk_actionPerformed(null);
            assertEquals(CellPropertyDefine.CRT_GRID, drs.getType_2());

            DataSetConfig d = new DataSetConfig();
            d.setName("emp");
            d.setSQL("select * from EMP");
            d.setSQLType(DataSetConfig.TYPE_NORMAL);
            EditControl ec = new EditControl(400, 300);
            ec.setCellSet(new CellSet(10, 8));
            // Uses the style from the second dialog, 网格式.
            ReportTemplate t = new ReportTemplate(drs.getStyle().intValue(), new DataSetConfigs(d.toString()), ec);
            t.setDSMap(dsMap());
            t.generate();
            // Row 1 takes titles and row 2 the expanding data row, from column 1 onward: ID at 1,
            // DEPT at 2, AMT at 3.
            assertEquals(CellPropertyDefine.CRT_TABLE_HEADER, ec.getCellPropertyValue(1, 0, 3103));
            assertEquals("ID", ec.getCellPropertyValue(1, 1, 4102));
            assertEquals("AMT", ec.getCellPropertyValue(1, 3, 4102));
            assertEquals("emp.Select(ID)", ec.getCellPropertyExpression(2, 1, 4102));
            assertEquals(CellPropertyDefine.CEX_VERTICAL, ec.getCellPropertyValue(2, 1, 4501));
            assertEquals("emp.DEPT", ec.getCellPropertyExpression(2, 2, 4102));
        });
        assertEquals("[]", shown.toString());
    }

    /* Adds a group level to the panel and drags column col of emp into its group expression. */
    static void group(PanelGroup p, String col) throws Exception {
        // A separate edt call, so the events from adding the level are handled before the drag.
        edt(() -> p.jButtonAdd_actionPerformed(null));
        edt(() -> {
            p.jListCols.setSelectedValue(col, false);
            // Follows a drag: enter the target, press and release on the list, then focus-lost
            // stores the group text.
            p.jTextAreaGroup_mouseEntered(null);
            p.jListCols_mousePressed(null);
            p.jListCols_mouseReleased(null);
            p.jTextAreaGroup_focusLost(null);
        });
    }

    // 分组式: a group level on emp.DEPT and the dragged field emp.AMT; 交叉式: rows by DEPT, columns by ID,
    // the value emp.AMT; both give the Group expressions ReportTemplate writes into the sheet
    @Test
    public void groupAndCrossDefinitions() throws Exception {
        DialogGroupEditor[] g = new DialogGroupEditor[1];
        edt(() -> {
            g[0] = new DialogGroupEditor(null, "数据分组定义", true);
            g[0].setDS(dsMap());
        });
        group(g[0].panelGroup, "DEPT");
        edt(() -> {
            DialogGroupEditor dw = g[0];
            dw.jListCols2.setSelectedValue("AMT", false);
            dw.jScrollPane7_mouseEntered(null);
            dw.jListCols2_mousePressed(null);
            dw.jListCols2_mouseReleased(null);
            dw.jButtonOK_actionPerformed(null);
            assertEquals(0, dw.getOption());
            assertEquals("[emp.Group(emp.DEPT,false,,)]", dw.getGroupString().toString());
            assertEquals("[emp.AMT]", dw.getFields().toString());
        });

        DialogCrossEditor[] c = new DialogCrossEditor[1];
        edt(() -> {
            c[0] = new DialogCrossEditor(null, "交叉报表定义", true);
            c[0].setDS(dsMap());
        });
        group(c[0].panelGroupRow, "DEPT");
        group(c[0].panelGroupCol, "ID");
        edt(() -> {
            DialogCrossEditor dw = c[0];
            dw.jListVal.setSelectedValue("AMT", false);
            dw.jScrollPaneV2_mouseEntered(null);
            dw.jListVal_mousePressed(null);
            dw.jListVal_mouseReleased(null);
            dw.jButtonOK_actionPerformed(null);
            assertEquals(0, dw.getOption());
            HashMap cross = dw.getCross();
            assertEquals("[emp.Group(emp.DEPT,false,,)]", cross.get("row").toString());
            assertEquals("[emp.Group(emp.ID,false,,)]", cross.get("col").toString());
            assertEquals("[emp.AMT]", cross.get("val").toString());
        });
        assertEquals("[]", shown.toString());
    }

    // closing the group or cross dialog with the window's close box cancels it, as 取消 does
    @Test
    public void closeBoxCancelsGroupAndCross() throws Exception {
        edt(() -> {
            DialogGroupEditor g = new DialogGroupEditor(null, "数据分组定义", true);
            g.setDS(dsMap());
            g.dispatchEvent(new WindowEvent(g, WindowEvent.WINDOW_CLOSING));
            // The close box gives option 2, where OK gives 0.
            assertEquals(2, g.getOption());
            DialogCrossEditor c = new DialogCrossEditor(null, "交叉报表定义", true);
            c.setDS(dsMap());
            c.dispatchEvent(new WindowEvent(c, WindowEvent.WINDOW_CLOSING));
            assertEquals(2, c.getOption());
        });
    }

    // 值定义: 删除 takes away the selected value row once its editing has ended
    @Test
    public void crossValueRowDeleted() throws Exception {
        edt(() -> {
            DialogCrossEditor dw = new DialogCrossEditor(null, "交叉报表定义", true);
            dw.setDS(dsMap());
            dw.jButtonVR_actionPerformed(null);
            dw.jButtonVR_actionPerformed(null);
            dw.jTableVal.setValueAt("emp.AMT", 0, 0);
            // Two rows were added; row 1 is selected and removed, so the filled row 0 remains.
            dw.jTableVal.selectRow(1);
            dw.jButtonVL_actionPerformed(null);
            assertEquals(1, dw.jTableVal.getRowCount());
            assertEquals("emp.AMT", dw.jTableVal.getValueAt(0, 0));
        });
        assertEquals("[]", shown.toString());
    }
}
