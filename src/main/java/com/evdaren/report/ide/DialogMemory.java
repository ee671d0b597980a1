/*
 * A modal dialog that shows the JVM's total, maximum and free heap sizes in three fields the user
 * cannot edit. A button requests garbage collection and then reads the values again. The
 * constructor builds the layout, sizes and centres the window and fills the fields once.
 * refreshMemory is the only method that reads the values; the constructor and the clean handler
 * both call it.
 */
package com.evdaren.report.ide;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.tool.Tools;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class DialogMemory extends JDialog {
    JPanel panel1 = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    JButton jBClose = new JButton();
    JButton jBClean = new JButton();
    JLabel jLabel1 = new JLabel();
    JFormattedTextField jTFTotal = new JFormattedTextField();
    JLabel jLabel2 = new JLabel();
    JFormattedTextField jTFMax = new JFormattedTextField();
    JLabel jLabel3 = new JLabel();
    JFormattedTextField jTFFree = new JFormattedTextField();

    public DialogMemory(JFrame frame) {
        // The true argument makes the dialog modal under the given frame.
        super(frame, "内存清理", true);

        try {
            this.jbInit();
            // pack sizes the window to its components before it is positioned and fixed in size.
            this.pack();
            Tools.centerWindow(this);
            this.setResizable(false);
            // The fields are filled after layout, so they show real numbers as soon as the dialog
            // appears.
            this.refreshMemory();
        } catch (Exception e) {
            // Setup errors are handed to the shared exception display rather than thrown to the
            // caller.
            Tools.showException(e);
        }

    }

    private void jbInit() throws Exception {
        this.panel1.setLayout(this.xYLayout1);
        this.jBClose.setMnemonic('C');
        this.jBClose.setText("关闭(C)");
        this.jBClose.addActionListener(new DialogMemory_jBClose_actionAdapter(this));
        this.jBClean.setMnemonic('Q');
        this.jBClean.setText("清理(Q)");
        this.jBClean.addActionListener(new DialogMemory_jBClean_actionAdapter(this));
        this.jLabel1.setText("虚拟机使用的总内存");
        this.jLabel2.setText("虚拟机需要的最大内存");
        this.jLabel3.setText("可以分配的自由内存");
        this.jTFTotal.setBackground(UIManager.getColor("Button.background"));
        // Disabling each field stops the user from editing it, and the disabled text colour set
        // per field keeps the value readable. Each figure gets its own colour: black, magenta or
        // blue.
        this.jTFTotal.setEnabled(false);
        this.jTFTotal.setBorder(BorderFactory.createEtchedBorder());
        this.jTFTotal.setToolTipText("");
        this.jTFTotal.setDisabledTextColor(Color.black);
        this.jTFTotal.setEditable(true);
        this.jTFTotal.setHorizontalAlignment(JFormattedTextField.CENTER);
        this.jTFMax.setBackground(UIManager.getColor("Button.background"));
        this.jTFMax.setEnabled(false);
        this.jTFMax.setBorder(BorderFactory.createEtchedBorder());
        this.jTFMax.setDisabledTextColor(Color.magenta);
        this.jTFMax.setEditable(true);
        this.jTFMax.setText("");
        this.jTFMax.setHorizontalAlignment(JFormattedTextField.CENTER);
        this.jTFFree.setBackground(UIManager.getColor("Button.background"));
        this.jTFFree.setEnabled(false);
        this.jTFFree.setBorder(BorderFactory.createEtchedBorder());
        this.jTFFree.setDisabledTextColor(Color.blue);
        this.jTFFree.setEditable(true);
        this.jTFFree.setText("");
        this.jTFFree.setHorizontalAlignment(JFormattedTextField.CENTER);
        this.getContentPane().add(this.panel1);
        this.panel1.add(this.jTFTotal, new XYConstraints(9, 27, 153, -1));
        this.panel1.add(this.jLabel1, new XYConstraints(9, 8, -1, -1));
        this.panel1.add(this.jLabel2, new XYConstraints(9, 53, -1, -1));
        this.panel1.add(this.jTFMax, new XYConstraints(9, 72, 153, -1));
        this.panel1.add(this.jLabel3, new XYConstraints(9, 98, -1, -1));
        this.panel1.add(this.jTFFree, new XYConstraints(9, 117, 153, -1));
        this.panel1.add(this.jBClean, new XYConstraints(189, 64, -1, -1));
        this.panel1.add(this.jBClose, new XYConstraints(189, 26, -1, -1));
    }

    void jBClose_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    void jBClean_actionPerformed(ActionEvent e) {
        // System.gc is only a request to the JVM, so the refreshed figures may or may not change.
        System.gc();
        // The refresh comes after the request so the fields show the state after any collection.
        this.refreshMemory();
    }

    void refreshMemory() {
        // Each value is a raw byte count from Runtime. Total is the heap currently reserved, max
        // is the most the JVM will try to use, and free is the unused part of total. For example,
        // a 64 MB total heap shows as 67108864.
        long memory = Runtime.getRuntime().totalMemory();
        this.jTFTotal.setValue(new Long(memory));
        memory = Runtime.getRuntime().maxMemory();
        this.jTFMax.setValue(new Long(memory));
        memory = Runtime.getRuntime().freeMemory();
        this.jTFFree.setValue(new Long(memory));
    }
}
