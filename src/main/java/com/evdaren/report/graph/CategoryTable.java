/*
 * Panel for editing the list of category-axis names. The constructor loads the categories from a
 * GraphProperty into a one-column table and records each category's series in c_series. The Add
 * and Delete buttons go through actionPerformed to grow or shrink the table. getCategories reads
 * the edited cells back, and toString joins them with "|".
 */
package com.evdaren.report.graph;

import com.evdaren.base.swing.JTableEx;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class CategoryTable extends JPanel implements ActionListener {
	public JTableEx table;

	private JButton addButton, delButton;

	private Font font;

	/**
	 * Filled only in the constructor; adding, deleting or renaming rows does not change it.
	 */
	public Hashtable c_series = new Hashtable(); // series

	/**
	 * Static, so every CategoryTable in the JVM shares one counter: names go 分类1, 分类2 and so on,
	 * even across new panels.
	 */
	private static int count = 1; // 新添加分类名称的编号

	public CategoryTable(GraphProperty p) {

		String[] columnNames = { "分类轴定义" };

		String[] cakes = p.getCategories();

		// One row per category; duplicate names give duplicate rows but only one c_series entry.
		String[][] rowData = new String[cakes.length][1];
		for (int i = 0; i < cakes.length; i++) {
			rowData[i][0] = cakes[i];
			c_series.put(cakes[i], p.getSeries(cakes[i]));
		}

		table = new JTableEx();
		table.setModel(new DefaultTableModel(rowData, columnNames));
		table.setRowHeight(20);
		// Guarded because an empty category list leaves no row 0 to select.
		if (cakes.length > 0)
			table.selectRow(0);

		setClickCountToStart();

		setLayout(new BorderLayout());
		// 添加表格
		JScrollPane scrollPane = new JScrollPane(table);
		this.add(scrollPane);

		// 右面按钮
		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		rightPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 8));
		rightPanel.setPreferredSize(new Dimension(70, 50));

		font = new Font("宋体", Font.PLAIN, 12);
		addButton = new JButton("添加");
		addButton.setFont(font);
		addButton.addActionListener(this);
		delButton = new JButton("删除");
		delButton.setFont(font);
		delButton.addActionListener(this);

		rightPanel.add(addButton);
		rightPanel.add(delButton);

		this.add(rightPanel, BorderLayout.EAST);
	}

	/**
	 * 设置每个编辑器只需要单击一次就可以进入编辑状态
	 */
	private void setClickCountToStart() {
		for (int i = 0; i < table.getRowCount(); i++) {
			for (int j = 0; j < table.getColumnCount(); j++) {
				TableCellEditor cellEditor = table.getCellEditor(i, j);
				if (cellEditor != null) {
					if (cellEditor instanceof DefaultCellEditor) {
						((DefaultCellEditor) cellEditor).setClickCountToStart(1);
					}
				}
			}
		}
	}

	/**
	 * Reads the live model, so edits, added rows and deleted rows are all reflected. Null or blank
	 * cells are skipped and the rest are trimmed, e.g. rows " A ", "", "B" give [A, B].
	 */
	protected ArrayList getCategories() {
		ArrayList cakes = new ArrayList();
		TableModel tm = table.getModel();
		int rc = table.getRowCount();
		for (int i = 0; i < rc; ++i) {
			String s = (String) tm.getValueAt(i, 0);
			if (s == null || s.trim().length() == 0)
				continue;
			cakes.add(s.trim());
		}
		return cakes;
	}

	/**
	 * 转换成以"|"分隔的分类字符串
	 */
	public String toString() {
		// With the example above the result is A|B, and no categories give an empty string; "|" is
		// prepended only once ret is non-empty, so there is no stray separator.
		String ret = "";
		ArrayList cakes = getCategories();
		for (int i = 0; i < cakes.size(); ++i) {
			String s1 = (String) cakes.get(i);
			if (ret.length() > 0)
				ret += "|";
			ret += s1;
		}
		return ret;
	}

	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();
		if (source.equals(addButton)) {
			table.addRow(new String[] { "分类" + (count++) });
			// Reapplied so the newly added row's cell also starts editing on a single click.
			setClickCountToStart();
		} else if (source.equals(delButton)) {
			table.deleteSelectedRows();
		}
	}

	public static void main(String[] args) {
		final CategoryTable panel = new CategoryTable(new GraphProperty(""));

		JFrame frame = new JFrame();
		frame.setSize(500, 400);
		frame.getContentPane().add(panel);

		JButton btn = new JButton("ok");

		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(null, panel.toString());
			}
		});

		frame.getContentPane().add(btn, java.awt.BorderLayout.SOUTH);

		frame.show();

	}
}
