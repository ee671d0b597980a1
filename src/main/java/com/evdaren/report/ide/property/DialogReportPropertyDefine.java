/*
 * Modal Swing dialog that edits report-wide settings held on cell (0,0) of an EditControl, spread
 * over four tabs: general, print, paper and sub-reports. The EditControl constructor runs jbInit
 * to build and wire the widgets, then init, which first fills the combo lists and then loads each
 * setting by its numeric property code. Enumerated settings are translated between stored values
 * and display text with CellPropertyDefine.E2C when loading and C2E when saving. OK runs save,
 * which copies every widget into propertyValue under the same codes and sets m_option to 0. The
 * caller then reads getOption and getPropertyValue once the dialog closes.
 */
package com.evdaren.report.ide.property;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.swing.JTableExListener;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.base.util.PrinterCodeManager;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.control.EditControl;
import com.evdaren.report.engine.SubRptList;

import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * 报表属性编辑对话框
 */

public class DialogReportPropertyDefine extends JDialog implements
		JTableExListener {
	JTabbedPane TP = new JTabbedPane();
	JPanel TPPrint = new JPanel();
	JPanel TPPaper = new JPanel();
	XYLayout xYLayout2 = new XYLayout();
	JPanel TPGeneral = new JPanel();
	XYLayout xYLayout3 = new XYLayout();
	XYLayout xYLayout1 = new XYLayout();
	private EditControl editControl;
	/**
	 * Collects the edited settings keyed by property code; nothing here writes to the EditControl.
	 * It is only filled by save and by PCellVirtualPrinter_actionPerformed, so it stays empty
	 * after a cancel.
	 */
	private IntHashtable propertyValue = new IntHashtable();
	/**
	 * Only a successful save sets 0; cancel sets 2, and closing from the title bar also leaves 2
	 * because the dialog is only hidden.
	 */
	private int m_option = 2; // 0 数据发生变化，可以保存 2 未发生变化，不可以保存
	JButton jBOK = new JButton();
	XYLayout xYLayout6 = new XYLayout();
	JPanel TPSubReport = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * The code reaches these columns by index: 0 is the name, 1 the path type and 2 the path.
	 */
	JTableEx TableSubReport = new JTableEx("名称,路径类型,报表路径");
	JButton jBInsert = new JButton();
	JButton jBDelete = new JButton();
	XYLayout xYLayout7 = new XYLayout();
	JLabel LBReportType = new JLabel();
	JTextField GCellReportType = new JTextField();
	JLabel LBSplitNumber = new JLabel();
	JComboBox GCellSizeUnit = new JComboBox();
	/**
	 * Integer model from 1 to 10 with step 1, so getValue in save returns an Integer.
	 */
	JSpinner GCellColumns = new JSpinner(new SpinnerNumberModel(1, 1, 10, 1));
	JLabel LBReportUnit = new JLabel();
	JLabel LBPageStyle = new JLabel();
	JComboBox GCellPagerStyle = new JComboBox();
	JLabel LBRowsPerPage = new JLabel();
	JSpinner GCellRowsPerPage = new JSpinner(new SpinnerNumberModel(10, 1, 100,
			2));
	JCheckBox GCellDrillable = new JCheckBox();
	JLabel LBPrinter = new JLabel();
	JButton jBRefreshPrinter = new JButton();
	JComboBox PCellVirtualPrinter = new JComboBox();
	JLabel LBPaperSelf = new JLabel();
	JLabel LBLayout = new JLabel();
	JLabel LBLayoutRow = new JLabel();
	JSpinner PCellPrintLayoutRow = new JSpinner(new SpinnerNumberModel(1, 1,
			50, 1));
	JLabel LBLayoutCol = new JLabel();
	JSpinner PCellPrintLayoutCol = new JSpinner(new SpinnerNumberModel(1, 1,
			50, 1));
	JLabel LBLayoutSerial = new JLabel();
	JComboBox PCellPrintLayoutIndex = new JComboBox();
	TitledBorder titledBorder7;
	JLabel LBPaperSize = new JLabel();
	JComboBox ZCellPageSize = new JComboBox();
	JLabel LBDirection = new JLabel();
	TitledBorder titledBorder8;
	JRadioButton ZCellPageOrientationH = new JRadioButton();
	JRadioButton ZCellPageOrientationV = new JRadioButton();
	TitledBorder titledBorder9;
	JLabel LBSelfWidth = new JLabel();
	JLabel LBSelfHeight = new JLabel();
	JSpinner ZCellPaperWidth = new JSpinner(new SpinnerNumberModel(1, 1, 1000,
			5));
	JSpinner ZCellPaperLength = new JSpinner(new SpinnerNumberModel(1, 1, 1000,
			5));
	JLabel LBPaperMargin = new JLabel();
	TitledBorder titledBorder10;
	JLabel LBTop = new JLabel();
	JLabel LBLeft = new JLabel();
	JLabel LBBottom = new JLabel();
	JLabel LBRight = new JLabel();
	JSpinner ZCellPaperMarginTop = new JSpinner(new SpinnerNumberModel(1, 1,
			100, 1));
	JSpinner ZCellPaperMarginBottom = new JSpinner(new SpinnerNumberModel(1, 1,
			100, 1));
	JSpinner ZCellPaperMarginLeft = new JSpinner(new SpinnerNumberModel(1, 1,
			100, 1));
	JSpinner ZCellPaperMarginRight = new JSpinner(new SpinnerNumberModel(1, 1,
			100, 1));
	JButton jBCancel = new JButton();
	JComboBox PCellHeaderFooterSetup = new JComboBox();
	JLabel LBHeaderFooter = new JLabel();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	JLabel LBHelp = new JLabel();

	/**
	 * Builds the widgets only: no EditControl is set and init is not run, so the combos stay empty
	 * and nothing is loaded.
	 */
	public DialogReportPropertyDefine() throws HeadlessException {
		try {
			jbInit();
		} catch (Exception exception) {
			Tools.showException(exception);
		}
	}

	/**
	 * The index follows the order the tabs are added in jbInit: 0 general, 1 print, 2 paper, 3
	 * sub-reports.
	 */
	public void showPage(int page) {
		TP.setSelectedIndex(page);
	}

	public DialogReportPropertyDefine(EditControl ec, HashMap propertys)
			throws HeadlessException {
		// The owner cast happens before the try block, so a top-level ancestor that is not a
		// JFrame throws out of this constructor instead of being reported.
		super((JFrame) ec.getTopLevelAncestor(), true);
		// Must be set before init, because every load step reads from editControl.
		editControl = ec;
		try {
			this.jbInit();
			init();
			getRootPane().setDefaultButton(jBOK);
			jBOK.requestFocus();
			this.setSize(480, 380);
			Tools.centerWindow(this);
		} catch (Exception exception) {
			Tools.showException(exception);
		}
	}

	/**
	 * 双击鼠标时
	 * 
	 */
	public void doubleClicked(int i, int j, int rowIndex, int columnIndex,
			MouseEvent mouseevent) {
		// Opens the file chooser only for column 2 and only when the row's path type is the
		// absolute-path choice; the other two choices are left for typing.
		if (columnIndex == 2) {
			String type = (String) TableSubReport.data
					.getValueAt(rowIndex, 1);
			if ("绝对路径".equalsIgnoreCase(type)) {
				File f = Tools.getFile("raq");
				if (f != null) {
					String s = f.getAbsolutePath();
					// Called before the model write, so the chosen absolute path is stored after
					// the table's current edit is handled.
					TableSubReport.acceptText();
					TableSubReport.data.setValueAt(s, rowIndex,
							columnIndex);
				}
			}
		}
	}

	/**
	 * 鼠标右击时
	 * 
	 */
	public void rightClicked(int i, int j, int k, int l, MouseEvent mouseevent) {
	}

	/**
	 * 鼠标左击时
	 * 
	 */
	public void clicked(int i, int j, int k, int l, MouseEvent mouseevent) {
	}

	/**
	 * 选择行改变时
	 * 
	 */
	public void rowfocusChanged(int previousRow, int currentRow) {
	}

	public void setEditControl(EditControl econtrol) {
	}

	/**
	 * Returns the dialog's own table rather than a copy, so it holds values only after OK
	 * succeeded.
	 */
	public IntHashtable getPropertyValue() {
		return propertyValue;
	}

	/**
	 * 初始填充下拉框
	 * 
	 */
	void constructor() {
		// 分页方式
		Tools.setComboBoxData(GCellPagerStyle,
				CellPropertyDefine.getValues(1210, true));
		// 报表单位
		Tools.setComboBoxData(GCellSizeUnit,
				CellPropertyDefine.getValues(1209, true));

		// 显示虚拟打印机名称
		try {
			// A failure to list printers is swallowed and leaves the combo empty. The combo is
			// made editable so a printer name can still be typed by hand.
			Tools.setComboBoxData(PCellVirtualPrinter, Tools
					.getVector(PrinterCodeManager.getPrinterNames().toArray()));
			PCellVirtualPrinter.setEditable(true);
		} catch (Exception e) {
		}
		// 页眉页脚打印设置
		Tools.setComboBoxData(PCellHeaderFooterSetup,
				CellPropertyDefine.getValues(1215, true));
		// 布局序列
		Tools.setComboBoxData(PCellPrintLayoutIndex,
				CellPropertyDefine.getValues(1214, true));
		// 设置纸张
		Tools.setComboBoxData(ZCellPageSize,
				CellPropertyDefine.getValues(1201, true));

		// These three strings are what save stores as path types; column 1 can only be edited
		// through this combo.
		JComboBox urlTypeCombo = new JComboBox(new String[] { "url", "相对路径",
				"绝对路径" });
		DefaultCellEditor editor = new DefaultCellEditor(urlTypeCombo);
		TableSubReport.getColumn("路径类型").setCellEditor(editor);
	}

	/**
	 * 设置窗口中各个控件
	 * 
	 */
	public void init() {
		// The combos must hold their lists before the loads below, because setSelectedItem on a
		// non-editable JComboBox ignores an item that is not in its list.
		constructor();
		// 报表类型
		char rpt = 1101;
		// A char carries the 16-bit property code, and every setting is read from cell (0,0); a
		// null result leaves the widget at its jbInit default.
		Object o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			// Display text only: the report type field is read-only and save never writes this
			// code back.
			o = CellPropertyDefine.E2C(rpt, o);
			GCellReportType.setText((String) o);
		}
		// 预览时分成栏数
		rpt = 1106;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			// SpinnerNumberModel rejects a value that is not a Number; the exception reaches the
			// constructor's catch and the remaining loads are skipped.
			GCellColumns.setValue(o);
		}
		// 报表单位
		rpt = 1209;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			o = CellPropertyDefine.E2C(rpt, o);
			GCellSizeUnit.setSelectedItem(o);
		}
		// 分页方式
		rpt = 1210;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			o = CellPropertyDefine.E2C(rpt, o);
			GCellPagerStyle.setSelectedItem(o);
		}
		// 每页显示数据行数
		rpt = 1211;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			GCellRowsPerPage.setValue(o);
		}
		// 是否可伸缩
		rpt = 1109;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			// Assumes the stored value is a Boolean; any other type throws and stops the rest of
			// init.
			GCellDrillable.setSelected(((Boolean) o).booleanValue());
		}
		// 虚拟打印机名称
		rpt = 4110;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			// Works even for a name missing from the printer list, because the combo was made
			// editable.
			PCellVirtualPrinter.setSelectedItem(o);
		}
		// 拆分行数
		rpt = 1212;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			PCellPrintLayoutRow.setValue(o);
		}
		// 拆分列数
		rpt = 1213;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			PCellPrintLayoutCol.setValue(o);
		}
		// 布局序列
		rpt = 1214;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			o = CellPropertyDefine.E2C(rpt, o);
			PCellPrintLayoutIndex.setSelectedItem(o);
		}
		// 页眉页脚打印设置
		rpt = 1215;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			o = CellPropertyDefine.E2C(rpt, o);
			PCellHeaderFooterSetup.setSelectedItem(o);
		}
		// 纸张类型
		rpt = 1201;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			Object obj = CellPropertyDefine.E2C(rpt, o);
			// Selecting the item fires the combo's action listener, which enables or disables the
			// width and height spinners to match the paper type.
			ZCellPageSize.setSelectedItem(obj);
			// The custom width and length are loaded only for the user-defined paper type;
			// otherwise the spinners keep their initial value 1.
			if (((Integer) o).intValue() == CellPropertyDefine.CPS_USERDEFINED
					.intValue()) {
				rpt = 1204;
				o = editControl.getCellPropertyValue(0, 0, rpt);
				if (o != null) {
					ZCellPaperLength.setValue(o);
				}
				rpt = 1203;
				o = editControl.getCellPropertyValue(0, 0, rpt);
				if (o != null) {
					ZCellPaperWidth.setValue(o);
				}
			}
		}
		// 纸张方向
		rpt = 1202;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			// Any stored value other than landscape selects portrait. Both buttons are set
			// explicitly, although the button group would also clear the other one.
			boolean h = ((Integer) o).intValue() == CellPropertyDefine.CPO_LANDSCAPE
					.intValue();
			ZCellPageOrientationH.setSelected(h);
			ZCellPageOrientationV.setSelected(!h);
		}
		// 上边距
		rpt = 1207;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			ZCellPaperMarginTop.setValue(o);
		}
		// 下边距
		rpt = 1208;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			ZCellPaperMarginBottom.setValue(o);
		}
		// 左边距
		rpt = 1205;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			ZCellPaperMarginLeft.setValue(o);
		}
		// 右边距
		rpt = 1206;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			ZCellPaperMarginRight.setValue(o);
		}

		// 子报表列表
		rpt = 1108;
		o = editControl.getCellPropertyValue(0, 0, rpt);
		if (o != null) {
			// SubRptList parses the stored string. The table gets one row per name, and each row
			// holds the name, path type and address at the same index.
			SubRptList srl = new SubRptList((String) o);
			String[] s = srl.getRptNames();
			TableSubReport.data.setRowCount(s.length);
			for (int i = 0; i < s.length; i++) {
				TableSubReport.data.setValueAt(s[i], i, 0);
				TableSubReport.data.setValueAt(srl.getType(i),
						i, 1);
				TableSubReport.data.setValueAt(srl.getAddress(i),
						i, 2);
			}
		}
	}

	/**
	 * Creates borders, texts, listeners and absolute XYLayout positions only; no property values
	 * are touched here.
	 */
	private void jbInit() throws Exception {
		titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(142, 142, 142)), "打印布局");
		titledBorder8 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(142, 142, 142)), "方向");
		titledBorder9 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(142, 142, 142)), "自定义(毫米)");
		titledBorder10 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(142, 142, 142)), "页边距(毫米)");
		TPPrint.setLayout(xYLayout2);
		TPGeneral.setLayout(xYLayout3);
		TPPaper.setLayout(xYLayout1);
		jBOK.setText("确定(O)");
		jBOK.setMnemonic('o');
		jBOK.addActionListener(new DialogReportPropertyDefine_jBOK_actionAdapter(
				this));
		getContentPane().setLayout(xYLayout6);
		// Closing from the title bar hides the dialog without calling save, so m_option keeps its
		// last value.
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		this.setResizable(false);
		this.setTitle("报表属性编辑");
		xYLayout6.setWidth(500);
		xYLayout6.setHeight(370);
		jBInsert.setText("增加");
		jBInsert
				.addActionListener(new DialogReportPropertyDefine_jBInsert_actionAdapter(
						this));
		TPSubReport.setLayout(xYLayout7);
		jBDelete.setText("删除");
		jBDelete
				.addActionListener(new DialogReportPropertyDefine_jBDelete_actionAdapter(
						this));
		// This mouse handler and the JTableEx listener added next can both react to one
		// double-click on the path column.
		TableSubReport
				.addMouseListener(new DialogReportPropertyDefine_TableSubReport_mouseAdapter(
						this));
		TableSubReport.addTableExListener(this);
		LBReportType.setText("报表类型");
		GCellReportType.setEditable(false);
		GCellReportType.setText("");
		LBSplitNumber.setText("预览时分成                               栏");
		LBReportUnit.setText("报表单位");
		LBPageStyle.setText("分页方式");
		LBRowsPerPage.setText("每页显示的数据行数");
		GCellDrillable.setText("是否可伸缩");
		LBPrinter.setText("虚拟打印机");
		jBRefreshPrinter.setText("刷新打印机");
		jBRefreshPrinter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBRefreshPrinter_actionPerformed(e);
			}
		});
		LBPaperSelf.setBorder(titledBorder9);
		LBPaperSelf.setText("");
		LBLayoutRow.setText("行数");
		LBLayoutCol.setText("列数");
		LBLayoutSerial.setText("顺序");
		LBLayout.setBorder(titledBorder7);
		LBLayout.setText("");
		LBPaperSize.setText("纸张");
		LBDirection.setBorder(titledBorder8);
		LBDirection.setText("");
		ZCellPageOrientationH.setText("横向");
		ZCellPageOrientationV.setText("竖向");
		// Portrait is the default until init reads a stored orientation.
		ZCellPageOrientationV.setSelected(true);
		LBSelfWidth.setText("宽度");
		LBSelfHeight.setText("高度");
		LBPaperMargin.setBorder(titledBorder10);
		LBPaperMargin.setText("");
		LBTop.setText("上");
		LBLeft.setText("左");
		LBBottom.setText("下");
		LBRight.setText("右");
		jBCancel.setMnemonic('C');
		jBCancel.setText("取消(C)");
		jBCancel
				.addActionListener(new DialogReportPropertyDefine_jBCancel_actionAdapter(
						this));
		LBHeaderFooter.setText("页眉页脚打印设置");
		ZCellPageSize
				.addActionListener(new DialogReportPropertyDefine_ZCellPageSize_actionAdapter(
						this));
		LBHelp.setText("提示：报表的路径类型是 [绝对路径] 时可以双击鼠标编辑 [报表路径]。");
		getContentPane().add(TP, new XYConstraints(6, 5, 458, 305));
		TP.add(TPGeneral, " 常规 ");
		TP.add(TPPrint, " 打印 ");
		TPPrint.add(jBRefreshPrinter, new XYConstraints(277, 16, -1, -1));
		TPPrint.add(PCellVirtualPrinter, new XYConstraints(100, 20, 171, 21));
		TPPrint.add(LBPrinter, new XYConstraints(19, 21, -1, -1));
		TPPrint.add(PCellPrintLayoutIndex, new XYConstraints(100, 140, 171, -1));
		TPPrint.add(PCellPrintLayoutCol, new XYConstraints(100, 105, 171, -1));
		TPPrint.add(PCellPrintLayoutRow, new XYConstraints(100, 73, 171, -1));
		TPPrint.add(LBLayout, new XYConstraints(19, 49, 357, 133));
		TPPrint.add(LBLayoutRow, new XYConstraints(51, 80, -1, -1));
		TPPrint.add(LBLayoutCol, new XYConstraints(51, 113, -1, -1));
		TPPrint.add(LBLayoutSerial, new XYConstraints(51, 145, -1, -1));
		TPPrint.add(PCellHeaderFooterSetup, new XYConstraints(130, 193, 244, -1));
		TPPrint.add(LBHeaderFooter, new XYConstraints(19, 197, -1, -1));
		TP.add(TPPaper, " 纸张 ");
		TPPaper.add(ZCellPaperWidth, new XYConstraints(91, 74, 72, -1));
		TPPaper.add(LBSelfHeight, new XYConstraints(180, 74, -1, -1));
		TPPaper.add(LBLeft, new XYConstraints(52, 230, -1, -1));
		TPPaper.add(LBBottom, new XYConstraints(180, 204, -1, -1));
		TPPaper.add(LBRight, new XYConstraints(180, 230, -1, -1));
		TPPaper.add(ZCellPaperMarginTop, new XYConstraints(91, 202, 72, -1));
		TPPaper.add(ZCellPaperMarginBottom, new XYConstraints(216, 202, 72, -1));
		TPPaper.add(ZCellPaperMarginLeft, new XYConstraints(91, 228, 72, -1));
		TPPaper.add(ZCellPaperMarginRight, new XYConstraints(216, 228, 72, -1));
		TPPaper.add(LBPaperMargin, new XYConstraints(16, 174, 307, 90));
		TPPaper.add(LBPaperSize, new XYConstraints(16, 19, -1, -1));
		TPPaper.add(ZCellPageSize, new XYConstraints(52, 15, 197, -1));
		TPPaper.add(ZCellPageOrientationV, new XYConstraints(158, 129, -1, -1));
		TPPaper.add(LBTop, new XYConstraints(52, 204, -1, -1));
		TPPaper.add(LBSelfWidth, new XYConstraints(52, 74, -1, -1));
		TPPaper.add(ZCellPaperLength, new XYConstraints(216, 74, 72, -1));
		TPPaper.add(ZCellPageOrientationH, new XYConstraints(71, 129, -1, -1));
		TPPaper.add(LBPaperSelf, new XYConstraints(16, 51, 307, 56));
		TPPaper.add(LBDirection, new XYConstraints(16, 106, 307, 66));
		TP.add(TPSubReport, " 子报表 ");
		// The path column keeps the remaining width, so long file paths have the most room.
		TableSubReport.getColumn("名称").setWidth(4);
		TableSubReport.getColumn("路径类型").setWidth(4);
		TableSubReport.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TPSubReport.add(jScrollPane1, new XYConstraints(3, 24, 381, 248));
		TPSubReport.add(LBHelp, new XYConstraints(3, 4, -1, -1));
		TPSubReport.add(jBDelete, new XYConstraints(392, 59, -1, -1));
		TPSubReport.add(jBInsert, new XYConstraints(392, 25, -1, -1));
		jScrollPane1.getViewport().add(TableSubReport, null);
		TPGeneral.add(LBSplitNumber, new XYConstraints(20, 50, 204, -1));
		TPGeneral.add(GCellSizeUnit, new XYConstraints(89, 80, 171, -1));
		TPGeneral.add(LBReportUnit, new XYConstraints(20, 84, -1, -1));
		TPGeneral.add(LBPageStyle, new XYConstraints(20, 120, -1, -1));
		TPGeneral.add(GCellPagerStyle, new XYConstraints(89, 116, 171, -1));
		TPGeneral.add(LBRowsPerPage, new XYConstraints(20, 151, -1, -1));
		TPGeneral.add(GCellReportType, new XYConstraints(89, 15, 171, -1));
		TPGeneral.add(LBReportType, new XYConstraints(20, 16, -1, -1));
		TPGeneral.add(GCellColumns, new XYConstraints(89, 48, 71, -1));
		TPGeneral.add(GCellDrillable, new XYConstraints(20, 181, -1, -1));
		TPGeneral.add(GCellRowsPerPage, new XYConstraints(139, 149, 122, -1));
		getContentPane().add(jBCancel, new XYConstraints(385, 319, -1, -1));
		getContentPane().add(jBOK, new XYConstraints(303, 319, -1, -1));
		// The group keeps exactly one orientation selected, so save only needs to test the
		// landscape button.
		buttonGroup1.add(ZCellPageOrientationV);
		buttonGroup1.add(ZCellPageOrientationH);
	}

	/**
	 * Returns false, leaving propertyValue unchanged, when two kept rows share a name, because
	 * 1108 and all later codes are written only after the loop.
	 */
	private boolean save() {
		ArrayList nameList = new ArrayList();
		ArrayList urlTypeList = new ArrayList();
		ArrayList addressList = new ArrayList();
		// Stopping the editor commits text still being typed, so it reaches the model before the
		// rows are read.
		int rowCount = TableSubReport.getRowCount();
		if (TableSubReport.getCellEditor() != null)
			TableSubReport.getCellEditor().stopCellEditing();
		for (int i = 0; i < rowCount; i++) {
			String name = (String) TableSubReport.data.getValueAt(i, 0);
			// Rows without a name are dropped without a message.
			if (name == null || name.trim().length() == 0)
				continue;
			// Checked before the blank test, and only against rows already kept. Example: "A" with
			// no address and then "A" with an address saves one row, but "A" with an address
			// followed by "A" with no address is rejected as a duplicate.
			if (nameList.contains(name)) {
				JOptionPane.showMessageDialog(null, "重复的报表名称："+name);
				return false;
			}
			String urlType = (String) TableSubReport.data
					.getValueAt(i, 1);
			String address = (String) TableSubReport.data
					.getValueAt(i, 2);
			// Rows missing a path type or an address are silently dropped, so a newly inserted row
			// counts only once its path is filled in.
			if (urlType == null || urlType.trim().length() == 0 || address == null || address.trim().length() == 0)
				continue;

			urlTypeList.add(urlType);
			addressList.add(address);
			nameList.add(name);
		}

		SubRptList srl = new SubRptList(nameList, urlTypeList, addressList);
		// Stored as SubRptList's string form, which init parses back under the same code.
		propertyValue.put(1108, srl.toString());

		// 保存预览时分成栏数
		Object o = GCellColumns.getValue();
		this.setValue(1106, o, false);

		// 保存报表单位
		o = GCellSizeUnit.getSelectedItem();
		this.setValue(1209, o, true);

		// 保存分页方式
		o = GCellPagerStyle.getSelectedItem();
		this.setValue(1210, o, true);

		// 保存每页显示的数据行数
		o = GCellRowsPerPage.getValue();
		this.setValue(1211, o, false);

		// 保存是否可以伸缩
		o = new Boolean(GCellDrillable.isSelected());
		this.setValue(1109, o, false);

		// 保存虚拟打印机名称
		o = PCellVirtualPrinter.getSelectedItem();
		this.setValue(4110, o, false);

		// 保存拆分行数
		o = PCellPrintLayoutRow.getValue();
		this.setValue(1212, o, false);

		// 保存拆分列数
		o = PCellPrintLayoutCol.getValue();
		this.setValue(1213, o, false);

		// 保存布局序列
		o = PCellPrintLayoutIndex.getSelectedItem();
		this.setValue(1214, o, true);

		// 保存页眉页脚打印设置
		o = PCellHeaderFooterSetup.getSelectedItem();
		this.setValue(1215, o, true);

		// 保存纸张类型
		o = ZCellPageSize.getSelectedItem();
		this.setValue(1201, o, true);

		// 保存自定义纸张宽度
		o = ZCellPaperWidth.getValue();
		this.setValue(1203, o, false);

		// 保存自定义纸张高度
		o = ZCellPaperLength.getValue();
		this.setValue(1204, o, false);

		// 保存纸张方向
		if (ZCellPageOrientationH.isSelected())
			o = CellPropertyDefine.CPO_LANDSCAPE;
		else
			o = CellPropertyDefine.CPO_PORTRAIT;
		this.setValue(1202, o, false);

		// 保存左边距
		o = ZCellPaperMarginLeft.getValue();
		this.setValue(1205, o, false);

		// 保存右边距
		o = ZCellPaperMarginRight.getValue();
		this.setValue(1206, o, false);

		// 保存上边距
		o = ZCellPaperMarginTop.getValue();
		this.setValue(1207, o, false);

		// 保存下边距
		o = ZCellPaperMarginBottom.getValue();
		this.setValue(1208, o, false);

		return true;
	}

	/**
	 * With convert true, C2E maps a combo's display text back to its stored value, the reverse of
	 * the E2C step in init. Later calls overwrite an earlier value under the same code.
	 */
	void setValue(int cp, Object o, boolean convert) {
		if (convert)
			o = CellPropertyDefine.C2E(cp, o);
		propertyValue.put(cp, o);
	}

	/**
	 * 取得窗口任务操作状态
	 * 
	 * @return 0 数据发生变化，可以保存 2 未发生变化，不可以保存
	 */
	public int getOption() {
		return m_option;
	}

	/**
	 * 点确定时
	 * 
	 * @param actionEvent
	 *            ActionEvent
	 */
	void jBOK_actionPerformed(ActionEvent actionEvent) {
		// A rejected save keeps the dialog open and m_option unchanged, so the user can fix the
		// duplicate name.
		if (!save())
			return;
		m_option = 0;
		this.dispose();
	}

	/**
	 * 增加子报表
	 * 
	 * @param actionEvent
	 *            ActionEvent
	 */
	void jBInsert_actionPerformed(ActionEvent actionEvent) {
		// Finds the smallest k from 1 up for which no row is named "报表k", ignoring case. Example:
		// rows "报表1" and "报表3" reject k=1, accept k=2, and the new row is "报表2".
		int k = 0;
		int lj = TableSubReport.getRowCount();
		do{
			k++;
			int j;
			for (j = 0; j < lj; j++) {
				String reportName = (String) TableSubReport.getValueAt(j, 0);
				if (reportName.equalsIgnoreCase("报表"+Integer.toString(k))) break;
			}
			if (j >= lj) break;
		}while(true);
		int index = TableSubReport.addRow();
		TableSubReport.clearSelection();
		TableSubReport.data.setValueAt("报表" + Integer.toString(k), index,
				0);
		// New rows default to the "url" path type with an empty address, so save skips them until
		// a path is entered.
		TableSubReport.data.setValueAt("url", index, 1);

		// Clearing first means only the new row ends up selected, which fits the single-selection
		// mode set in jbInit.
		TableSubReport.selectRow(index);
	}

	void TableSubReport_mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2)
			return;
		// Uses the column being edited, not the clicked one, and unlike doubleClicked it does not
		// check the row's path type.
		int columIndex = ((JTable) e.getSource()).getEditingColumn();
		if (columIndex != 2)
			return;
		File f = Tools.getFile("raq");
		if (f != null) {
			String s = f.getAbsolutePath();
			TableSubReport.acceptText();
			TableSubReport.setValueAt(s, ((JTable) e
					.getSource()).getSelectedRow(), columIndex);
		}
	}

	/**
	 * Writes the printer choice straight into propertyValue; save later writes the same code again
	 * from the combo.
	 */
	void PCellVirtualPrinter_actionPerformed(ActionEvent actionEvent) {
		propertyValue.put(4110,
				PCellVirtualPrinter.getSelectedItem());
	}

	void jBRefreshPrinter_actionPerformed(ActionEvent actionEvent) {
		// The current choice is saved before the list is rebuilt and restored afterwards. This
		// runs even when the reload fails, and because the combo is editable the name shows even
		// if it is no longer listed.
		Object printer = PCellVirtualPrinter.getSelectedItem();
		try {
			PrinterCodeManager.reloadPrinterCode();
			Tools.setComboBoxData(PCellVirtualPrinter, Tools
					.getVector(PrinterCodeManager.getPrinterNames().toArray()));
			PCellVirtualPrinter.setEditable(true);
		} catch (Exception e) {
			Tools.showException(e);
		}
		PCellVirtualPrinter.setSelectedItem(printer);
	}

	/**
	 * 点取消时
	 * 
	 * @param actionEvent
	 *            ActionEvent
	 */
	void jBCancel_actionPerformed(ActionEvent actionEvent) {
		m_option = 2;
		this.dispose();
	}

	/**
	 * 选择纸张大小
	 * 
	 * @param actionEvent
	 *            ActionEvent
	 */
	void ZCellPageSize_actionPerformed(ActionEvent actionEvent) {
		// Only the user-defined paper type enables the custom width and height spinners. This also
		// runs when init selects the stored paper type.
		Object o = ZCellPageSize.getSelectedItem();
		char rpt = 1201;
		o = CellPropertyDefine.C2E(rpt, o);
		boolean self = ((Integer) o).intValue() == CellPropertyDefine.CPS_USERDEFINED
				.intValue();
		ZCellPaperWidth.setEnabled(self);
		ZCellPaperLength.setEnabled(self);
	}

	/**
	 * 删除选中的行
	 * 
	 * @param actionEvent
	 *            ActionEvent
	 */
	void jBDelete_actionPerformed(ActionEvent actionEvent) {
		// JTableEx removes whatever rows are selected; nothing changes in propertyValue until save
		// runs.
		TableSubReport.deleteSelectedRows();
	}

}
