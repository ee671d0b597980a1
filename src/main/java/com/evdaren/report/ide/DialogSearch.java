package com.evdaren.report.ide;

import com.evdaren.report.control.EditControl;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 查找和替换
 */
class DialogSearch extends JDialog implements ActionListener {
    EditControl control;
    JTextField jTFFind = new JTextField(20);
    JTextField jTFReplace = new JTextField(20);
    JLabel jLReplace = new JLabel("替换为:");
    JCheckBox jCBCase = new JCheckBox("区分大小写");
    JCheckBox jCBWhole = new JCheckBox("全字匹配");
    JCheckBox jCBExp = new JCheckBox("在表达式中查找");
    JButton jBFind = new JButton("查找下一个");
    JButton jBReplace = new JButton("替换");
    JButton jBReplaceAll = new JButton("全部替换");
    JButton jBClose = new JButton("关闭");

    public DialogSearch(JFrame owner) {
        super(owner, "查找", false);
        JPanel fields = new JPanel(new DialogLayout(10, 5));
        fields.add(new JLabel("查找内容:"));
        fields.add(jTFFind);
        fields.add(jLReplace);
        fields.add(jTFReplace);
        JPanel options = new JPanel(new GridLayout(3, 1));
        options.add(jCBCase);
        options.add(jCBWhole);
        options.add(jCBExp);
        JPanel center = new JPanel(new BorderLayout(0, 8));
        center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        center.add(fields, BorderLayout.NORTH);
        center.add(options, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(4, 1, 0, 5));
        buttons.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 8));
        buttons.add(jBFind);
        buttons.add(jBReplace);
        buttons.add(jBReplaceAll);
        buttons.add(jBClose);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(east, BorderLayout.EAST);
        jBFind.addActionListener(this);
        jBReplace.addActionListener(this);
        jBReplaceAll.addActionListener(this);
        jBClose.addActionListener(this);
        getRootPane().setDefaultButton(jBFind);
    }

    //cmd: 235 查找, 240 替换
    void setControl(EditControl control, int cmd) {
        this.control = control;
        boolean replace = cmd == 240;
        setTitle(replace ? "替换" : "查找");
        jLReplace.setEnabled(replace);
        jTFReplace.setEnabled(replace);
        jBReplace.setEnabled(replace);
        jBReplaceAll.setVisible(replace);
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == jBClose) {
            dispose();
            return;
        }
        String find = jTFFind.getText();
        if (find.length() == 0) {
            return;
        }
        control.setSearchConfig(find, jTFReplace.getText(), jCBCase.isSelected(),
                jCBWhole.isSelected(), jCBExp.isSelected());
        if (src == jBReplaceAll) {
            int n = control.replaceAll();
            control.repaint();
            JOptionPane.showMessageDialog(this, "共替换 " + n + " 处");
            return;
        }
        boolean found = src == jBFind ? control.search() : control.replace();
        if (!found) {
            JOptionPane.showMessageDialog(this, "找不到\"" + find + "\"");
        }
        control.repaint();
    }
}
