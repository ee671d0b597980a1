/*
 * A modal dialog for binding a column of an XDataSet to a dimension read from a dimension file.
 * The constructor builds the layout and fills the column list from the dataset. The dimension list
 * is filled only when a file is loaded, either by pressing Enter in the file field or through
 * setAction. getAction turns the current selections into a Segment string, and setAction restores
 * them from one. After the dialog closes, callers read getOption to learn whether OK or Cancel
 * ended it.
 */
package com.evdaren.query.ide;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.query.dataset.XDataSet;
import com.evdaren.query.dimension.DimensionsManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class DialogABind extends JDialog implements DialogAction {
    JPanel panel1 = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    JListEx BColName = new JListEx();
    JLabel jLabel19 = new JLabel();
    JListEx BDimName = new JListEx();
    JLabel jLabel24 = new JLabel();
    JButton jBBindFile = new JButton();
    JScrollPane jScrollPane13 = new JScrollPane();
    JLabel jLabel20 = new JLabel();
    JTextField BDimFile = new JTextField();
    JScrollPane jScrollPane14 = new JScrollPane();
    JButton jBCancel = new JButton();
    JButton jBOK = new JButton();
    XDataSet XDS;
    /**
     * Starts as CLOSED_OPTION, so closing the window from its title bar leaves this value
     * unchanged; only the OK and Cancel handlers overwrite it.
     */
    int m_option = JOptionPane.CLOSED_OPTION;

    /**
     * constructor
     * 
     * @param frame
     *            java.awt.Frame
     */
    public DialogABind(Frame frame, XDataSet xds) {
        super(frame, "绑定维", true);
        XDS = xds;
        // Any exception while building is shown to the user rather than thrown, so the constructor
        // still returns a dialog, possibly half built.
        try {
            jbInit();
            init();
            Tools.centerWindow(this);
            this.getRootPane().setDefaultButton(jBOK);
            jBOK.requestFocus();
            pack();
        } catch (Exception exception) {
            Tools.showException( exception);
        }
    }

    void init() {
        // Requires XDS to be non-null; the column list is replaced with the dataset's column names
        // in their returned order.
        Tools.resetListItems(BColName, XDS.getColumnNames().toArray());
    }

    /**
     * 初始化ui
     * 
     * @throws Exception
     */
    private void jbInit() throws Exception {
        panel1.setLayout(xYLayout1);
        jLabel19.setText("要绑定的列名");
        jLabel24.setText("选择要绑定的维");
        jBBindFile.setText("...");
        jBBindFile.addActionListener(new DialogABind_jBBindFile_actionAdapter(this));
        jLabel20.setText("维文件");
        BDimFile.setText("");
        // A text field's ActionListener fires on Enter, which loads the typed file and refills the
        // dimension list.
        BDimFile.addActionListener(new DialogABind_BDimFile_actionAdapter(this));
        jBCancel.setMnemonic('C');
        jBCancel.setText("取消(C)");
        jBCancel.addActionListener(new DialogABind_jBCancel_actionAdapter(this));
        jBOK.setMnemonic('O');
        jBOK.setText("确定(O)");
        jBOK.addActionListener(new DialogABind_jBOK_actionAdapter(this));
        this.getContentPane().add(panel1);
        panel1.add(jLabel20, new XYConstraints(16, 25, 36, 18));
        panel1.add(BDimFile, new XYConstraints(59, 21, 250, -1));
        panel1.add(jLabel24, new XYConstraints(15, 50, -1, -1));
        panel1.add(jScrollPane13, new XYConstraints(15, 72, 154, 214));
        panel1.add(jLabel19, new XYConstraints(185, 50, -1, -1));
        panel1.add(jScrollPane14, new XYConstraints(185, 72, 154, 214));
        panel1.add(jBBindFile, new XYConstraints(310, 17, 28, -1));
        panel1.add(jBOK, new XYConstraints(353, 18, -1, -1));
        panel1.add(jBCancel, new XYConstraints(353, 54, -1, -1));
        jScrollPane14.getViewport().add(BColName, null);
        jScrollPane13.getViewport().add(BDimName, null);
    }

    /**
     * 动作-选择维文件
     * 
     * @param e
     *            ActionEvent
     */
    void jBBindFile_actionPerformed(ActionEvent e) {
        // If the chooser returns null, the field keeps its previous text; picking a file here only
        // sets the path and does not load its dimensions.
        File f = Tools.getFile(AppConstants.DIM_EXTNAME);
        if (f != null) {
            BDimFile.setText(f.getAbsolutePath());
        }
    }

    public int getOption() {
        return m_option;
    }

    /**
     * 动作-确定
     * 
     * @param e
     *            ActionEvent
     */
    void jBOK_actionPerformed(ActionEvent e) {
        m_option = JOptionPane.OK_OPTION;
        // Disposing the modal dialog releases the caller waiting on it, which can then read
        // m_option.
        dispose();
    }

    /**
     * 动作-取消
     * 
     * @param e
     *            ActionEvent
     */
    void jBCancel_actionPerformed(ActionEvent e) {
        m_option = JOptionPane.CANCEL_OPTION;
        dispose();
    }

    /*
     * 重置某个组件条目
     */
    void refreshItems(Object c, Object[] items) {
        if (c instanceof JListEx) {
            JListEx v = (JListEx) c;
            v.data.removeAllElements();
            for (int i = 0; i < items.length; i++) {
                v.data.addElement(items[i]);
            }
        } else if (c instanceof JComboBoxEx) {
            JComboBoxEx v = (JComboBoxEx) c;
            v.data.removeAllElements();
            for (int i = 0; i < items.length; i++) {
                v.data.addElement(items[i]);
            }

        }
    }

    /**
     * 设置功能操作对象
     * 
     * @param aObject
     *            String
     */
    public void setAction(String aObject) {
        if (!Tools.isValidString(aObject))
            return;
        // DimFile is applied before DimName because selecting a dimension needs the list already
        // filled from that file; each empty or invalid value is skipped, leaving that control as
        // it was.
        Segment seg = new Segment(aObject);
        String tValue = "";
        tValue = seg.get("ColName");
        if (Tools.isValidString(tValue)) {
            BColName.setSelectedValue(tValue, true);
        }
        tValue = seg.get("DimFile");
        if (Tools.isValidString(tValue)) {
            BDimFile.setText(tValue);
            // Passing null is fine here because the handler never reads its event.
            BDimFile_actionPerformed(null);
        }
        tValue = seg.get("DimName");
        if (Tools.isValidString(tValue)) {
            BDimName.setSelectedValue(tValue, true);
        }
    }

    /**
     * 获得功能操作对象
     * 
     * @return String
     */
    public String getAction() {
        // The name entry tags the string with the bind action so whoever consumes it can tell
        // which action it describes; the keys match those read back by setAction.
        Segment seg = new Segment();
        seg.put("name", QueryMain.ACTION_BIND);
        String tValue = "";
        // With no selection, the value stored for this key is whatever getSelectedValue returns.
        tValue = (String) BColName.getSelectedValue();
        seg.put("ColName", tValue);
        tValue = BDimFile.getText();
        seg.put("DimFile", tValue);
        tValue = (String) BDimName.getSelectedValue();
        seg.put("DimName", tValue);
        return seg.toString();
    }

    void BDimFile_actionPerformed(ActionEvent e) {
        String filename = BDimFile.getText();
        try {
            // Any failure, including a Throwable from reading the file or its names, is reported
            // to the user, and refreshItems is then skipped, so the dimension list keeps its
            // earlier items.
            DimensionsManager dm = new DimensionsManager(filename);
            String[] names = dm.getDimNames();
            refreshItems(BDimName, names);
        } catch (Throwable ee) {
            Tools.showException( ee);
        }
    }
}
