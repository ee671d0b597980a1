/*
 * Edits chart categories and their series in two stacked tables: categories on top, and below them
 * the series of the selected category row. Each category's series are kept as a String[][] of
 * name/value pairs in the category table's c_series map, keyed by category name. When the selected
 * category row changes, the series table is saved under the old category and reloaded with the new
 * one's series. getCategories and getSeries then flatten everything into delimited strings.
 */
package com.evdaren.report.graph;

import com.evdaren.base.swing.JTableExListener;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

public class CSPanel extends JPanel implements JTableExListener {
	private CategoryTable cPanel;

	private SeriesTable sPanel;

	public CSPanel(GraphProperty graphProperty) {
		// 初始化布局
		setLayout(new GridBagLayout());

		// 构造2个表格对象
		cPanel = new CategoryTable(graphProperty);

		String[] categories = graphProperty.getCategories();
		if (categories.length > 0) {
			// The series table starts with the first category's series, or with no rows when there
			// are no categories.
			sPanel = new SeriesTable(graphProperty.getSeries(categories[0]));
		} else {
			sPanel = new SeriesTable(new String[0][0]);
		}
		Font font = new Font("宋体", Font.PLAIN, 12);
		cPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED), "分类轴",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, font));
		sPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED), "系列",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, font));

		// Registering as listener is what makes rowfocusChanged run when the user moves between
		// category rows.
		cPanel.table.addTableExListener(this);

		// 布局
		add(cPanel, createBaseGBC(1, 0, 1, 1));
		add(sPanel, createBaseGBC(2, 0, 1, 1));

	}

	/**
	 * Takes gridy before gridx. Equal weights and BOTH fill let the two tables share the panel's
	 * extra space.
	 */
	private GridBagConstraints createBaseGBC(int gridy, int gridx, int gridheight, int gridwidth) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0d;
		gbc.weighty = 1.0d;
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 1, 3, 3);
		gbc.fill = GridBagConstraints.BOTH;
		return gbc;
	}

	/**
	 * Joins trimmed, non-blank category names with |; for example, rows " A ", "" and "B" give
	 * A|B.
	 */
	public String getCategories() {
		cPanel.table.acceptText();
		String ret = "";

		TableModel model = cPanel.table.getModel();
		int rowCount = cPanel.table.getRowCount();
		for (int j = 0; j < rowCount; j++) {

			String temp = (String) model.getValueAt(j, 0);
			if (temp == null || temp.trim().length() == 0) {
				continue;
			}

			if (ret.length() > 0) {
				ret += "|";
			}
			ret += temp.trim();
		}
		return ret;
	}

	public String getSeries() {
		// The selected category's series are stored first, so the latest edits in the series table
		// are part of the output.
		saveCurrSery();

		String ret = "";
		TableModel model = cPanel.table.getModel();

		int rowCount = cPanel.table.getRowCount();
		for (int j = 0; j < rowCount; j++) {
			String cate = (String) model.getValueAt(j, 0);
			if (cate == null || cate.trim().length() == 0) {
				continue;
			}
			cate = cate.trim();

			String[][] sers = (String[][]) cPanel.c_series.get(cate);

			String temp = "";
			for (int i = 0; i < sers.length; i++) {
				if (temp.length() > 0) {
					temp += "&";
				}
				temp += new StringBuffer().append(sers[i][0]).append("=").append(sers[i][1]);
			}

			// Every non-blank category adds one |-prefixed segment, even an empty one, so the
			// segments line up with getCategories. For example, A with a=1,b=2 and B with none
			// builds |a=1&b=2|, which becomes a=1&b=2| once the leading | is cut.
			ret += "|" + temp;
		}

		if (ret.length() > 0) {
			ret = ret.substring(1);
		}

		return ret;
	}

	private void saveCurrSery() {
		// 需要确认当前编辑的内容
		cPanel.table.acceptText();
		sPanel.table.acceptText();

		// Without a selected row, or when its name is blank, there is no category to store under,
		// so nothing is saved.
		int currRow = cPanel.table.getSelectedRow();

		if (currRow < 0) {
			return;
		}

		String cate = (String) cPanel.table.getModel().getValueAt(currRow, 0);
		if (cate == null || cate.trim().length() == 0) {
			return;
		}

		cPanel.c_series.put(cate, sPanel.toArray());
	}

	/**
	 * Clicks are ignored; only row focus changes drive this panel.
	 */
	public void rightClicked(int row, int column, int mx, int my, MouseEvent e) {

	}

	public void doubleClicked(int row, int column, int mx, int my, MouseEvent e) {

	}

	public void clicked(int row, int column, int mx, int my, MouseEvent e) {

	}

	public void rowfocusChanged(int oldRow, int newRow) {
		TableModel model = cPanel.table.getModel();
		String cate = null;
		String[][] sers = null;

		// A negative oldRow means there was no previous row, so the save step is skipped.
		if (oldRow >= 0) {
			cate = (String) model.getValueAt(oldRow, 0);
			sPanel.table.acceptText();

			if (cate != null) {
				cPanel.c_series.put(cate, sPanel.toArray());
			}

		}

		cate = (String) model.getValueAt(newRow, 0);

		// A null category passes null to changeModel rather than keeping the previous series.
		sers = (String[][]) null;

		if (cate != null) {
			sers = (String[][]) cPanel.c_series.get(cate);
		}

		sPanel.changeModel(sers);// 改变数据
	}

	/**
	 * Demo entry point: shows the getSeries output when ok is pressed.
	 */
	public static void main(String[] args) {
		final CSPanel panel = new CSPanel(new GraphProperty(""));
		JFrame f = new JFrame();
		f.setSize(500, 400);
		f.getContentPane().add(panel);

		JButton button = new JButton("ok");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(null, panel.getSeries());
			}
		});

		f.getContentPane().add(button, java.awt.BorderLayout.SOUTH);
		f.show();

	}
}
