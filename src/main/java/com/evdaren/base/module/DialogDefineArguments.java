/*
 * Modal dialog that edits a list of arguments as rows of a six-column table: English name, Chinese
 * name, type name, width, format and value. setArguments parses a serialized string into rows
 * before the dialog is shown, and getArguments turns the rows back into a string. The buttons add
 * a row with the next free argN name, delete the selected rows, or move the selected row up or
 * down. getOption starts at -1 and is set to YES_OPTION only when OK passes the duplicate-name
 * check, or to CANCEL_OPTION on Cancel or on window close.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.Argument;
import com.evdaren.base.util.ArgumentDataType;
import com.evdaren.base.util.Arguments;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashSet;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class DialogDefineArguments extends JDialog {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton jButtonOK = new JButton();
    JButton jBCancel = new JButton();
    JButton jBAdd = new JButton();
    JButton jBDel = new JButton();
    JTableEx jTable1 = new JTableEx(Argument.getPrompt());
    JScrollPane jScrollPane1 = new JScrollPane();
    JButton jBUp = new JButton();
    JButton jBDown = new JButton();
    /**
     * Stays -1 until OK or Cancel runs, so a caller can tell that the dialog was never confirmed.
     */
    protected int m_option = -1;

    public int getOption() {
        return m_option;
    }

    /**
     * A null string leaves the table unchanged. arg.type holds a numeric type id, and it is shown
     * by name in column 2. A non-numeric id makes Integer.parseInt throw NumberFormatException.
     */
    public void setArguments(String sArgs) {
        if (sArgs == null)
            return;

        Arguments args = new Arguments(sArgs);
        for (int i = 0; i < args.size(); i++) {
            Argument arg = (Argument) args.get(i);
            if (arg == null)
                continue;

            jTable1.data.addRow(new Object[]{
                    arg.enName,
                    arg.chName,
                    ArgumentDataType.getTypeName(Integer.parseInt(arg.type)),
                    arg.width,
                    arg.fmt,
                    arg.value
            });
        }
    }

    /**
     * Builds the result from the model columns in the same order setArguments writes them, and
     * maps the type name back to its id.
     */
    public String getArguments() {
        Arguments args = new Arguments();

        int rows = jTable1.getRowCount();
        for (int i = 0; i < rows; i++) {
            String enName = (String) jTable1.data.getValueAt(i, 0);
            String type = (String) jTable1.data.getValueAt(i, 2);
            // Rows with no valid English name or type are left out of the result.
            if (!Tools.isValidString(enName) || !Tools.isValidString(type))
                continue;

            String chName = (String) jTable1.data.getValueAt(i, 1);
            String width = (String) jTable1.data.getValueAt(i, 3);
            String fmt = (String) jTable1.data.getValueAt(i, 4);
            String value = (String) jTable1.data.getValueAt(i, 5);

            Argument arg = new Argument(enName, chName, Integer.toString(ArgumentDataType.getTypeId(type)), width, fmt, value);
            // Each argument is stored at its table row index i, not at a running count of the rows
            // kept.
            args.set(i, arg);
        }

        return args.toString();
    }

    public DialogDefineArguments(JFrame owner) {
        super(owner);

        // Any exception from building the components is shown to the user rather than thrown out
        // of the constructor.
        try {
            jbInit();
            setModal(true);
            setSize(600, 400);
            // Pressing Enter fires OK, which runs the duplicate-name check before the dialog
            // closes.
            getRootPane().setDefaultButton(jButtonOK);
            jButtonOK.requestFocus();
            Tools.centerWindow(this);
        } catch (Exception e) {
            Tools.showException(e);
        }
    }

    /**
     * Writes the position and span into the given constraints object itself, so that object keeps
     * these values after the call.
     */
    private void add(JPanel panel, Component comp, GridBagConstraints mgr, int x, int y, int w, int h) {
        mgr.gridx = x;
        mgr.gridy = y;
        mgr.gridwidth = w;
        mgr.gridheight = h;

        panel.add(comp, mgr);
    }

    private void jbInit() throws Exception {
        this.setTitle("参数编辑");
        this.addWindowListener(new DialogDefineArguments_this_windowAdapter(this));
        getContentPane().setLayout(borderLayout1);
        jPanel1.setLayout(new VFlowLayout());
        jButtonOK.setToolTipText("");
        jButtonOK.setActionCommand("jButton1");
        jButtonOK.setText("确定(O)");
        jButtonOK.addActionListener(new DialogDefineArguments_jButtonOK_actionAdapter(this));
        jButtonOK.setMnemonic('O');
        jBCancel.setMnemonic('C');
        jBCancel.setText("取消(C)");
        jBCancel.addActionListener(new DialogDefineArguments_jBCancel_actionAdapter(this));
        jBAdd.setAlignmentX((float) 0.0);
        jBAdd.setAlignmentY((float) 5.0);
        jBAdd.setMnemonic('A');
        jBAdd.setText("增加(A)");
        jBAdd.addActionListener(new DialogDefineArguments_jBAdd_actionAdapter(this));
        jBDel.setMnemonic('D');
        jBDel.setText("删除(D)");
        jBDel.addActionListener(new DialogDefineArguments_jBDel_actionAdapter(this));
        jBUp.setActionCommand("");
        jBUp.setText("上移(U)");
        jBUp.addActionListener(new DialogDefineArguments_jBUp_actionAdapter(this));
        jBDown.setToolTipText("");
        jBDown.setText("下移(B)");
        jBDown.addActionListener(new DialogDefineArguments_jBDown_actionAdapter(this));
        jPanel1.add(jButtonOK, null);
        jPanel1.add(jBCancel, null);
        jPanel1.add(jBAdd, null);
        jPanel1.add(jBDel, null);
        jPanel1.add(jBUp, null);
        jPanel1.add(jBDown, null);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        getContentPane().add(jPanel1, BorderLayout.EAST);
        jScrollPane1.getViewport().add(jTable1, null);
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.setRowHeight(20);

        // Type cells are edited through the data-type combo box, which keeps column 2 to names
        // that getTypeId can map back.
        DefaultCellEditor editor = new DefaultCellEditor(Tools.getDataTypeComboBox());
        TableColumn c = jTable1.getColumn(jTable1.getColumnName(2));
        c.setCellEditor(editor);
    }

    public static void main(String[] args) {
        System.exit(0);
    }

    void jBDel_actionPerformed(ActionEvent e) {
        jTable1.deleteSelectedRows();
    }

    void jBAdd_actionPerformed(ActionEvent e) {
        String defName = "arg";
        String defChName = "参数";
        int i = 0;
        int rowCount = jTable1.getRowCount();
        // find the first "argN" not yet used in the table
        for (i = 0; true; i++) {
            int j = 0;
            for (j = 0; j < rowCount; j++) {
                String tmp = (String) jTable1.getValueAt(j, 0);
                if (tmp.equalsIgnoreCase(defName + Integer.toString(i + 1))) {
                    break;
                }
            }
            if (j == rowCount) {
                break;
            }
        }

        int index = i + 1;
        int w = jTable1.addRow();
        // The selection is cleared first so that only the new row ends up selected.
        jTable1.clearSelection();
        jTable1.selectRow(w);
        jTable1.data.setValueAt(defName + Integer.toString(index), w, 0);
        jTable1.data.setValueAt(defChName + Integer.toString(index), w, 1);
        // New rows default to the string type. Width, format and value are left empty.
        jTable1.data.setValueAt("字符串", w, 2);
    }

    void jButtonOK_actionPerformed(ActionEvent e) {
        jTable1.acceptText();
        HashSet names = new HashSet();
        int rows = jTable1.getRowCount();
        // Names are compared case-sensitively here, so "Arg1" and "arg1" both pass. Rows with an
        // invalid name are skipped and never count as duplicates.
        for (int i = 0; i < rows; i++) {
            String enName = (String) jTable1.data.getValueAt(i, 0);
            if (!Tools.isValidString(enName)) {
                continue;
            }

            if (names.contains(enName)) {
                JOptionPane.showMessageDialog(null, "重复的参数名称：" + enName);
                // On a duplicate the dialog stays open and m_option is left unchanged.
                return;
            } else {
                names.add(enName);
                continue;
            }
        }

        m_option = JOptionPane.YES_OPTION;
        this.dispose();
    }

    void jBCancel_actionPerformed(ActionEvent e) {
        m_option = JOptionPane.CANCEL_OPTION;
        this.dispose();
    }

    void jBUp_actionPerformed(ActionEvent e) {
        int r = jTable1.getSelectedRow();
        // r is -1 when no row is selected, and row 0 has no row above it. Both cases return
        // without moving anything.
        if (r <= 0) {
            return;
        }
        // Example: with r=2, row 2 moves to index 1 and the selection follows it.
        jTable1.data.moveRow(r, r, r - 1);
        jTable1.selectRow(r - 1);
    }

    void jBDown_actionPerformed(ActionEvent e) {
        int r = jTable1.getSelectedRow();
        // Returns when no row is selected or when the last row is selected, since there is no row
        // below it.
        if (r < 0 || r >= jTable1.getRowCount() - 1) {
            return;
        }
        jTable1.data.moveRow(r, r, r + 1);
        jTable1.selectRow(r + 1);
    }

    void this_windowClosing(WindowEvent e) {
        this.dispose();
        // Routing through the Cancel handler records CANCEL_OPTION, so closing the window reports
        // the same result as pressing Cancel.
        jBCancel_actionPerformed(null);
    }
}
