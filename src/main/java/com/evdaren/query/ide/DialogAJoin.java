/*
 * Modal dialog that edits one join action held as a Segment string. setAction spreads its name,
 * DataSet, Exp, SCol and TCol keys over the join-type combo, the dataset list, the expression pane
 * and the two column lists, and getAction collects them back into a new Segment. Source columns
 * come from the dataset passed to the constructor. Target columns are reloaded from the manager
 * each time a dataset is picked. After the dialog closes, getOption tells OK (0) from cancel (2).
 */
package com.evdaren.query.ide;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.query.dataset.XDataSet;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class DialogAJoin extends JDialog
    implements DialogAction {
	
	
    JPanel panel1 = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    JButton jBCancel = new JButton();
    JButton jBOK = new JButton();
    JListEx JTCol = new JListEx();
    JScrollPane jScrollPane12 = new JScrollPane();
    JLabel jLabel21 = new JLabel();
    JScrollPane jScrollPane8 = new JScrollPane();
    JTextPane JExp = new JTextPane();
    JScrollPane jScrollPane7 = new JScrollPane();
    JLabel jLabel11 = new JLabel();
    JScrollPane jScrollPane11 = new JScrollPane();
    JLabel jLabel22 = new JLabel();
    JListEx JDataSet = new JListEx();
    JLabel jLabel10 = new JLabel();
    JListEx JSCol = new JListEx();
    JLabel jLabel1 = new JLabel();
	
	
    JComboBoxEx jCBJoinType = new JComboBoxEx();
    /**
     * Dataset whose column names fill the source column list.
     */
    XDataSet XDS;
    /**
     * Supplies every dataset name for the left list and, by name, the dataset whose columns fill
     * the target list.
     */
    XDataSetManager XDSM;
    /**
     * Stays -1 until a button closes the dialog; OK sets 0 and cancel sets 2.
     */
    int m_option = -1;

    public DialogAJoin(Frame f, XDataSet XDS, XDataSetManager XDSM) {
        super(f, "连接", true);
        this.XDS = XDS;
        this.XDSM = XDSM;
        // jbInit must run before init, because it registers the dataset selection listener and
        // places the lists that init fills. Any exception is shown to the user and the dialog is
        // still built, possibly only partly filled.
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
    	// setAction selects one of these labels through QueryMain.getActionLabel, and getAction
    	// passes the chosen one to QueryMain.convert.
    	String[] joinType = {"完全连接","左连接","右连接","连接"};
    	Tools.resetListItems(jCBJoinType,joinType);
    	
        // Adds every dataset name the manager reports, in its iteration order.
        Iterator It = XDSM.dsNames().iterator();
        while (It.hasNext()) {
            String ds = (String) It.next();
            JDataSet.data.addElement(ds);
        }
        Tools.resetListItems(JSCol, XDS.getColumnNames().toArray());
    }

    private void jbInit() throws Exception {
        panel1.setLayout(xYLayout1);
        jBCancel.setMnemonic('C');
        jBCancel.setText("取消(C)");
        jBCancel.addActionListener(new DialogAJoin_jBCancel_actionAdapter(this));
        jBOK.setMnemonic('O');
        jBOK.setText("确定(O)");
        jBOK.addActionListener(new DialogAJoin_jBOK_actionAdapter(this));
        // Several target columns may be picked at once; getAction stores them all.
        JTCol.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jLabel21.setText("源选出字段");
        JExp.setText("");
        jLabel11.setText("关联表达式");
        jLabel22.setText("目标选出字段");
        // Single selection, so JDataSet_valueChanged always resolves at most one dataset.
        JDataSet.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JDataSet.addListSelectionListener(new DialogAJoin_JDataSet_listSelectionAdapter(this));
        jLabel10.setText("连接到数据集");
        JSCol.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jLabel1.setText("连接类型");
        getContentPane().add(panel1);
        panel1.add(jLabel1, new XYConstraints(11, 7, -1, -1));
        panel1.add(jCBJoinType, new XYConstraints(74, 5, 174, -1));
        panel1.add(jLabel10, new XYConstraints(11, 37, 104, -1));
        panel1.add(jScrollPane7, new XYConstraints(11, 59, 147, 122));
        panel1.add(jLabel11, new XYConstraints(11, 187, -1, -1));
        panel1.add(jScrollPane8, new XYConstraints(11, 206, 147, 112));
        panel1.add(jScrollPane12, new XYConstraints(325, 59, 147, 258));
        panel1.add(jLabel21, new XYConstraints(169, 37, 79, -1));
        panel1.add(jScrollPane11, new XYConstraints(168, 59, 147, 258));
        panel1.add(jLabel22, new XYConstraints(326, 37, 81, -1));
        panel1.add(jBOK, new XYConstraints(314, 330, -1, -1));
        panel1.add(jBCancel, new XYConstraints(395, 330, -1, -1));
        jScrollPane11.getViewport().add(JSCol, null);
        jScrollPane12.getViewport().add(JTCol, null);
        jScrollPane8.getViewport().add(JExp, null);
        jScrollPane7.getViewport().add(JDataSet, null);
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
     * Runs on every selection change, including the one setAction triggers. An empty or cleared
     * selection returns early and leaves the previous target columns in place.
     */
    void JDataSet_valueChanged(ListSelectionEvent e) {
        String ds = (String) JDataSet.getSelectedValue();
        if (!Tools.isValidString(ds)) {
            return;
        }
        Tools.resetListItems(JTCol, XDSM.getXDS(ds).getColumnNames().toArray());
    }

    /**
     * Order matters here. Selecting the dataset first fires JDataSet_valueChanged, which fills
     * JTCol, so the TCol names can then be matched to indices. Keys that are missing or empty
     * leave their control as it was, but the join type is always applied.
     */
    public void setAction(String action) {
        if (!Tools.isValidString(action))return;
        Segment s = new Segment(action);
        String str;
        str = s.get("DataSet");
        if (Tools.isValidString(str)) {
            JDataSet.setSelectedValue(str, true);
        }
        str = s.get("Exp");
        if (Tools.isValidString(str)) {
            JExp.setText(str);
        }
        str = s.get("SCol");
        if (Tools.isValidString(str)) {
            JSCol.setSelectedIndices(Tools.getItemsIndex(JSCol.getModel(), str));
        }
        str = s.get("TCol");
        if (Tools.isValidString(str)) {
            JTCol.setSelectedIndices(Tools.getItemsIndex(JTCol.getModel(), str));
        }
        // The stored name is mapped to its display label before it is selected.
        jCBJoinType.setSelectedItem(QueryMain.getActionLabel(s.get("name")));
    }

    /**
     * Writes all five keys even when a value is empty or nothing is selected. The combo label is
     * mapped back to a stored name, and each column list's selection is wrapped in a Section and
     * stored as its string form.
     */
    public String getAction() {
        Segment s = new Segment();
        String v;
        v = (QueryMain.convert(((String) jCBJoinType.getSelectedItem())));
        s.put("name", v);
        v = (String) JDataSet.getSelectedValue();
        s.put("DataSet", v);
        v = JExp.getText();
        s.put("Exp", v);
        v = new Section(JSCol.getSelectedValues()).toString();
        s.put("SCol", v);
        v = new Section(JTCol.getSelectedValues()).toString();
        s.put("TCol", v);
        return s.toString();
    }
}
