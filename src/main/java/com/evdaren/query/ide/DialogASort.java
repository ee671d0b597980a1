/*
 * Modal dialog that edits a sort action. A two-column table holds one row per sort key: a column
 * name and a direction shown as 升序 or 降序. Rows come from the add button or from dragging a name
 * out of the result column list. The drag is handled with press and release handlers plus the
 * CANDROP flag, which enter and exit events on the table and its scroll pane keep up to date.
 * setAction parses the SortExp key into rows, getAction writes them back with directions as A or
 * D, and getOption reports 0 for OK or 2 for cancel.
 */
package com.evdaren.query.ide;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.query.dataset.XDataSet;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DialogASort extends JDialog
    implements DialogAction {
	
	
    JPanel panel1 = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    JButton jBCancel = new JButton();
    JButton jBOK = new JButton();
    JButton jBSAdd = new JButton();
    JScrollPane jScrollPane3 = new JScrollPane();
    JButton jBSDel = new JButton();
    /**
     * Column 0 holds a column name, and column 1 holds a direction label that is edited through
     * the combo set up in jbInit.
     */
    JTableEx SSortExp = new JTableEx("列名,排序");
    JLabel jLabel1 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JListEx jListResult = new JListEx();
	
    XDataSet XDS;
    int m_option = -1;
    /**
     * True while the pointer is over the sort table or its scroll pane; jListResult_mouseReleased
     * only drops a column while it is set.
     */
    boolean CANDROP = false;

    public DialogASort(Frame f, XDataSet XDS) {
        super(f, "排序", true);
        this.XDS = XDS;
        try {
            jbInit();
            init();
            pack();
            Tools.centerWindow(this);
            getRootPane().setDefaultButton(jBOK);
            jBOK.requestFocus();
        } catch (Exception e) {
            Tools.showException(e);
        }
    }

    void init() {
        Tools.resetListItems(jListResult, XDS.getColumnNames().toArray());
    }

    private void jbInit() throws Exception {
        panel1.setLayout(xYLayout1);
        jBCancel.setMnemonic('C');
        jBCancel.setText("取消(C)");
        jBCancel.addActionListener(new DialogASort_jBCancel_actionAdapter(this));
        jBOK.setMnemonic('O');
        jBOK.setText("确定(O)");
        jBOK.addActionListener(new DialogASort_jBOK_actionAdapter(this));
        jBSAdd.setText("增加");
        jBSAdd.addActionListener(new DialogASort_jBSAdd_actionAdapter(this));
        jBSDel.setText("删除");
        jBSDel.addActionListener(new DialogASort_jBSDel_actionAdapter(this));
        jLabel1.setText("结果集字段 (拖动编辑)");
        jListResult.addMouseListener(new DialogASort_jListResult_mouseAdapter(this));
        jScrollPane3.addMouseListener(new DialogASort_jScrollPane3_mouseAdapter(this));
        SSortExp.addMouseListener(new DialogASort_SSortExp_mouseAdapter(this));
        getContentPane().add(panel1);
        panel1.add(jScrollPane3, new XYConstraints(178, 41, 186, 207));
        panel1.add(jBSDel, new XYConstraints(273, 10, 91, -1));
        panel1.add(jBSAdd, new XYConstraints(178, 10, 91, -1));
        panel1.add(jScrollPane1, new XYConstraints(13, 41, 156, 207));
        panel1.add(jLabel1, new XYConstraints(12, 17, -1, -1));
        panel1.add(jBOK, new XYConstraints(192, 259, -1, -1));
        panel1.add(jBCancel, new XYConstraints(274, 259, -1, -1));
        jScrollPane1.getViewport().add(jListResult, null);
        jScrollPane3.getViewport().add(SSortExp, null);

        // Limits the direction cell to the two labels that convertSort maps to A and D.
        JComboBox comboBox = new JComboBox(new String[] {
            "升序", "降序"});
        DefaultCellEditor dce = new DefaultCellEditor(comboBox);
        SSortExp.getColumn("排序").setCellEditor(dce);
    }

    /**
     * New rows get an empty name, and getAction skips them until a name is typed or dropped.
     */
    void jBSAdd_actionPerformed(ActionEvent e) {
        String[] values = {
            "", "升序"};
        SSortExp.addRow(values);
    }

    void jBSDel_actionPerformed(ActionEvent e) {
        SSortExp.deleteSelectedRows();
    }

    public int getOption() {
        return m_option;
    }

    void jBOK_actionPerformed(ActionEvent e) {
        m_option = 0;
        dispose();
    }

    void jBCancel_actionPerformed(ActionEvent e) {
        m_option = 2;
        dispose();
    }

    /**
     * Parses SortExp as comma-separated entries, each a name and a direction split on whitespace.
     * For example, "amount D,name A" adds the rows (amount, 降序) and (name, 升序). Rows are appended
     * to any rows already in the table. An entry with no direction token makes the second
     * nextToken throw NoSuchElementException after its row has been added.
     */
    public void setAction(String action) {
        if (!Tools.isValidString(action)) {
            return;
        }
        Segment s = new Segment(action);
        String SortExp = s.get("SortExp");
        if (Tools.isValidString(SortExp)) {
            StringTokenizer st1 = new StringTokenizer(SortExp, ",");
            while (st1.hasMoreTokens()) {
                String key = st1.nextToken();
                StringTokenizer st2 = new StringTokenizer(key);
                int row = SSortExp.addRow();
                SSortExp.setValueAt(st2.nextToken(), row, 0);
                SSortExp.setValueAt(convertSort(st2.nextToken()), row, 1);
            }
        } else {
            return;
        }
    }

    /**
     * Maps both ways and ignores case: the labels become A and D, and A and D become the labels.
     * Anything else comes back unchanged, so an unknown direction passes straight through in both
     * setAction and getAction.
     */
    private String convertSort(String sort) {
        if (sort.equalsIgnoreCase("升序")) {
            return "A";
        } else if (sort.equalsIgnoreCase("降序")) {
            return "D";
        } else if (sort.equalsIgnoreCase("A")) {
            return "升序";
        } else if (sort.equalsIgnoreCase("D")) {
            return "降序";
        } else {
            return sort;
        }
    }

    /**
     * Rows with an empty name are dropped, and an empty direction defaults to A. Each kept row
     * adds a leading comma that substring(1) removes. For example, the rows (amount, 降序) and
     * (name, empty) give ",amount D,name A" and then "amount D,name A". With no kept rows, the
     * SortExp key is left out.
     */
    public String getAction() {
        Segment s = new Segment();
        SSortExp.acceptText();
        s.put("name", QueryMain.ACTION_SORT);
        String SortExp = "";
        int a = SSortExp.getRowCount();
        for (int i = 0; i < a; i++) {
            String key = (String) SSortExp.getValueAt(i, 0);
            if (Tools.isValidString(key)) {
                SortExp += "," + key;
                key = (String) SSortExp.getValueAt(i, 1);
                if (!Tools.isValidString(key)) {
                    key = "A";
                } else {
                    key = convertSort(key);
                }
                SortExp += " " + key;
            }
        }
        if (Tools.isValidString(SortExp)) {
            s.put("SortExp", SortExp.substring(1));
        }
        return s.toString();
    }

    /**
     * AWT delivers the release to the list where the press began, wherever the pointer is, so
     * CANDROP decides whether the release counts as a drop on the table. The list is re-enabled
     * and the cursor reset first, so both also happen when nothing is dropped.
     */
    void jListResult_mouseReleased(MouseEvent e) {
        jListResult.setEnabled(true);
        setCursor(Cursor.getDefaultCursor());
        if(CANDROP) {
            // A negative return means no row was filled; otherwise that row gets the 升序 direction.
            int row = Tools.copySelectedValue("",jListResult,SSortExp);
            if(row>=0) SSortExp.setValueAt("升序",row,1);
        }
    }

    /**
     * Starts a drag only when a column is selected. Disabling the list keeps that selection from
     * changing while the pointer moves across it.
     */
    void jListResult_mousePressed(MouseEvent e) {
        if (jListResult.getSelectedIndex() == -1) {
            return;
        }
        jListResult.setEnabled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    void jScrollPane3_mouseExited(MouseEvent e) {
        CANDROP = false;
    }

    /**
     * Both the table and its scroll pane set the flag, so a drop counts anywhere over the scroll
     * pane, not only over table rows.
     */
    void jScrollPane3_mouseEntered(MouseEvent e) {
        CANDROP = true;
    }

    void SSortExp_mouseEntered(MouseEvent e) {
        CANDROP = true;
    }

    void SSortExp_mouseExited(MouseEvent e) {
        CANDROP = false;
    }
}
