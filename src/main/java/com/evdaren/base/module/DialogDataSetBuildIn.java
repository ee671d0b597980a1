/*
 * A modal Swing dialog for editing a built-in dataset across two tabs: a field table (index, name,
 * type) and a data table whose columns follow those fields by position. set() fills both tables
 * from a Segment string that holds tab-separated "names" and "types" and newline-separated "data"
 * rows, and get() rebuilds the same format from the tables. Adding or deleting a field also adds
 * or removes the matching data column. Switching to the data tab copies the field names into the
 * column headers. The OK and Cancel handlers record m_option before disposing, so callers read
 * getOption() and get() after the modal dialog returns.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Escape;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumnModel;

public class DialogDataSetBuildIn extends JDialog
{
    JFrame parentWin;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    VFlowLayout vFlowLayout1 = new VFlowLayout();
    JButton jButtonOK = new JButton();
    JButton jBCancel = new JButton();
    JButton jBAdd = new JButton();
    JButton jBDel = new JButton();
    JTableEx jTField = new JTableEx("序号,字段名,数据类型");
    JLabel jLabel1 = new JLabel();
    JScrollPane jSPField = new JScrollPane();
    /**
     * Stays -1 unless the OK or Cancel handler runs.
     */
    protected int m_option = -1;
    JTabbedPane jTP = new JTabbedPane();
    JScrollPane jSPData = new JScrollPane();
    JTableEx jTData = new JTableEx();
    JLabel jLabel2 = new JLabel();
    int i = 0;
    JButton jBPaste = new JButton();
    JButton jBCopy = new JButton();

    public int getOption()
    {
        return m_option;
    }

    /**
     * Builds a Segment with "names", "types" and "data" entries. Fields with a blank name are
     * skipped, and each type is stored as the integer code from Tools.getDataType. For example,
     * fields "a" and "b" give names "a\tb".
     */
    public String get()
    {
        // Commits any pending cell edit so the values read below are current.
        jTField.acceptText();
        Segment segField = new Segment();

        int i, j;

        int rCnt = jTField.getRowCount();
        String name = "", type = "";
        for (i = 0; i < rCnt; i++)
        {
            String s = (String) jTField.data.getValueAt(i, 1);
            if (Tools.isValidString(s) == false)
            {
                continue;
            }
            name += '\t' + s;

            s = (String) jTField.data.getValueAt(i, 2);
            int iType = Tools.getDataType(s);
            s = Integer.toString(iType);
            type += '\t' + s;
        }
        // Strips the leading tab that the prefix loop added, but only when at least one field was
        // kept.
        if (Tools.isValidString(name))
        {
            name = name.substring(1);
            type = type.substring(1);
        }
        segField.put("names", name);
        segField.put("types", type);

        int cCnt = jTData.getColumnCount();
        rCnt = jTData.getRowCount();
        String data = "";

        for (i = 0; i < rCnt; i++)
        {
            String s = "";
            for (j = 0; j < cCnt; j++)
            {
                // Skips data column j when field row j has a blank name, so the data cells stay
                // aligned with the kept names. Data columns beyond the field count are kept.
                if (j < jTField.getRowCount() && Tools.isValidString((String) jTField.data.getValueAt(j, 1)) == false)
                {
                    continue;
                }
                String d = (String) jTData.getValueAt(i, j);

                if (Tools.isValidString(d) == false)
                {
                    d = "";
                }
                // Quotes each cell value and escapes the listed bracket characters with a
                // backslash before the cells are joined with tabs.
                d = Escape.addEscAndQuote(d, true, "()[]{}", '\\');
                d = '\t' + d;
                s += d;
            }
            // A row whose kept cells are all empty still adds a newline, so the row count is
            // preserved.
            if (Tools.isValidString(s))
            {
                s = s.substring(1);
            }

            s = '\n' + s;
            data += s;
        }
        // Drops the first newline. For example, rows "x","y" and "z","w" become "x\ty\nz\tw".
        if (Tools.isValidString(data))
        {
            data = data.substring(1);
        }
        segField.put("data", data);

        return segField.toString();
    }

    /**
     * Null or empty input leaves the tables untouched. The field table is cleared only when names
     * are present. Data columns are appended without clearing jTData, so this expects a freshly
     * built dialog.
     */
    public void set(String fStr)
    {
        if (Tools.isValidString(fStr) == false)
        {
            return;
        }

        Segment segField = new Segment(fStr);
        String s = segField.get("names");
        if (Tools.isValidString(s))
        {
            ArgumentTokenizer at = new ArgumentTokenizer(s, '\t');

            s = segField.get("types");
            // Types are read in step with the names. Each name needs a matching integer token, or
            // nextToken or parseInt fails.
            ArgumentTokenizer at2 = new ArgumentTokenizer(s, '\t');

            int r;
            jTField.data.setRowCount(0);
            while (at.hasMoreTokens())
            {
                r = jTField.addRow();

                s = at.nextToken();
                jTField.data.setValueAt(s, r, 1);
                // Adds one data column per field, in the same order as the field rows, which the
                // rest of the dialog relies on.
                jTData.data.addColumn(s);

                s = at2.nextToken();
                s = Tools.getDataType(Integer.parseInt(s));
                jTField.data.setValueAt(s, r, 2);
            }
        }

        s = segField.get("data");
        if (Tools.isValidString(s))
        {
            ArgumentTokenizer at = new ArgumentTokenizer(s, '\n');

            while (at.hasMoreTokens())
            {
                s = at.nextToken();
                // Splits each data line on tabs into one row of the data table.
                jTData.addRow(Tools.getVector(s, '\t', true));
            }
        }
        refreshIndex();
    }

    /**
     * Any exception during setup is shown through Tools.showException instead of being thrown to
     * the caller.
     */
    public DialogDataSetBuildIn(JFrame parent)
    {
        super(parent, "编辑数据源字段", true);
        try
        {
            parentWin = parent;
            jbInit();
            init();
            this.setSize(500, 400);
            Tools.centerWindow(this);

            // Makes Enter trigger the OK handler.
            getRootPane().setDefaultButton(jButtonOK);
            jButtonOK.requestFocus();
        }
        catch (Throwable ex)
        {
            Tools.showException(ex);
        }
    }

    /**
     * The type column is edited with the combo box from Tools, and the index column is read-only.
     * Header reordering is disabled on the data table so that view column j keeps matching field
     * row j, as get, refreshDataHeader and the delete handler assume.
     */
    void init()
    {
        DefaultCellEditor dce = new DefaultCellEditor(Tools.getDataTypeComboBox());
        jTField.getColumn("数据类型").setCellEditor(dce);

        jTData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTField.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTField.setRowHeight(20);

        jTField.setColumnEnable("序号", false);
        jTField.getColumn("序号").setMaxWidth(40);
        jTField.getColumn("数据类型").setMaxWidth(120);
        jTData.getTableHeader().setReorderingAllowed(false);
    }


    /**
     * Puts the buttons in a vertical panel on the east and the tabbed pane in the center. The
     * field tab is index 0 and the data tab is index 1, which every handler tests.
     */
    private void jbInit() throws Throwable
    {
        this.setTitle("内建数据集");
        this.getContentPane().setLayout(borderLayout1);

        this.setModal(true);
        jPanel1.setLayout(vFlowLayout1);

        jButtonOK.setText("确定(O)");
        jButtonOK.addActionListener(new DialogDataSetBuildIn_jButtonOK_actionAdapter(this));
        jButtonOK.setMnemonic('O');
        jBCancel.setMnemonic('E');
        jBCancel.setText("取消(E)");
        jBCancel.addActionListener(new DialogDataSetBuildIn_jBCancel_actionAdapter(this));
        jBAdd.setAlignmentX((float) 0.0);
        jBAdd.setAlignmentY((float) 5.0);
        jBAdd.setMnemonic('A');
        jBAdd.setText("增加(A)");
        jBAdd.addActionListener(new DialogDataSetBuildIn_jBAdd_actionAdapter(this));
        jBDel.setMnemonic('D');
        jBDel.setText("删除(D)");
        jBDel.addActionListener(new DialogDataSetBuildIn_jBDel_actionAdapter(this));
        jLabel1.setIconTextGap(4);
        jLabel1.setText("  ");
        jLabel2.setText("  ");
        jTP.addChangeListener(new DialogDataSetBuildIn_jTP_changeAdapter(this));
        jBPaste.setMnemonic('P');
        jBPaste.setText("粘贴(P)");
        jBPaste.addActionListener(new DialogDataSetBuildIn_jBPaste_actionAdapter(this));
        jBCopy.setMnemonic('C');
        jBCopy.setText("复制(C)");
        jBCopy.addActionListener(new DialogDataSetBuildIn_jBCopy_actionAdapter(this));
        jSPData.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jPanel1.add(jLabel2, null);
        this.getContentPane().add(jPanel1, BorderLayout.EAST);
        jPanel1.add(jButtonOK, null);
        jPanel1.add(jBCancel, null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jBAdd, null);
        jPanel1.add(jBDel, null);
        jPanel1.add(jBCopy, null);
        jPanel1.add(jBPaste, null);

        this.getContentPane().add(jTP, BorderLayout.CENTER);
        jTP.add(jSPField, " 字段 ");
        jTP.add(jSPData, "  数据 ");
        jSPData.getViewport().add(jTData, null);
        jSPField.getViewport().add(jTField, null);

        this.addWindowListener(new DialogDataSetBuildIn_this_windowAdapter(this));
    }

    /**
     * Copies field names into the data headers by position, which assumes the data table has at
     * least as many columns as field rows. The minimum width of 50 matters because auto-resize is
     * off.
     */
    void refreshDataHeader()
    {
        jTField.acceptText();
        TableColumnModel cm = jTData.getColumnModel();
        int j, fCnt = jTField.getRowCount();

        for (j = 0; j < fCnt; j++)
        {
            String s = (String) jTField.data.getValueAt(j, 1);
            cm.getColumn(j).setHeaderValue(s);
            cm.getColumn(j).setMinWidth(50);
        }
    }

    /**
     * Acts on the current tab: field rows and their data columns on tab 0, selected data rows on
     * tab 1.
     */
    void jBDel_actionPerformed(ActionEvent e)
    {
        if (jTP.getSelectedIndex() == 0)
        {
            String msg = "删除字段会删除相应的数据，\r\n确实要删除吗?";
            int i = JOptionPane.showConfirmDialog(parentWin, msg, "提示", JOptionPane.OK_CANCEL_OPTION);
            if (i != JOptionPane.YES_OPTION)
            {
                return;
            }
            int[] rows = jTField.getSelectedRows();
            TableColumnModel cm = jTData.getColumnModel();
            // Removes data columns from the last selected row to the first so the earlier indices
            // stay valid. This is done before the field rows are deleted, while the selected
            // indices still apply.
            for (i = rows.length - 1; i >= 0; i--)
            {
                jTData.deleteColumn(cm.getColumn(rows[i]));
            }
            jTField.deleteSelectedRows();
            refreshIndex();
        }
        else
        {
            jTData.deleteSelectedRows();
        }
    }

    /**
     * On the field tab, appends a field with a generated name unique in column 1 and a fixed
     * default type code, adds a matching data column, and renumbers the rows.
     */
    void jBAdd_actionPerformed(ActionEvent e)
    {
        if (jTP.getSelectedIndex() == 0)
        {
            int newRow = jTField.addRow();
            String name = Tools.getLegalColName(jTField, 1, "字段");
            jTField.setValueAt(name, newRow, 1);

            String type = Tools.getDataType(6);
            jTField.setValueAt(type, newRow, 2);

            jTData.addColumn(name);
            refreshIndex();
        }
        else
        {
            int nf = jTData.getColumnCount();
            // Data rows cannot be added while there are no columns.
            if (nf < 1)
            {
                return;
            }
            jTData.addRow();
        }
    }

    /**
     * Writes 1-based positions into the index column after any add, delete or load.
     */
    void refreshIndex()
    {
        int rows = jTField.getRowCount();
        for (int i = 0; i < rows; i++)
        {
            jTField.data.setValueAt(new Integer(i + 1), i, 0);
        }
    }

    /**
     * Commits pending edits in both tables before disposing so that a later get() reads the final
     * values.
     */
    void jButtonOK_actionPerformed(ActionEvent e)
    {
        m_option = JOptionPane.OK_OPTION;
        jTField.acceptText();
        jTData.acceptText();
        dispose();
    }

    void jBCancel_actionPerformed(ActionEvent e)
    {
        m_option = JOptionPane.CANCEL_OPTION;
        dispose();
    }

    void jTP_stateChanged(ChangeEvent e)
    {

        // Refreshes the headers whenever the data tab is entered, so field renames show there.
        if (jTP.getSelectedIndex() == 1)
        {
            refreshDataHeader();
        }
    }

    /**
     * Fills the active tab's table from the clipboard text as a block.
     */
    void jBPaste_actionPerformed(ActionEvent e)
    {
        JTableEx t;
        if (jTP.getSelectedIndex() == 0)
        {
            t = jTField;
        }
        else
        {
            t = jTData;
        }
        String data = Tools.getClipboardString();
        t.setBlockData(data);
    }

    /**
     * Puts the active tab's block data on the clipboard as a string.
     */
    void jBCopy_actionPerformed(ActionEvent e)
    {
        JTableEx t;
        if (jTP.getSelectedIndex() == 0)
        {
            t = jTField;
        }
        else
        {
            t = jTData;
        }
        String data = t.getBlockData();
        Tools.setClipboardString(data);
    }
}
