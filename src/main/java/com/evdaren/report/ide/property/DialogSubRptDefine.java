/*
 * A modal dialog for editing the expression stored in a sub-report cell's property 4102. The
 * constructor builds the widgets, then initProperty fills the sub-report name list from cell (0,0)
 * and parses the cell's current expression into the name combo, the parameter table and the mode
 * combo. OK runs save, which rebuilds the expression as subRpt(name,list(names),list(values),mode)
 * into propertyExpression and sets the option to 0. Cancel sets the option to 2. After the dialog
 * closes, callers read getOption and getPropertyExpression.
 */
package com.evdaren.report.ide.property;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Arguments;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.report.control.EditControl;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.SubRptList;
import com.evdaren.report.ide.ReportEditor;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.ReportDefine;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>
 * Title: 子报表定义(从工程的子报表列表中选择，可以直接调用子报表定义)
 * </p>
 * <p>
 * Description: 子报表定义(从工程的子报表列表中选择，可以直接调用子报表定义)
 * </p>
 */
public class DialogSubRptDefine extends JDialog {
	JPanel jPanel1 = new JPanel();
	JComboBoxEx jComboBox1 = new JComboBoxEx();// 选择子报表名称
	JLabel jLabel1 = new JLabel();
	JTableEx jTable1 = new JTableEx("参数,对应值表达式");
	XYLayout xYLayout1 = new XYLayout();
	XYLayout xYLayout2 = new XYLayout();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JButton jBOK = new JButton();
	JButton jButton4 = new JButton();
	private EditControl editControl;
	private SubRptList srl;
	/**
	 * Result code read through getOption: 0 only after a successful save, 2 on cancel, and it
	 * stays 2 if the window is closed any other way.
	 */
	private int m_option = 2;
	/**
	 * Empty until save succeeds, which then puts the rebuilt expression under key 4102.
	 */
	private IntHashtable propertyExpression = new IntHashtable();
	// 选择单元格坐标值
	private int col, row;
	JScrollPane jScrollPane1 = new JScrollPane();
	JComboBoxEx jComboBox2 = new JComboBoxEx();
	JLabel jLabel2 = new JLabel();
	JButton jButton3 = new JButton();
	JButton jBSubReport = new JButton();
	JFrame parentFrame;
	HashMap dsMap;
	ReportEditor rpe;;

	/**
	 * row and col are assigned after jbInit but before initProperty, because initProperty reads
	 * them to fetch this cell's expression.
	 */
	public DialogSubRptDefine(EditControl editControl, int row, int col) throws HeadlessException {
		super((JFrame) editControl.getTopLevelAncestor(), true);
		parentFrame = (JFrame) editControl.getTopLevelAncestor();
		setSize(410, 340);
		Tools.centerWindow(this);
		this.editControl = editControl;
		try {
			jbInit();
			getRootPane().setDefaultButton(jBOK);
			jBOK.requestFocus();
		} catch (Exception e) {
			Tools.showException(e);
		}
		this.col = col;
		this.row = row;
		initProperty();
	}

	/**
	 * Must be called before the define-sub-report button is used, since
	 * jBSubReport_actionPerformed passes dsMap and calls rpe.
	 */
	public void setControls(HashMap dsMap, ReportEditor rpe) {
		this.dsMap = dsMap;
		this.rpe = rpe;
	}

	private void initProperty() {
		refreshSubrptList();
		jComboBox2.x_setModel(new Vector(), new DefaultComboBoxModel());
		// The codes "1" and "0" are what save writes as the fourth subRpt argument, and what load
		// selects by.
		jComboBox2.x_addElement("1", "引入");
		jComboBox2.x_addElement("0", "嵌入");
		// 加载属性表达式并初始化界面
		String propertyExpression = editControl.getCellPropertyExpression(row,
				col, 4102);
		load(propertyExpression);
	}

	/**
	 * Reads the sub-report structure from cell (0,0) property 1108; a null value gives an empty
	 * list. Also called again after the sub-report definition dialog is confirmed, so that new
	 * names appear in the combo.
	 */
	public void refreshSubrptList() {
		String structure = (String) editControl.getCellPropertyValue(0, 0,
				1108); // 获取子报表结构
		if (structure == null) {
			srl = new SubRptList();
		} else {
			srl = new SubRptList(structure);
		}
		String[] list = srl.getRptNames(); // 获取子报表名称列表
		jComboBox1.setListData(list);
	}

	public int getOption() {
		return m_option;
	}

	/**
	 * For input such as subRpt(r1,list(A,B),list(x,y+1),1), the text between the first "(" and the
	 * last ")" is tokenized and read in order as name, names list, values list and mode. Any token
	 * that is absent leaves its widget unchanged.
	 */
	private void load(String propertyExpression) {
		if (propertyExpression == null || propertyExpression.trim().length() == 0) {
			return;
		}
		int k1, k2;// 左括号和右括号的位置
		k1 = propertyExpression.indexOf("(");
		if (k1 < 0) {
			return;
		}
		k2 = propertyExpression.lastIndexOf(")");
		if (k2 < 0) {
			return;
		}
		// 获取子报表参数
		String args = propertyExpression.substring(k1 + 1, k2);
		ArgumentTokenizer at = new ArgumentTokenizer(args, ',');
		// 子报表名称
		if (at.hasNext()) {
			String subRptName = at.next();
			jComboBox1.setSelectedItem(subRptName);
			loadSubArg(subRptName);
		}
		// 子报表参数名列表
		List argNames = null;
		Env env = new Env();
		if (at.hasNext()) {
			String expr = at.next();
			if (expr != null && expr.trim().length() > 0) {
				// The names list is evaluated with a fresh Env and cast to a List; each element is
				// still quoted, so it is unquoted below before being shown.
				Expression exp = new Expression(env, expr);
				argNames = (List) exp.calculate();
			}
		}
		// 子报表参数值列表
		ArgumentTokenizer argValues = null;
		if (at.hasNext()) {
			String value = at.next();
			if (value != null && value.trim().length() > 0) {
				// Values are not evaluated: the list( ) wrapper is cut off as text, and each value
				// stays as the expression text the user typed.
				k1 = value.indexOf("(");
				k2 = value.lastIndexOf(")");
				value = value.substring(k1 + 1, k2);// 去掉list()函数
				argValues = new ArgumentTokenizer(value, ',');
			}
		}
		// 引用方式
		if (at.hasNext()) {
			String option = at.next();
			jComboBox2.x_setSelectedCodeItem(option);
		}
		// 装载参数列表和参数值
		if (argNames == null || argNames.size() == 0) {
			return;
		}
		if (argValues == null || !argValues.hasNext()) {
			return;
		}
		if (argNames.size() != argValues.countTokens()) {
			return;
		}
		jTable1.data.setRowCount(argNames.size());
		for (int i = 0; i < argNames.size(); i++) {
			jTable1.data.setValueAt(Escape.removeEscAndQuote((String) argNames
					.get(i)), i, 0);
			jTable1.data.setValueAt(argValues.next(), i, 1);
		}
	}

	public IntHashtable getPropertyExpression() {
		return propertyExpression;
	}

	private void jbInit() throws Exception {
		jLabel1.setText("请选择子报表：");
		this.getContentPane().setLayout(xYLayout1);
		jPanel1.setLayout(xYLayout2);
		jButton1.setMnemonic('A');
		jButton1.setText("增加(A)");
		jButton1.addActionListener(new DialogSubRptDefine_jButton1_actionAdapter(
				this));
		jButton2.setMnemonic('D');
		jButton2.setText("删除(D)");
		jButton2.addActionListener(new DialogSubRptDefine_jButton2_actionAdapter(
				this));
		jBOK.setText("确定(O)");
		jBOK
				.addActionListener(new DialogSubRptDefine_jBOK_actionAdapter(
						this));
		jButton4.setText("取消(C)");
		jButton4.addActionListener(new DialogSubRptDefine_jButton4_actionAdapter(
				this));
		jBOK.setMnemonic('O');
		jButton4.setMnemonic('C');
		jComboBox1
				.addActionListener(new DialogSubRptDefine_jComboBox1_actionAdapter(
						this));
		jLabel2.setText("引用方式：");
		this.setTitle("子报表单元格属性定义");
		xYLayout1.setWidth(474);
		xYLayout1.setHeight(372);
		jBSubReport.setActionCommand("定义(F)");
		jBSubReport.setMnemonic('F');
		jBSubReport.setText("定义子报表(F)");
		jBSubReport
				.addActionListener(new DialogSubRptDefine_jBSubReport_actionAdapter(
						this));
		jPanel1.add(jScrollPane1, new XYConstraints(8, 78, 384, 186));
		jPanel1.add(jLabel1, new XYConstraints(9, 18, -1, -1));
		jPanel1.add(jComboBox1, new XYConstraints(94, 12, 133, -1));
		jPanel1.add(jButton4, new XYConstraints(313, 268, -1, -1));
		jPanel1.add(jBOK, new XYConstraints(234, 268, -1, -1));
		jPanel1.add(jComboBox2, new XYConstraints(94, 46, 133, -1));
		jPanel1.add(jLabel2, new XYConstraints(13, 52, 91, -1));
		jPanel1.add(jButton2, new XYConstraints(315, 46, -1, -1));
		jPanel1.add(jButton1, new XYConstraints(234, 46, -1, -1));
		jPanel1.add(jBSubReport, new XYConstraints(234, 12, 158, -1));
		jScrollPane1.getViewport().add(jTable1, null);
		this.getContentPane().add(jPanel1, new XYConstraints(0, 0, 477, 338));
	}

	/**
	 * Builds the expression from the table and returns false, leaving propertyExpression
	 * untouched, when a parameter name is repeated or no sub-report is chosen.
	 */
	private boolean save() {
		int nrow = jTable1.getRowCount();
		StringBuffer expr = new StringBuffer(nrow * 20);
		// The leading comma means each stored name sits between commas, so the search for ",name,"
		// below matches whole entries only, never part of a longer name.
		StringBuffer argNames = new StringBuffer(nrow * 5).append(",");
		StringBuffer argValues = new StringBuffer(nrow * 10);
		// Commits the text still being typed into a cell, so that the loop reads the value the
		// user sees.
		if (jTable1.getCellEditor() != null) {
			jTable1.getCellEditor().stopCellEditing();
		}
		String name, value;
		for (int i = 0; i < nrow; i++) {
			name = (String) jTable1.data.getValueAt(i, 0);
			// Rows with an empty name are dropped. Rows with an empty value are dropped after the
			// duplicate check and are not recorded, so a later row with the same name is not
			// reported as a duplicate.
			if (name == null || name.trim().length() == 0) {
				continue;
			}
			name = Escape.addEscAndQuote(name);
			if (argNames
					.indexOf(String.valueOf(new StringBuffer(",").append(name)
							.append(","))) >= 0) {
				JOptionPane.showMessageDialog(parentFrame, "重复定义的参数："
						.concat(String.valueOf(name)));
				return false;
			}
			value = (String) jTable1.data.getValueAt(i, 1);
			if (value == null || value.trim().length() == 0) {
				continue;
			}
			argNames.append(name).append(",");
			argValues.append(value).append(",");
		}
		// Removes the leading comma that served as a separator for the duplicate search.
		argNames.deleteCharAt(0);// 去掉第一个逗号
		if (argNames.length() > 0) {
			argNames.deleteCharAt(argNames.length() - 1);// 去掉最后一个逗号
		}
		if (argValues.length() > 0) {
			argValues.deleteCharAt(argValues.length() - 1);// 去掉最后一个逗号
		}
		// Checked after the loop, so a duplicate parameter is reported before a missing
		// sub-report.
		Object subRptName = jComboBox1.getSelectedItem();
		if (!Tools.isValidString(subRptName)) {
			JOptionPane.showMessageDialog(parentFrame, "没有选择子报表。如果子报表没有下拉选项，请先定义子报表。");
			return false;
		}
		// For sub-report r1 with rows (a, x) and (c, y) and mode "1", this gives
		// subRpt(r1,list(a,c),list(x,y),1), with each name quoted by addEscAndQuote.
		expr.append("subRpt(").append(subRptName).append(",list(");
		expr.append(argNames);
		expr.append("),list(").append(argValues);
		expr.append("),")
				.append(jComboBox2.x_getSelectedItem()).append(")");
		// Uses the same key 4102 that initProperty reads back.
		propertyExpression.put(4102, expr.toString());
		return true;
	}

	void jComboBox1_actionPerformed(ActionEvent e) {
		String subRptName = (String) jComboBox1.getSelectedItem();
		loadSubArg(subRptName);
	}

	/**
	 * Reads the sub-report's parameter declaration from its cell (0,0) property 1105. If there is
	 * one, the parameter column gets a drop-down editor of the declared names; otherwise it gets
	 * the default editor. Any exception is printed and the editor is left as it was.
	 */
	private void loadSubArg(String subRptName) {
		try {
			ReportDefine subRd = srl.getReportDefine(subRptName);
			String subArg = (String) subRd.getValue(0, 0,
					1105);// 取子报表参数
			if (subArg != null && subArg.trim().length() > 0) {
				Arguments args = new Arguments(subArg);
				String[] argList = args.getArgumentNames();
				JComboBoxEx combo = new JComboBoxEx(argList);
				DefaultCellEditor dce = new DefaultCellEditor(combo);
				jTable1.getColumn("参数").setCellEditor(dce);// 将参数作为下拉列表
			} else {
				jTable1.getColumn("参数").setCellEditor(null);// 没有参数时使用默认编辑器
			}
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}
	}

	/**
	 * 增加一行
	 * 
	 * @param e
	 *            ActionEvent
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		// addRow returns the index of the new row, which is then made the only selected row.
		int row = jTable1.addRow();
		jTable1.clearSelection();
		jTable1.selectRow(row);
	}

	/**
	 * 删除当前行 <br>
	 * 如果当前行发生了变化，比如输入了内容，则必须先销毁编辑控制， 存入编辑结果，再去删除。 <br>
	 * 如果仅仅删除，很可能将新输入的内容写入到已经被删除的行上。
	 * 
	 * @param e
	 *            ActionEvent
	 */
	void jButton2_actionPerformed(ActionEvent e) {
		if (jTable1.isEditing()) {
			jTable1.getCellEditor().stopCellEditing();
		}
		int row = jTable1.removeCurrentRow();
		jTable1.clearSelection();
		jTable1.selectRow(row);
	}

	void jBOK_actionPerformed(ActionEvent e) {
		if (!save()) {
			return;
		}
		// The dialog stays open when save fails, so the user can correct the table.
		m_option = 0;
		this.dispose();
	}

	void jButton4_actionPerformed(ActionEvent e) {
		m_option = 2;
		this.dispose();
	}

	/**
	 * Opens the report property dialog on page 3. On confirmation, its values are applied to the
	 * editor's first cell and the sub-report list is reloaded. The dialog is disposed in every
	 * case.
	 */
	void jBSubReport_actionPerformed(ActionEvent e) {
		DialogReportPropertyDefine d = new DialogReportPropertyDefine(
				editControl, dsMap);
		d.showPage(3);
		d.show();
		if (d.getOption() == 0) {
			IntHashtable propertyExpression = d.getPropertyValue();
			rpe.setPropertyValue(rpe.getFirstCell(), propertyExpression);
			refreshSubrptList();
		}
		d.dispose();
	}
}
