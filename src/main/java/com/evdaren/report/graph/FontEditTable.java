/*
 * Editable grid of font settings for seven graph text elements, one row each, loaded from
 * GraphProperty.getFont keyed by the row index as a string. The nested model keeps the cells in a
 * plain array and reports each column's class from row 0. That lets JTable pick checkbox editors
 * for the Boolean columns, while the constructor installs explicit editors for family, colour,
 * size and angle. toString serialises the edited rows back into one string.
 */
package com.evdaren.report.graph;

import com.evdaren.base.graph.GraphFont;
import com.evdaren.base.swing.ColorComboBox;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class FontEditTable extends JTable {

	private static class FontTableModel extends AbstractTableModel {

		private String[] columnNames;

		private Object[][] data;

		final FontEditTable fontTable;

		public Object getValueAt(int row, int col) {
			return data[row][col];
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.length;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		/**
		 * getColumnClass 返回列的数据类型，用于选择渲染器和编辑器
		 */
		public Class getColumnClass(int c) {
			// Row 0 stands for the whole column, which relies on every row holding the same types
			// and on data having at least one row; the constructor's seven rows meet both.
			return data[0][c].getClass();
		}

		/**
		 * setValueAt 表格编辑结束后，把编辑后的值更新到TableModel中
		 */
		public void setValueAt(Object value, int row, int col) {
			data[row][col] = value;
			fireTableCellUpdated(row, col);
		}

		/**
		 * isCellEditable 判断单元格是不是可以编辑，只有除了第一列之外其他列才可以编辑
		 */
		public boolean isCellEditable(int row, int col) {
			// Column 0 holds the fixed element labels.
			if (col != 0)
				return true;
			else
				return false;
		}

		public FontTableModel(FontEditTable tab, Object[][] data) {
			super();
			this.fontTable = tab;

			columnNames = new String[] { "文字位置", "字体", "自动调整大小", "大小", "粗体",
					"颜色", "竖排文字", "旋转角度" };

			this.data = data;
		}

	}

	public FontEditTable(GraphProperty p) {
		Object[][] data = new Object[7][8];
		data[0][0] = "标题";
		data[1][0] = "横轴标题";
		data[2][0] = "纵轴标题";
		data[3][0] = "横轴标签";
		data[4][0] = "纵轴标签";
		data[5][0] = "图例";
		data[6][0] = "图显示值";

		for (int i = 0; i < 7; i++) {
			// The row index doubles as the font key, e.g. row 0 reads key "0", and toString writes
			// the same index back.
			GraphFont f = p.getFont("" + i);
			data[i][1] = f.getFamily();
			// Wrapping as Boolean and Integer fixes the column classes that getColumnClass reports
			// and that toString casts back to.
			data[i][2] = new Boolean(f.isAutoResize());
			data[i][3] = new Integer(f.getSize());
			data[i][4] = new Boolean(f.isBold());
			data[i][5] = f.getColor();
			data[i][6] = new Boolean(f.isVerticalText());
			data[i][7] = new Integer(f.getAngle());
		}

		this.setModel(new FontTableModel(this, data));
		this.setRowHeight(20);
		TableColumn column = null;

		// 字体
		column = this.getColumn("字体");
		// Offers the font families installed on this machine, so the choices depend on the host.
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String fontNames[] = ge.getAvailableFontFamilyNames();

		JComboBox fontCombo = new JComboBox(fontNames);
		fontCombo.setFont(new Font("宋体", Font.PLAIN, 12));
		column.setCellEditor(new DefaultCellEditor(fontCombo));

		// 颜色支持
		column = this.getColumn("颜色");
		column.setCellRenderer(new ColorRenderer());
		column.setCellEditor(new DefaultCellEditor(new ColorComboBox()));

		// 大小
		column = this.getColumn("大小");
		column.setCellEditor(new IntEditor(new JTextField()));

		// 旋转角度
		column = this.getColumn("旋转角度");
		column.setCellEditor(new IntEditor(new JTextField()));

		// Switches every DefaultCellEditor found, including the class-based ones for Boolean
		// columns, to single-click editing.
		for (int i = 0; i < this.getRowCount(); i++) {
			for (int j = 0; j < this.getColumnCount(); j++) {
				TableCellEditor cellEditor = this.getCellEditor(i, j);
				if (cellEditor != null) {
					if (cellEditor instanceof DefaultCellEditor) {
						((DefaultCellEditor) cellEditor).setClickCountToStart(1);
					}
				}

				// Size and angle are Integer columns, whose default renderer right-aligns; the
				// cast expects a DefaultTableCellRenderer and sets it to left alignment.
				if (j == 3 || j == 7)
					((DefaultTableCellRenderer) this.getCellRenderer(i, j))
							.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
			}
		}

	}

	public String toString() {
		String ret = "";
		TableModel tm = this.getModel();
		int rc = this.getRowCount();
		for (int i = 0; i < rc; ++i) {
			String row = "";

			// Row format is index=family,auto,size,bold,colour,vertical,angle, with booleans
			// written as 1 or 0. E.g. Arial, auto on, size 12, not bold, colour int c, horizontal,
			// angle 0 gives 0=Arial,1,12,0,c,0,0. Rows are joined with &.
			row += i + "=";
			row += tm.getValueAt(i, 1);
			row += "," + (((Boolean) tm.getValueAt(i, 2)).booleanValue() ? "1" : "0");
			row += "," + tm.getValueAt(i, 3).toString();
			row += "," + (((Boolean) tm.getValueAt(i, 4)).booleanValue() ? "1" : "0");
			// The colour is read as an Integer, the same type ColorRenderer expects, and written
			// in decimal.
			row += "," + ((Integer) tm.getValueAt(i, 5)).intValue();
			row += "," + (((Boolean) tm.getValueAt(i, 6)).booleanValue() ? "1" : "0");
			row += "," + tm.getValueAt(i, 7).toString();

			if (ret.length() > 0)
				ret += "&";
			ret += row;
		}
		return ret;
	}

	public static void main(String[] args) {
		final FontEditTable table = new FontEditTable(new GraphProperty(""));

		JFrame frame = new JFrame();
		frame.setSize(500, 400);
		JScrollPane scrollPane = new JScrollPane(table);
		frame.getContentPane().add(scrollPane);

		JButton btn = new JButton("ok");

		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((DefaultTableModel) table.getModel()).removeRow(0);
				JOptionPane.showMessageDialog(null, table.toString());
			}
		});

		frame.getContentPane().add(btn, java.awt.BorderLayout.SOUTH);

		frame.show();

	}

}
