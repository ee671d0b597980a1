/*
 * Edits a graph's alarm lines in a four-column table (name, alarm value, line type, color), with
 * add and delete buttons beside it. Rows are loaded from the GraphProperty once, at construction.
 * After that, all edits live only in the table model, and toString reads the result back out as
 * text. Line types are shown as display text and converted back to stored values on output, while
 * colors stay packed RGB Integers throughout.
 */
package com.evdaren.report.graph;

import com.evdaren.base.swing.ColorComboBox;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class AlarmLineTable extends JPanel implements ActionListener {
	JTableEx table;

	private JButton addButton;

	private JButton delButton;

	private Font font;

	public AlarmLineTable(GraphProperty graphProperty) {
		// 表头
		final String[] columnNames = { "名称", "警戒值", "线型", "颜色" };

		ArrayList alarmLines = graphProperty.getAlarmLines();
		final Object[][] rowData = new Object[alarmLines.size()][4];

		for (int i = 0; i < alarmLines.size(); i++) {
			AlarmLine alarmLine = (AlarmLine) alarmLines.get(i);
			rowData[i][0] = alarmLine.getName();
			rowData[i][1] = alarmLine.getAlarmValue();
			// The table holds the line type's display text, not the stored value; toString
			// converts it back with dispToValue.
			rowData[i][2] = LineTypeBox.valueToDisp(alarmLine.getLineType());
			rowData[i][3] = alarmLine.getColor();
		}

		table = new JTableEx();
		DefaultTableModel model = new DefaultTableModel(rowData, columnNames);
		table.setModel(model);

		table.setRowHeight(20);

		TableColumn column = null;
		column = table.getColumn("线型");
		column.setCellEditor(new DefaultCellEditor(new LineTypeBox()));

		column = table.getColumn("颜色");
		column.setCellRenderer(new ColorRenderer());
		column.setCellEditor(new DefaultCellEditor(new ColorComboBox()));

		// This must run after the editors are installed. It only visits existing cells, so with no
		// rows it changes nothing.
		setClickCountToStart();

		setLayout(new BorderLayout());

		JScrollPane scroller = new JScrollPane(table);
		add(scroller);

		// 把表格与按钮分开
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 8));

		buttonPanel.setPreferredSize(new Dimension(70, 50));

		font = new Font("宋体", Font.PLAIN, 12);

		addButton = new JButton("添加");
		addButton.setFont(font);
		addButton.addActionListener(this);

		delButton = new JButton("删除");
		delButton.setFont(font);
		delButton.addActionListener(this);

		buttonPanel.add(addButton);
		buttonPanel.add(delButton);

		add(buttonPanel, BorderLayout.EAST);
	}

	// 单击即开始编辑
	private void setClickCountToStart() {
		for (int i = 0; i < table.getRowCount(); i++) {
			for (int j = 0; j < table.getColumnCount(); j++) {
				TableCellEditor itemEditor = table.getCellEditor(i, j);
				if (itemEditor != null) {
					if (itemEditor instanceof DefaultCellEditor) {
						DefaultCellEditor editor = (DefaultCellEditor) itemEditor;
						editor.setClickCountToStart(1);
					}

				}
			}
		}
	}

	/**
	 * Serialises each row as name=value,lineType,rgb and joins the rows with &. For example, one
	 * red line named A with value 100 gives A=100,<type>,-65536. An empty table yields an empty
	 * string.
	 */
	public String toString() {
		String ret = "";
		TableModel model = table.getModel();
		int rowCount = table.getRowCount();
		for (int j = 0; j < rowCount; j++) {
			String temp = String.valueOf(model.getValueAt(j, 0));
			temp += "=";
			temp += model.getValueAt(j, 1).toString();
			temp += ",";
			temp += LineTypeBox.dispToValue(model.getValueAt(j, 2).toString());
			temp += ",";
			// The color cell must hold an Integer for this cast to succeed.
			temp += ((Integer) model.getValueAt(j, 3)).intValue();

			if (ret.length() > 0) {
				ret += "&";
			}
			ret += temp;
		}
		return ret;
	}

	public void actionPerformed(ActionEvent e) {
		// 首先须接受输入
		TableCellEditor editor = table.getCellEditor();

		if (editor != null) {
			editor.stopCellEditing();
		}

		Object source = e.getSource();
		if (source.equals(addButton)) {
			DefaultTableModel defaultModel = (DefaultTableModel) table.getModel();
			// The default name ends in the row count plus one, so with two rows the new line is
			// numbered 3. The other defaults are value 0, the solid-line display text and red.
			Object[] rec = { "警戒线" + (table.getRowCount() + 1), new Double(0), "实线",
					new Integer(Color.red.getRGB()) };
			defaultModel.addRow(rec);

			// 需要重设
			setClickCountToStart();
		} else {
			if (source.equals(delButton)) {
				int selRow = table.getSelectedRow();

				// With no selected row, nothing is removed, and a message box owned by the
				// enclosing dialog asks the user to pick one.
				if (selRow < 0) {
					(new MessageBox((JDialog) this.getTopLevelAncestor(), "请选择要删除的警戒线!", Color.red, font)).show();
					return;
				}
				DefaultTableModel defaultModel = (DefaultTableModel) table.getModel();
				defaultModel.removeRow(selRow);
			}
		}
	}

	/**
	 * Demo entry point: shows the panel for an empty GraphProperty and displays the serialised
	 * text when ok is pressed.
	 */
	public static void main(String[] args) {
		final AlarmLineTable panel = new AlarmLineTable(new GraphProperty(""));
		JFrame f = new JFrame();
		f.setSize(500, 400);
		f.getContentPane().add(panel);

		JButton button = new JButton("ok");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(null, panel.toString());
			}
		});

		f.getContentPane().add(button, java.awt.BorderLayout.SOUTH);
		f.show();

	}
}
