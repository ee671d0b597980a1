package com.evdaren.base.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 类功能说明: 日期选择对话框, 按月显示日期表格
 */
public class DateChooser extends JDialog implements ActionListener {
    static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    Calendar cal = Calendar.getInstance();
    Calendar selected = null;
    JLabel jLabelMonth = new JLabel("", SwingConstants.CENTER);
    JButton[] days = new JButton[42];
    JButton jBPrevYear = new JButton("<<");
    JButton jBPrevMonth = new JButton("<");
    JButton jBNextMonth = new JButton(">");
    JButton jBNextYear = new JButton(">>");
    JButton jBOK = new JButton("确定(O)");
    JButton jBCancel = new JButton("取消(C)");
    Color dayBackground;

    public DateChooser(Frame owner, boolean modal) {
        super(owner, "选择日期", modal);
        JPanel top = new JPanel(new BorderLayout());
        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
        left.add(jBPrevYear);
        left.add(jBPrevMonth);
        right.add(jBNextMonth);
        right.add(jBNextYear);
        top.add(left, BorderLayout.WEST);
        top.add(jLabelMonth, BorderLayout.CENTER);
        top.add(right, BorderLayout.EAST);

        JPanel grid = new JPanel(new GridLayout(7, 7, 1, 1));
        for (int i = 0; i < 7; i++)
            grid.add(new JLabel(WEEK[i], SwingConstants.CENTER));
        for (int i = 0; i < days.length; i++) {
            days[i] = new JButton();
            days[i].setMargin(new Insets(1, 1, 1, 1));
            days[i].addActionListener(this);
            grid.add(days[i]);
        }
        dayBackground = days[0].getBackground();

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(jBOK);
        bottom.add(jBCancel);
        jBOK.setMnemonic('O');
        jBCancel.setMnemonic('C');

        JButton[] b = {jBPrevYear, jBPrevMonth, jBNextMonth, jBNextYear, jBOK, jBCancel};
        for (int i = 0; i < b.length; i++)
            b[i].addActionListener(this);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(grid, BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(jBOK);
        setSize(340, 300);
        refresh();
    }

    public void initDate(Calendar c) {
        cal = (Calendar) c.clone();
        refresh();
    }

    /* 选中的日期, 取消时为 null */
    public Calendar getSelectedDate() {
        return selected;
    }

    void refresh() {
        jLabelMonth.setText(cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月");
        Calendar first = (Calendar) cal.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int count = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int today = cal.get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < days.length; i++) {
            int d = i - offset + 1;
            boolean in = d >= 1 && d <= count;
            days[i].setText(in ? Integer.toString(d) : "");
            days[i].setEnabled(in);
            days[i].setBackground(in && d == today ? Color.orange : dayBackground);
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        if (s == jBOK) {
            selected = (Calendar) cal.clone();
            dispose();
            return;
        }
        if (s == jBCancel) {
            selected = null;
            dispose();
            return;
        }
        if (s == jBPrevYear)
            cal.add(Calendar.YEAR, -1);
        else if (s == jBNextYear)
            cal.add(Calendar.YEAR, 1);
        else if (s == jBPrevMonth)
            cal.add(Calendar.MONTH, -1);
        else if (s == jBNextMonth)
            cal.add(Calendar.MONTH, 1);
        else
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(((JButton) s).getText()));
        refresh();
    }
}
