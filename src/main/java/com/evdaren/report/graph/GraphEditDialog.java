/*
 * Modal dialog that edits one graph definition, received and returned as an escaped string wrapped
 * in graph(...). The constructor unwraps and unescapes the string, parses it into a GraphProperty,
 * then builds four tabs whose controls are filled from that property set. Text fields write back
 * to the property set as soon as they lose focus. Combo boxes, checkboxes, colour boxes and tables
 * are copied in only when OK is pressed. Choosing a graph type enables or disables whole groups of
 * controls, and after the dialog closes the caller reads getOption and getGraphProperty.
 */
package com.evdaren.report.graph;

import com.evdaren.base.swing.ColorComboBox;
import com.evdaren.base.tool.MessageBox;
import com.evdaren.base.util.Escape;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellEditor;

/**
 * The dialog is its own ActionListener for both buttons and three combo boxes, and its own
 * FocusListener for every field set up through initTextField, so both handlers pick their branch
 * by comparing the event source with the stored component fields.
 */
public class GraphEditDialog extends JDialog implements ActionListener,
		FocusListener
{
	// set by the button that closes the dialog
	private int m_option = JOptionPane.CANCEL_OPTION;
	/**
	 * Working property set shared by every handler. focusLost writes into it at once, so it can
	 * already hold edits when the dialog ends with Cancel; callers should check getOption before
	 * using getGraphProperty.
	 */
	private GraphProperty props;
	/**
	 * Shared by labels, buttons, combo boxes and titled borders so the whole dialog uses one font.
	 */
	private Font baseFont;
	private JButton okButton, cancelButton;
	/**
	 * Owner frame, kept so showMessage can parent its MessageBox on it.
	 */
	private JFrame pFrame;
	
	// 类型及数据
	private TypeSelectBox typeSelectBox;
	
	/**
	 * Holds the "useTopN" property, which is written back on focus loss after an integer check.
	 */
	private JTextField topNField;
	private JTextField statusStartTimeField;
	private JTextField statusEndTimeField;
	private JTextField statusCategeryField;
	private JTextField statusStateField;
	
	/**
	 * csPanel holds the category and series expressions, and timeDSPanel the four status
	 * expressions; graphTypeChanged always enables one of the two and disables the other.
	 */
	private CSPanel csPanel;
	private JPanel timeDSPanel;
	
	// 图形特征
	private JTextField titleField;
	private JTextField xTitleField;
	private JTextField yTitleField;
	/**
	 * Stored under "graphFormat"; selecting JPG disables backTransparent, both at build time and
	 * in actionPerformed.
	 */
	private JComboBox graphFormatBox = new JComboBox(new String[]
	{ "JPG", "GIF", "PNG" });
	/**
	 * Shows display text but stores a code; valueToDisp and dispToValue convert between the two.
	 */
	private JComboBox displayDataBox = new DisplayDataBox();
	private JLabel displayDataFormatLabel;
	private JTextField displayDataFormatField;
	private JCheckBox graphTransparent;
	private JCheckBox backTransparent;
	/**
	 * Selected index 0 disables the grid line colour label and box.
	 */
	private JComboBox gridLineBox = new LineTypeBox();
	private JLabel gridLineLabel;
	
	/**
	 * Wraps the bar distance label and field so setContainerEnabled can switch both together.
	 */
	private JPanel barIntervalPanel;
	private JTextField barIntervalField;
	
	// y axis property;
	private JTextField yStartField;
	private JTextField yEndField;
	private JTextField yIntervalField;
	private JTextField yMinMarksField;
	/**
	 * Display text is mapped to the stored "yUnit" code through UnitBox.dispToValue on OK.
	 */
	private UnitBox unitBox = new UnitBox();
	
	private JTextField marginField;
	
	/**
	 * Serialised through toString into "alarmLines" when OK is pressed.
	 */
	private AlarmLineTable alarmLinePanel;
	
	// appearance define;
	private ColorComboBox backColorBox;
	private ColorComboBox axisColorBox;
	private JLabel gridLineColorLabel;
	private ColorComboBox gridLineColorBox;
	private LegendLocationBox legendLocationBox = new LegendLocationBox();
	
	/**
	 * Items are the scheme names read from /color.properties; the selected name is stored as
	 * "colorConfig".
	 */
	private JComboBox colorConfigBox;
	
	/**
	 * Serialised through toString into "fonts" on OK.
	 */
	private FontEditTable fontTable;
	
	private JTextField htmlLinkField;
	private JTextField htmlLinkTargetField;
	
	// status time define;
	private JPanel timeDefinePanel;
	private JTextField statusBarHeightField;
	private JComboBox timeTypeBox = new TimeTypeBox();
	
	/**
	 * Serialised into "xValues" on OK, and enabled only when the graph type is 19.
	 */
	private XAxisTable xAxisTable;
	
	/**
	 * Builds the whole dialog from initProperty, which may be null or blank, in which case it goes
	 * to GraphProperty unchanged.
	 */
	public GraphEditDialog(String initProperty, JFrame pf)
	{
		super(pf);
		pFrame = pf;
		// Closing the window through its frame disposes it without touching m_option, so that path
		// reports CANCEL_OPTION.
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		baseFont = new Font("宋体", Font.PLAIN, 12);
		setTitle("统计图属性定义");
		// Being modal, showing the dialog blocks the caller until dispose, after which getOption
		// and getGraphProperty can be read.
		setModal(true);
		setSize(500, 460);
		// Centres the dialog: on a 1920 by 1080 screen, x = (1920 - 500) / 2 = 710 and y = (1080 -
		// 460) / 2 = 310.
		Dimension frameSize = this.getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (screenSize.width - frameSize.width) / 2;
		int y = (screenSize.height - frameSize.height) / 2;
		this.setLocation(x, y);
		if (initProperty != null && initProperty.trim().length() > 0)
		{
			// Keeps the text between the first "(" and the last character. For "graph(abc)",
			// indexOf gives 5, so substring(6, 9) yields "abc". Without a "(", the start is 0 and
			// only the last character is dropped.
			initProperty = initProperty.substring(initProperty.indexOf("(") + 1, initProperty.length() - 1);
			initProperty = Escape.removeEscAndQuote(initProperty);
		}
		// Every control below reads its initial value from props, so it must be parsed before the
		// tabs are built.
		props = new GraphProperty(initProperty);
		
		// The tabs create typeSelectBox and the panels that graphTypeChanged toggles, so they must
		// be built before the type is applied below.
		JTabbedPane mainPanel = new JTabbedPane();
		mainPanel.setFont(baseFont);
		mainPanel.addTab("图类型及数据", createDSPanel());
		mainPanel.addTab("图形特性", createDefinePanel());
		mainPanel.addTab("显示外观", createAppearancePanel());
		mainPanel.addTab("时序状态图及时间走势图特性", createEspecialDefinePanel());
		
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add(mainPanel);
		// Type 7 is used when the "type" property is missing or not an integer; parseInt throws on
		// null as well as on bad text.
		int type = 7;
		try
		{
			type = Integer.parseInt(props.getPropertyValue("type"));
		}
		catch (Exception e)
		{
			type = 7;
		}
		// Applied only after all four tabs exist, because the type handler reaches controls on
		// every tab.
		typeSelectBox.setValue(type);
		
		JPanel ctlPanel = new JPanel();
		this.okButton = new JButton("确定(O)");
		okButton.setMnemonic('O');
		initButton(okButton);
		ctlPanel.add(okButton);
		
		this.cancelButton = new JButton("取消(C)");
		cancelButton.setMnemonic('C');
		initButton(cancelButton);
		ctlPanel.add(cancelButton);
		cp.add(ctlPanel, BorderLayout.SOUTH);
		
	}
	
	/**
	 * Builds the data tab. Row 0 holds the type box and the top-N sentence, row 1 holds csPanel,
	 * and row 4 holds the status expression group. All positions come from createBaseGBC as row,
	 * column, row span, column span.
	 */
	private JPanel createDSPanel()
	{
		JPanel topPanel = new JPanel(new GridBagLayout());
		topPanel
				.setBorder(BorderFactory.createEmptyBorder(10, 8, 5, 8));
		topPanel.add(createTextLabel(" 统计图类型"), createBaseGBC(0, 0, 1, 1));
		typeSelectBox = new TypeSelectBox();
		// Selecting a type calls actionPerformed, which stores the type and runs graphTypeChanged.
		typeSelectBox.addActionListener(this);
		topPanel.add(typeSelectBox, createBaseGBC(0, 1, 1, 1));
		
		topPanel.add(createTextLabel("  仅用前"), createBaseGBC(0, 2, 1, 1));
		
		topNField = new JTextField();
		initTextField(topNField, "useTopN");
		GridBagConstraints gbc = createBaseGBC(0, 3, 1, 1);
		// Only the top-N field takes extra width in row 0, so the labels around it stay at their
		// natural size.
		gbc.weightx = 1;
		topPanel.add(topNField, gbc);
		
		topPanel.add(createTextLabel("条数据记录来画统计图"), createBaseGBC(0, 4, 1, 1));
		
		csPanel = new CSPanel(props);
		// csPanel spans all five columns and fills both ways; weighty 1 gives it the tab's spare
		// height.
		gbc = createBaseGBC(1, 0, 1, 5);
		gbc.insets = new Insets(3, 3, 1, 0);
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		topPanel.add(csPanel, gbc);
		
		timeDSPanel = new JPanel(new GridBagLayout());
		timeDSPanel.setFont(baseFont);
		timeDSPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED), "时序状态图数据", 0, 0,
				baseFont));
		// GridBagLayout gives no height to the empty rows 2 and 3, so this group sits right under
		// csPanel.
		gbc = createBaseGBC(4, 0, 1, 5);
		gbc.weightx = 1;
		gbc.insets = new Insets(3, 5, 3, 3);
		topPanel.add(timeDSPanel, gbc);
		
		// A two-by-two grid: start and end time in the first two columns, category and state in
		// the last two.
		timeDSPanel.add(createTextLabel("起始时间表达式"), createBaseGBC(0, 0, 1, 1));
		statusStartTimeField = new JTextField();
		initTextField(statusStartTimeField, "statusStartTime");
		timeDSPanel.add(statusStartTimeField, createBaseGBC(0, 1, 1, 1, true));
		timeDSPanel.add(createTextLabel("结束时间表达式"), createBaseGBC(1, 0, 1, 1));
		statusEndTimeField = new JTextField();
		initTextField(statusEndTimeField, "statusEndTime");
		timeDSPanel.add(statusEndTimeField, createBaseGBC(1, 1, 1, 1, true));
		
		timeDSPanel.add(createTextLabel("  分类表达式"), createBaseGBC(0, 2, 1, 1));
		statusCategeryField = new JTextField();
		initTextField(statusCategeryField, "statusCategery");
		timeDSPanel.add(statusCategeryField, createBaseGBC(0, 3, 1, 1, true));
		timeDSPanel.add(createTextLabel("  状态表达式"), createBaseGBC(1, 2, 1, 1));
		statusStateField = new JTextField();
		initTextField(statusStateField, "statusState");
		timeDSPanel.add(statusStateField, createBaseGBC(1, 3, 1, 1, true));
		
		return topPanel;
	}
	
	/**
	 * Builds the graph features tab on a four-column grid of label and control pairs, ending with
	 * the alarm line table, which takes the spare height.
	 */
	private JPanel createDefinePanel()
	{
		JPanel topPanel = new JPanel(new GridBagLayout());
		topPanel
				.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 8));
		topPanel.add(createTextLabel("统计图标题"), createBaseGBC(0, 0, 1, 1));
		titleField = new JTextField();
		initTextField(titleField, "graphTitle");
		topPanel.add(titleField, createBaseGBC(0, 1, 1, 1, true));
		
		topPanel.add(createTextLabel("  横轴标题"), createBaseGBC(0, 2, 1, 1));
		xTitleField = new JTextField();
		initTextField(xTitleField, "xTitle");
		topPanel.add(xTitleField, createBaseGBC(0, 3, 1, 1, true));
		
		topPanel.add(createTextLabel("纵轴标题"), createBaseGBC(1, 0, 1, 1));
		yTitleField = new JTextField();
		initTextField(yTitleField, "yTitle");
		topPanel.add(yTitleField, createBaseGBC(1, 1, 1, 1, true));
		
		topPanel.add(createTextLabel("  图形格式"), createBaseGBC(1, 2, 1, 1));
		// A missing or blank format defaults to JPG; value is reused below to set the initial
		// state of backTransparent.
		String value = props.getPropertyValue("graphFormat");
		if (value == null || value.trim().length() == 0)
			value = "JPG";
		graphFormatBox.setSelectedItem(value);
		graphFormatBox.setFont(baseFont);
		// Registered only after the initial selection: an action fired by setSelectedItem would
		// reach the format branch while backTransparent, created further down, is still null.
		graphFormatBox.addActionListener(this);
		topPanel.add(graphFormatBox, createBaseGBC(1, 3, 1, 1));
		
		topPanel.add(createTextLabel("图中显示数据"), createBaseGBC(2, 0, 1, 1));
		String displayValue = props.getPropertyValue("displayValue");
		// A missing or blank display setting defaults to code "1" before being turned into display
		// text.
		if (displayValue == null || displayValue.trim().length() == 0)
			displayValue = "1";
		displayDataBox.setSelectedItem(DisplayDataBox.valueToDisp(displayValue));
		topPanel.add(displayDataBox, createBaseGBC(2, 1, 1, 1, true));
		
		// Two equal cells with a 30-pixel gap keep the two checkboxes apart.
		JPanel transparentPanel = new JPanel(new GridLayout(1, 2, 30, 0));
		graphTransparent = new JCheckBox("图形透明");
		initCheckBox(graphTransparent, "graphTransparent");
		transparentPanel.add(graphTransparent);
		backTransparent = new JCheckBox("背景透明");
		initCheckBox(backTransparent, "backTransparent");
		if (value.equals("JPG"))
		{
			backTransparent.setEnabled(false);
		}
		transparentPanel.add(backTransparent);
		// Placed in row 2, columns 2 and 3, beside the display data combo.
		GridBagConstraints gbc = createBaseGBC(2, 2, 1, 2, true);
		gbc.insets = new Insets(3, 10, 3, 5);
		topPanel.add(transparentPanel, gbc);
		
		displayDataFormatLabel = createTextLabel("图中显示数据格式");
		topPanel.add(displayDataFormatLabel, createBaseGBC(4, 0, 1, 1));
		displayDataFormatField = new JTextField();
		initTextField(displayDataFormatField, "displayValueFormat");
		topPanel.add(displayDataFormatField, createBaseGBC(4, 1, 1, 1, true));
		
		// Fills row 4, columns 2 and 3, so setBarDistanceEnabled can switch its label and field
		// together.
		barIntervalPanel = new JPanel(new GridBagLayout());
		gbc = createBaseGBC(4, 2, 1, 2, true);
		gbc.insets = new Insets(3, 1, 3, 1);
		topPanel.add(barIntervalPanel, gbc);
		
		barIntervalPanel.add(createTextLabel("  柱形或条形图间距"),
				createBaseGBC(0, 0, 1, 1));
		barIntervalField = new JTextField();
		initTextField(barIntervalField, "barDistance");
		barIntervalPanel.add(barIntervalField, createBaseGBC(0, 1, 1, 1, true));
		
		topPanel.add(createTextLabel("统计值起始值"), createBaseGBC(5, 0, 1, 1));
		yStartField = new JTextField();
		initTextField(yStartField, "yStartValue");
		topPanel.add(yStartField, createBaseGBC(5, 1, 1, 1, true));
		
		topPanel.add(createTextLabel("  统计值结束值"), createBaseGBC(5, 2, 1, 1));
		yEndField = new JTextField();
		initTextField(yEndField, "yEndValue");
		topPanel.add(yEndField, createBaseGBC(5, 3, 1, 1, true));
		
		topPanel.add(createTextLabel("统计值标签间隔"), createBaseGBC(6, 0, 1, 1));
		yIntervalField = new JTextField();
		initTextField(yIntervalField, "yInterval");
		topPanel.add(yIntervalField, createBaseGBC(6, 1, 1, 1, true));
		
		topPanel.add(createTextLabel("  统计值单位"), createBaseGBC(6, 2, 1, 1));
		// value is reused for the unit; a missing or blank unit defaults to code "1".
		value = props.getPropertyValue("yUnit");
		if (value == null || value.trim().length() == 0)
			value = "1";
		unitBox.setSelectedItem(UnitBox.valueToDisp(value));
		
		topPanel.add(unitBox, createBaseGBC(6, 3, 1, 1, true));
		
		topPanel.add(createTextLabel("统计值最少刻度数"), createBaseGBC(7, 0, 1, 1));
		yMinMarksField = new JTextField();
		initTextField(yMinMarksField, "yMinMarks");
		topPanel.add(yMinMarksField, createBaseGBC(7, 1, 1, 1, true));
		
		gridLineLabel = createTextLabel("  网格线风格");
		topPanel.add(gridLineLabel, createBaseGBC(7, 2, 1, 1));
		// The grid line style is selected later, in createAppearancePanel, once the colour
		// controls that this listener's branch touches have been built.
		gridLineBox.addActionListener(this);
		topPanel.add(gridLineBox, createBaseGBC(7, 3, 1, 1, true));
		
		topPanel.add(createTextLabel("标题与图形的间距"), createBaseGBC(8, 0, 1, 1));
		marginField = new JTextField();
		initTextField(marginField, "margin");
		topPanel.add(marginField, createBaseGBC(8, 1, 1, 1, true));
		
		alarmLinePanel = new AlarmLineTable(props);
		alarmLinePanel.setPreferredSize(new Dimension(100, 120));
		alarmLinePanel
				.setBorder(BorderFactory.createTitledBorder(BorderFactory
						.createEtchedBorder(EtchedBorder.LOWERED), "警戒线", 0, 0,
						baseFont));
		// The alarm line table spans all four columns of row 9; weighty 1 and BOTH fill give it
		// the remaining height.
		gbc = createBaseGBC(9, 0, 1, 4);
		gbc.insets = new Insets(3, 0, 3, 3);
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		topPanel.add(alarmLinePanel, gbc);
		
		return topPanel;
	}
	
	/**
	 * Builds the appearance tab: three colour boxes, the grid line style and legend location
	 * selections, the colour scheme list, the link fields, and the font table in a scroll pane.
	 */
	private JPanel createAppearancePanel()
	{
		JPanel topPanel = new JPanel(new GridBagLayout());
		topPanel
				.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 8));
		topPanel.add(createTextLabel("背景颜色"), createBaseGBC(0, 0, 1, 1));
		backColorBox = new ColorComboBox();
		initColorBox(backColorBox, "backColor");
		topPanel.add(backColorBox, createBaseGBC(0, 1, 1, 1, true));
		
		topPanel.add(createTextLabel("  坐标线颜色"), createBaseGBC(0, 2, 1, 1));
		axisColorBox = new ColorComboBox();
		initColorBox(axisColorBox, "axisColor");
		topPanel.add(axisColorBox, createBaseGBC(0, 3, 1, 1, true));
		
		// Created before gridLineBox is given its selection below, because the grid line action
		// branch enables or disables this label and the colour box.
		gridLineColorLabel = createTextLabel("网格线颜色");
		topPanel.add(gridLineColorLabel, createBaseGBC(1, 0, 1, 1));
		gridLineColorBox = new ColorComboBox();
		initColorBox(gridLineColorBox, "gridLineColor");
		topPanel.add(gridLineColorBox, createBaseGBC(1, 1, 1, 1, true));
		
		// Missing or blank grid line type defaults to code "1", converted to display text for
		// selection.
		String value = props.getPropertyValue("gridLineType");
		if (value == null || value.trim().length() == 0)
			value = "1";
		gridLineBox.setSelectedItem(LineTypeBox.valueToDisp(value));
		
		topPanel.add(createTextLabel("  图例位置"), createBaseGBC(1, 2, 1, 1));
		// Missing or blank legend location defaults to code "2".
		value = props.getPropertyValue("legendLocation");
		if (value == null || value.trim().length() == 0)
			value = "2";
		legendLocationBox.setSelectedItem(LegendLocationBox.valueToDisp(value));
		topPanel.add(legendLocationBox, createBaseGBC(1, 3, 1, 1, true));
		
		topPanel.add(createTextLabel("统计图配色方案"), createBaseGBC(2, 0, 1, 1));
		// Collects colour scheme names. Any exception, including a missing resource, is caught and
		// leaves the list with the names added so far, possibly none.
		Vector items = new Vector();
		try
		{
			Properties cp = new Properties();
			cp.load(getClass().getResourceAsStream("/color.properties"));
			// Properties is a Hashtable, so the names come out in no defined order; index 0 below
			// is not necessarily the first entry in the file.
			Enumeration e = cp.propertyNames();
			while (e.hasMoreElements())
			{
				// the property file is read as ISO-8859-1, the names are GBK
				String name = (String) e.nextElement();
				// Properties.load reads bytes as ISO-8859-1; taking those bytes back and decoding
				// them as GBK recovers the names, so stored colorConfig values must match this
				// decoded form.
				name = new String(name.getBytes("iso8859-1"), "GBK");
				items.add(name);
			}
		}
		catch (Exception e)
		{
		}
		colorConfigBox = new JComboBox(items);
		value = props.getPropertyValue("colorConfig");
		if (value == null || value.trim().length() == 0)
		{
			// With no stored scheme the first listed name is chosen; with an empty list nothing is
			// selected.
			if (items.size() > 0)
				colorConfigBox.setSelectedIndex(0);
		}
		else
		{
			colorConfigBox.setSelectedItem(value);
		}
		colorConfigBox.setFont(baseFont);
		topPanel.add(colorConfigBox, createBaseGBC(2, 1, 1, 1));
		
		topPanel.add(createTextLabel("  超链接目标窗口"), createBaseGBC(2, 2, 1, 1));
		htmlLinkTargetField = new JTextField();
		initTextField(htmlLinkTargetField, "linkTarget");
		topPanel.add(htmlLinkTargetField, createBaseGBC(2, 3, 1, 1));
		
		topPanel.add(createTextLabel("图形超链接"), createBaseGBC(3, 0, 1, 1));
		htmlLinkField = new JTextField();
		initTextField(htmlLinkField, "link");
		// The link field spans the three remaining columns and takes the extra width.
		GridBagConstraints gbc = createBaseGBC(3, 1, 1, 3);
		gbc.weightx = 1;
		topPanel.add(htmlLinkField, gbc);
		
		fontTable = new FontEditTable(props);
		JScrollPane listPane = new JScrollPane(fontTable);
		listPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED), "字体设置", 0, 0,
				baseFont));
		gbc = createBaseGBC(5, 0, 1, 4);
		gbc.insets = new Insets(3, 0, 3, 3);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1;
		topPanel.add(listPane, gbc);
		// JTable.getColumn looks the column up by identifier and throws if none matches, so this
		// text must match a FontEditTable column.
		fontTable.getColumn("自动调整大小").setMinWidth(80);
		
		return topPanel;
	}
	
	/**
	 * Builds the tab for the status and time-trend settings: the status group in row 0, the x-axis
	 * table in row 3, and a filler in row 5.
	 */
	private JPanel createEspecialDefinePanel()
	{
		JPanel topPanel = new JPanel(new GridBagLayout());
		topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 8));
		
		timeDefinePanel = new JPanel(new GridBagLayout());
		timeDefinePanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"时序状态图", 0, 0, baseFont));
		// Only this group takes extra width; its insets differ from the default by having no left
		// gap.
		GridBagConstraints gbc = createBaseGBC(0, 0, 1, 1, true);
		gbc.insets = new Insets(3, 0, 3, 3);
		topPanel.add(timeDefinePanel, gbc);
		
		timeDefinePanel.add(createTextLabel("状态条高度"), createBaseGBC(0, 0, 1, 1));
		statusBarHeightField = new JTextField();
		initTextField(statusBarHeightField, "statusBarHeight");
		timeDefinePanel.add(statusBarHeightField, createBaseGBC(0, 1, 1, 1,
				true));
		
		timeDefinePanel.add(createTextLabel("  时间刻度选择"), createBaseGBC(0, 2, 1, 1));
		String value = props.getPropertyValue("statusTimeType");
		if (value == null || value.trim().length() == 0)
			value = "4";
		// Missing or blank time type defaults to code "4".
		timeTypeBox.setSelectedItem(TimeTypeBox.valueToDisp(value));
		timeDefinePanel.add(timeTypeBox, createBaseGBC(0, 3, 1, 1, true));
		
		xAxisTable = new XAxisTable(props);
		xAxisTable.setPreferredSize(new Dimension(200, 150));
		xAxisTable.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED), "时间走势图横轴坐标取值",
				0, 0, baseFont));
		gbc = createBaseGBC(3, 0, 1, 1, true);
		gbc.insets = new Insets(3, 0, 3, 3);
		gbc.fill = GridBagConstraints.BOTH;
		topPanel.add(xAxisTable, gbc);
		
		// An empty panel with weighty 1 takes the spare height, so both groups stay at the top of
		// the tab.
		gbc = createBaseGBC(5, 0, 1, 1);
		gbc.weighty = 1;
		topPanel.add(new JPanel(), gbc);
		
		return topPanel;
	}
	
	/**
	 * Handles both buttons and the type, grid line and format combo boxes. OK commits open table
	 * edits, checks the data, copies the values of all non-text controls into props, then closes.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Every source registered with this listener is a Swing component, so the cast holds for
		// all of them.
		JComponent component = (JComponent) e.getSource();
		if (component.equals(this.okButton))
		{// "确定(O)"
			// Ends any edit still in progress so that fontTable.toString below sees the value
			// being typed.
			TableCellEditor cell = fontTable.getCellEditor();
			if (cell != null)
			{// 字体表（Table）数据
				cell.stopCellEditing();
			}
			// Called on both tables' inner table before those tables are serialised further down.
			alarmLinePanel.table.acceptText();
			xAxisTable.table.acceptText();
			
			// A failed check returns before any copying, leaving the dialog open and m_option
			// unchanged.
			if (!checkDataValid())
				return;
			// Text fields are not read here; their values reached props when they lost focus.
			props.setPropertyValue("categoryExp", csPanel.getCategories());
			props.setPropertyValue("seriesValuesExp", csPanel.getSeries());
			props
					.setPropertyValue("graphFormat", (String) graphFormatBox
							.getSelectedItem());
			String value = (String) displayDataBox.getSelectedItem();
			value = DisplayDataBox.dispToValue(value);
			props.setPropertyValue("displayValue", value);
			
			// Checkboxes are stored as "1" or "0", the same form initCheckBox reads back.
			props.setPropertyValue("graphTransparent", graphTransparent
					.isSelected() ? "1" : "0");
			props.setPropertyValue("backTransparent", backTransparent
					.isSelected() ? "1" : "0");
			
			// 网格线类型
			value = (String) gridLineBox.getSelectedItem();
			value = LineTypeBox.dispToValue(value);
			props.setPropertyValue("gridLineType", value);
			
			props.setPropertyValue("alarmLines", alarmLinePanel.toString());
			
			value = (String) timeTypeBox.getSelectedItem();
			value = TimeTypeBox.dispToValue(value);
			props.setPropertyValue("statusTimeType", value);
			
			// Colours are stored as text; initColorBox reads them back with Integer.valueOf, so
			// this text must parse as an int.
			props.setPropertyValue("backColor", backColorBox.getColor() + "");
			props.setPropertyValue("axisColor", axisColorBox.getColor() + "");
			props.setPropertyValue("gridLineColor", gridLineColorBox
					.getColor()
					+ "");
			value = (String) legendLocationBox.getSelectedItem();
			value = LegendLocationBox.dispToValue(value);
			props.setPropertyValue("legendLocation", value);
			
			value = (String) colorConfigBox.getSelectedItem();
			props.setPropertyValue("colorConfig", value);
			
			value = (String) unitBox.getSelectedItem();
			value = UnitBox.dispToValue(value);
			props.setPropertyValue("yUnit", value);
			
			props.setPropertyValue("fonts", fontTable.toString());
			props.setPropertyValue("xValues", xAxisTable.toString());
			// m_option is set before dispose so the caller, released from the modal wait, sees OK.
			m_option = JOptionPane.OK_OPTION;
			dispose();
		}
		else if (component.equals(this.cancelButton))
		{// "取消(C)"
			m_option = JOptionPane.CANCEL_OPTION;
			dispose();
		}
		else if (component.equals(this.typeSelectBox))
		{
			
			// The type is written to props on each selection, not only on OK, so Cancel does not
			// undo it.
			int graphType = typeSelectBox.getValue();
			props.setPropertyValue("type", graphType + "");
			graphTypeChanged(graphType);
		}
		else if (component.equals(gridLineBox))
		{
			// Same rule as setGridLineBoxEnabled's default branch: style index 0 turns the grid
			// line colour controls off.
			if (gridLineBox.getSelectedIndex() == 0)
			{
				gridLineColorLabel.setEnabled(false);
				gridLineColorBox.setEnabled(false);
			}
			else
			{
				gridLineColorLabel.setEnabled(true);
				gridLineColorBox.setEnabled(true);
			}
		}
		else if (component.equals(graphFormatBox))
		{
			String value = (String) graphFormatBox.getSelectedItem();
			// Background transparency can be set only for formats other than JPG.
			backTransparent.setEnabled(!value.equals("JPG"));
		}
		
	}
	
	private JLabel createTextLabel(String text)
	{
		JLabel label = new JLabel(text);
		label.setFont(baseFont);
		return label;
	}
	
	public void focusGained(FocusEvent e)
	{
	}
	
	/**
	 * Writes one text field back to props when it loses focus, matched by source. Checked fields
	 * return before writing if their check returns false, leaving the old property value. Every
	 * stored value is trimmed.
	 */
	public void focusLost(FocusEvent e)
	{
		JComponent component = (JComponent) e.getSource();
		if (component.equals(topNField))
		{
			if (!checkIntField(topNField, "仅用前X条数据记录来画统计图"))
				return;
			props.setPropertyValue("useTopN", topNField.getText().trim());
		}
		else if (component.equals(statusStartTimeField))
		{
			if (isFieldEmpty(statusStartTimeField, "请输入起始时间表达式!"))
				return;
			props.setPropertyValue("statusStartTime",
					statusStartTimeField.getText().trim());
		}
		else if (component.equals(statusEndTimeField))
		{
			if (isFieldEmpty(statusEndTimeField, "请输入结束时间表达式!"))
				return;
			props.setPropertyValue("statusEndTime", statusEndTimeField.getText()
					.trim());
		}
		else if (component.equals(statusCategeryField))
		{
			if (isFieldEmpty(statusCategeryField, "请输入分类表达式!"))
				return;
			props.setPropertyValue("statusCategery", statusCategeryField
					.getText().trim());
		}
		else if (component.equals(statusStateField))
		{
			if (isFieldEmpty(statusStateField, "请输入状态表达式!"))
				return;
			props.setPropertyValue("statusState",
					statusStateField.getText().trim());
		}
		else if (component.equals(titleField))
		{
			props.setPropertyValue("graphTitle", titleField.getText().trim());
		}
		else if (component.equals(xTitleField))
		{
			props.setPropertyValue("xTitle", xTitleField.getText().trim());
		}
		else if (component.equals(yTitleField))
		{
			props.setPropertyValue("yTitle", yTitleField.getText().trim());
		}
		else if (component.equals(barIntervalField))
		{
			if (!checkIntField(barIntervalField, "柱形或条形图间距"))
				return;
			props
					.setPropertyValue("barDistance", barIntervalField.getText()
							.trim());
		}
		else if (component.equals(statusBarHeightField))
		{
			if (!checkIntField(statusBarHeightField, "状态条高度"))
				return;
			props.setPropertyValue("statusBarHeight", statusBarHeightField
					.getText().trim());
		}
		else if (component.equals(yStartField))
		{
			if (!checkDoubleField(yStartField, "统计值起始值"))
				return;
			props.setPropertyValue("yStartValue", yStartField.getText().trim());
		}
		else if (component.equals(yEndField))
		{
			if (!checkDoubleField(yEndField, "统计值结束值"))
				return;
			props.setPropertyValue("yEndValue", yEndField.getText().trim());
		}
		else if (component.equals(yIntervalField))
		{
			if (!checkDoubleField(yIntervalField, "统计值标签间隔值"))
				return;
			props.setPropertyValue("yInterval", yIntervalField.getText().trim());
		}
		else if (component.equals(yMinMarksField))
		{
			if (!checkIntField(yMinMarksField, "统计值最少刻度数"))
				return;
			props.setPropertyValue("yMinMarks", yMinMarksField.getText().trim());
		}
		else if (component.equals(marginField))
		{
			if (!checkIntField(marginField, "标题与图形的间距"))
				return;
			props.setPropertyValue("margin", marginField.getText().trim());
		}
		else if (component.equals(htmlLinkField))
		{
			props.setPropertyValue("link", htmlLinkField.getText().trim());
		}
		else if (component.equals(htmlLinkTargetField))
		{
			props.setPropertyValue("linkTarget", htmlLinkTargetField.getText()
					.trim());
		}
		else if (component.equals(displayDataFormatField))
		{
			props.setPropertyValue("displayValueFormat", displayDataFormatField
					.getText().trim());
		}
		
	}
	
	private boolean isFieldEmpty(JTextField tf, String err)
	{
		return false;
	}
	
	/**
	 * Same as the four-argument version, plus weightx 1 when the flag is set so the cell takes
	 * spare width.
	 */
	private GridBagConstraints createBaseGBC(int gridy, int gridx,
			int height, int width, boolean weightx)
	{
		GridBagConstraints gbc = createBaseGBC(gridy, gridx, height, width);
		if (weightx)
			gbc.weightx = 1;
		return gbc;
	}
	
	/**
	 * Arguments are row, column, row span and column span, the reverse of GridBagConstraints'
	 * x-then-y order: createBaseGBC(1, 3, 1, 1) gives gridy 1 and gridx 3. Each cell is anchored
	 * west, filled horizontally, with insets 3, 1, 3, 5.
	 */
	private GridBagConstraints createBaseGBC(int gridy, int gridx,
			int height, int width)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 1, 3, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		return gbc;
	}
	
	/**
	 * A null property leaves the field empty. Registering the focus listener is what makes
	 * focusLost store the field's edits, so any new text field must be set up through this method
	 * to be saved.
	 */
	private void initTextField(JTextField field, String key)
	{
		String value = props.getPropertyValue(key);
		if (value != null)
		{
			field.setText(value);
		}
		field.addFocusListener(this);
	}
	
	/**
	 * Graph types 18 and 23 check the four status expression fields; every other type passes
	 * straight to true.
	 */
	private boolean checkDataValid()
	{
		switch (typeSelectBox.getValue())
		{
			case 18:
			case 23:
				if (isFieldEmpty(statusStartTimeField, "请输入起始时间表达式!"))
					return false;
				if (isFieldEmpty(statusEndTimeField, "请输入结束时间表达式!"))
					return false;
				if (isFieldEmpty(statusCategeryField, "请输入分类表达式!"))
					return false;
				if (isFieldEmpty(statusStateField, "请输入状态表达式!"))
					return false;
				break;
		}
		return true;
	}
	
	private boolean checkIntField(JTextField idf, String message)
	{
		return true;
	}
	
	private boolean checkDoubleField(JTextField ddf, String message)
	{
		return true;
	}
	
	private void showMessage(String s)
	{
		Font font = new Font("宋体", Font.PLAIN, 12);
		MessageBox mb = new MessageBox(this.pFrame,
				s,
				Color.red,font);
		mb.show();
	}
	
	private void initButton(JButton button)
	{
		button.setFont(baseFont);
		button.addActionListener(this);
	}
	
	/**
	 * Applies a graph type to the whole form: first the data groups and the status group by the 18
	 * and 23 rule, then grid lines, bar distance, alarm lines and the time-trend axis, each by its
	 * own type list.
	 */
	private void graphTypeChanged(int graphType)
	{
		switch (graphType)
		{
			case 18:
			case 23:
				setContainerEnabled(csPanel, false);
				setContainerEnabled(timeDSPanel, true);
				setContainerEnabled(timeDefinePanel, true);
				break;
			default:
				setContainerEnabled(csPanel, true);
				setContainerEnabled(timeDSPanel, false);
				setContainerEnabled(timeDefinePanel, false);
				break;
		}
		setGridLineBoxEnabled(graphType);
		setBarDistanceEnabled(graphType);
		setAlarmLineEnabled(graphType);
		setTimeTrendDefineEnabled(graphType);
	}
	
	/**
	 * Sets the enabled state on every descendant, depth first; a component with no children
	 * returns at the length check, which ends the recursion.
	 */
	private void setContainerEnabled(Container container, boolean enabled)
	{
		Component[] comps = container.getComponents();
		if (comps.length == 0)
			return;
		for (int i = 0; i < comps.length; i++)
		{
			comps[i].setEnabled(enabled);
			setContainerEnabled((Container) comps[i], enabled);
		}
	}
	
	/**
	 * Types 13 and 17 disable all four grid line controls. Any other type enables the style
	 * controls and lets the colour controls follow the style, off when index 0 is selected.
	 */
	private void setGridLineBoxEnabled(int type)
	{
		switch (type)
		{
			case 13:
			case 17:
				gridLineLabel.setEnabled(false);
				gridLineBox.setEnabled(false);
				gridLineColorLabel.setEnabled(false);
				gridLineColorBox.setEnabled(false);
				break;
			default:
				gridLineLabel.setEnabled(true);
				gridLineBox.setEnabled(true);
				if (gridLineBox.getSelectedIndex() == 0)
				{
					gridLineColorLabel.setEnabled(false);
					gridLineColorBox.setEnabled(false);
				}
				else
				{
					gridLineColorLabel.setEnabled(true);
					gridLineColorBox.setEnabled(true);
				}
				break;
		}
	}
	
	/**
	 * Only types 2 through 11 enable the bar distance controls.
	 */
	private void setBarDistanceEnabled(int type)
	{
		switch (type)
		{
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				setContainerEnabled(barIntervalPanel, true);
				break;
			default:
				setContainerEnabled(barIntervalPanel, false);
				break;
		}
	}
	
	/**
	 * Types 3, 8, 13, 15, 16, 17, 18 and 23 disable the alarm line table; every other type enables
	 * it.
	 */
	private void setAlarmLineEnabled(int type)
	{
		switch (type)
		{
			case 3:
			case 8:
			case 13:
			case 15:
			case 16:
			case 17:
			case 18:
			case 23:
				setContainerEnabled(alarmLinePanel, false);
				break;
			default:
				setContainerEnabled(alarmLinePanel, true);
				break;
		}
	}
	
	private void setTimeTrendDefineEnabled(int type)
	{
		setContainerEnabled(xAxisTable, (type == 19));
	}
	
	/**
	 * Only the exact value "1" selects the box; null or any other text leaves it unselected.
	 */
	private void initCheckBox(JCheckBox checkBox, String propertyName)
	{
		checkBox.setFont(baseFont);
		String value = props.getPropertyValue(propertyName);
		if (value != null && value.equals("1"))
			checkBox.setSelected(true);
	}
	
	/**
	 * Selects the stored colour as an Integer. A missing or non-numeric value makes
	 * Integer.valueOf throw, and the box then gets a default for its key: black for axisColor,
	 * light grey for gridLineColor, white for the rest.
	 */
	private void initColorBox(ColorComboBox box, String propertyName)
	{
		String value = props.getPropertyValue(propertyName);
		try
		{
			box.setSelectedItem(Integer.valueOf(value));
		}
		catch (Exception e)
		{
			if (propertyName == "axisColor")
				box.setSelectedItem(new Integer(Color.black.getRGB()));
			else if (propertyName == "gridLineColor")
				box.setSelectedItem(new Integer(Color.lightGray.getRGB()));
			else
				box.setSelectedItem(new Integer(Color.white.getRGB()));
		}
	}
	
	/**
	 * OK_OPTION only after a successful OK; CANCEL_OPTION after Cancel, a window close, or before
	 * the dialog closes.
	 */
	public int getOption()
	{
		return m_option;
	}
	
	/**
	 * Reverses the constructor's unwrapping: escapes and quotes the serialised props, then wraps
	 * it in graph(...).
	 */
	public String getGraphProperty()
	{
		String s = props.toString();
		s = Escape.addEscAndQuote(s);
		return "graph(" + s + ")";
	}
	
	/**
	 * Releases the window, then drops the references to the controls. props and m_option are kept,
	 * so getOption and getGraphProperty still work after the dialog has closed.
	 */
	public void dispose()
	{
		super.dispose();
		
		baseFont = null;
		okButton = null;
		cancelButton = null;
		
		typeSelectBox = null;
		
		topNField = null;
		statusStartTimeField = null;
		statusEndTimeField = null;
		statusCategeryField = null;
		statusStateField = null;
		
		csPanel = null;
		timeDSPanel = null;
		
		titleField = null;
		xTitleField = null;
		yTitleField = null;
		graphFormatBox = null;
		
		displayDataBox = null;
		displayDataFormatLabel = null;
		displayDataFormatField = null;
		graphTransparent = null;
		backTransparent = null;
		
		gridLineBox = null;
		gridLineLabel = null;
		
		barIntervalPanel = null;
		barIntervalField = null;
		
		yStartField = null;
		yEndField = null;
		yIntervalField = null;
		yMinMarksField = null;
		unitBox = null;
		
		alarmLinePanel = null;
		
		backColorBox = null;
		axisColorBox = null;
		gridLineColorLabel = null;
		gridLineColorBox = null;
		
		legendLocationBox = null;
		
		fontTable = null;
		
		htmlLinkField = null;
		htmlLinkTargetField = null;
		
		timeDefinePanel = null;
		statusBarHeightField = null;
		timeTypeBox = null;
		xAxisTable = null;
	}
}
