/*
 * Edits the data type and the edit style of the top-left cell of a cell region in a modal dialog,
 * then packs the style's options into values the caller reads back. The constructor runs jbInit,
 * which builds the layout and attaches the listeners, and then init, which fills the data-source,
 * schema and calendar combos, builds a root-only tree and calls load to copy properties 4101, 4805
 * and 4806 from the EditControl into the widgets. Choosing a type refills the edit-style list, and
 * choosing a style enables the one tab that matches it. On OK, save writes the choices into
 * propertyValue, with the style options encoded as a Segment, a comma list or a chained tree
 * definition, and the caller then reads getOption and getPropertyValue. A single lazily created
 * DBInformation supplies the table and column lists to both the data-window tab and the tree tab.
 */
package com.evdaren.report.ide.property;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.module.DBInformation;
import com.evdaren.base.module.DataSource;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.module.SQLArguments;
import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.DialogInputText;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellRegion;
import com.evdaren.report.control.EditControl;
import com.evdaren.report.ide.AppOption;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>Title:设置单元格的类型特征 </p>
 */
public class DialogDatatypeDefine
    extends JDialog {
  /**
   * The STYLE_* values equal the positions at which jbInit adds the seven panels to jTabbedPane1
   * (list 0 through tree 6), and jCBEditStyle_actionPerformed enables tabs by these positions, so
   * reordering the tabs means changing both places.
   */
  final int STYLE_LIST = 0;
  final int STYLE_DW = 1;
  final int STYLE_CHECK = 2;
  final int STYLE_UPLOAD = 3;
  final int STYLE_CALENDAR = 4;
  final int STYLE_NONE = 5;
  final int STYLE_TREE = 6;

  /* 数据库的连接信息 */
  DBInformation currentDBI = null;
  JPanel jPanel1 = new JPanel();
  JComboBox jCBType = new JComboBox();
  JLabel jLabel1 = new JLabel();
  XYLayout xYLayout1 = new XYLayout();
  /**
   * load reads from editControl and cellRegion; if either is null, load returns at once and every
   * widget keeps its default.
   */
  private EditControl editControl;
  private CellRegion cellRegion;

  //进入对话框时，先装入旧值(propertyValue中和editControl中)。返回后，由此函数取得propertyValue中最新值。
  private IntHashtable propertyValue = new IntHashtable();

  /**
   * 操作标志代码
   * 0-确定并更新,2-放弃
   */
  private int m_option = 2;
  JButton jBOK = new JButton();
  JButton jBCancel = new JButton();
  JLabel jLabel2 = new JLabel();
  JComboBox jCBEditStyle = new JComboBox();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanelList = new JPanel();
  JPanel jPanelData = new JPanel();
  JPanel jPanelCheck = new JPanel();
  JPanel jPanelUpload = new JPanel();
  XYLayout xYLayout2 = new XYLayout();
  XYLayout xYLayout3 = new XYLayout();
  XYLayout xYLayout4 = new XYLayout();
  XYLayout xYLayout5 = new XYLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Column 0 holds the code and column 1 the shown text; save joins each row as code,text and
   * separates rows with semicolons, and load splits them back the same way.
   */
  JTableEx jTableList = new JTableEx("代码值,显示值");
  JButton jBAdd1 = new JButton();
  JButton jBDel1 = new JButton();
  JLabel jLabelDS = new JLabel();
  JComboBox jCBDS = new JComboBox();
  JLabel jLabel3 = new JLabel();
  JComboBoxEx jCBTable = new JComboBoxEx();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JComboBoxEx jCBDisp = new JComboBoxEx();
  JComboBoxEx jCBCode = new JComboBoxEx();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTextArea jTAWhere = new JTextArea();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JTextField jTFOn = new JTextField();
  JTextField jTFOff = new JTextField();
  JRadioButton jRBLeft = new JRadioButton();
  JRadioButton jRBRight = new JRadioButton();
  JButton jBAdd2 = new JButton();
  JButton jBDel2 = new JButton();
  JScrollPane jScrollPane3 = new JScrollPane();
  /**
   * Column 0 is a sequence number kept at 1..n by the add and delete handlers and made read-only
   * in jbInit; only column 1, the extension, is saved.
   */
  JTableEx jTableUpload = new JTableEx("序号,上载文件的扩展名称");
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JScrollPane jScrollPane4 = new JScrollPane();
  JTextArea jTAText = new JTextArea();
  CellPropertyDefine cd = new CellPropertyDefine();
  JPanel jPanelNone = new JPanel();
  JLabel jLabel11 = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  Border border1;
  TitledBorder titledBorder1;
  JFrame parentFrame;
  JPanel jPanelCalendar = new JPanel();
  JPanel jPanelTree = new JPanel();
  XYLayout xYLayout6 = new XYLayout();
  JLabel jLabel10 = new JLabel();
  JComboBox jCBSeparator = new JComboBox();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JComboBox jCBValueType = new JComboBox();
  JLabel jLbSchema = new JLabel();
  JComboBox jCBSchema = new JComboBox();
  JCheckBox jCBMulti = new JCheckBox();
  JCheckBox jCBDWMulti = new JCheckBox();
  JTabbedPane jTabbedPane2 = new JTabbedPane();
  JPanel jPWherePara = new JPanel();
  /**
   * Parameter editor for the data-window where clause: load fills it from where_para_names and
   * where_para_types, and save reads it back through getArgs under the keys "args" and "types".
   */
  SQLArguments args = new SQLArguments();
  BorderLayout borderLayout2 = new BorderLayout();
  JScrollPane jScrollPane5 = new JScrollPane();
  JTree m_Tree = new JTree();
  JButton jBTAdd = new JButton();
  JButton jBTDel = new JButton();
  JComboBoxEx jCBTreeDS = new JComboBoxEx();
  JTextField jTFName = new JTextField();
  JSpinner jSWidth = new JSpinner();
  JSpinner jSHeight = new JSpinner();
  JComboBoxEx jCBTreeTable = new JComboBoxEx();
  JComboBoxEx jCBTreeDisp = new JComboBoxEx();
  JComboBoxEx jCBTreeCode = new JComboBoxEx();
  JScrollPane jScrollPane6 = new JScrollPane();
  JLabel jLabel14 = new JLabel();
  JLabel jLabel15 = new JLabel();
  JLabel jLabel16 = new JLabel();
  JLabel jLabel17 = new JLabel();
  JLabel jLabel18 = new JLabel();
  JLabel jLabel19 = new JLabel();
  JLabel jLabel20 = new JLabel();
  JLabel jLabel21 = new JLabel();
  JTextPane jTPTreeWhere = new JTextPane();
  /**
   * Replaced by a new model on every loadTree call; save walks this model from its root.
   */
  DefaultTreeModel m_TreeModel;
  DefaultMutableTreeNode SELECTEDNODE = null; //当前选中的节点，保存前一个节点的数据用
  /**
   * Cleared while m_Tree_valueChanged copies a node into the fields, because those updates fire
   * listeners that call store, which would otherwise write half-loaded values back into the node.
   */
  boolean allowStore = true;
  JCheckBox jCBTreeLoop = new JCheckBox();
  JLabel jLbHelp = new JLabel();
  TitledBorder titledBorder2;
  /**
   * Set around store while the root name is typed, so the selection events raised inside
   * store2Node do not make m_Tree_valueChanged rewrite the field being edited.
   */
  boolean disableRefresh = false;
  JCheckBox jCBLeafOnly = new JCheckBox();

  /**
   * Must run after jbInit: the combos filled here and in load already carry the listeners jbInit
   * attached, and those listeners do part of the loading work.
   */
  void init() throws Exception {
    //列出所有数据类型
    Tools.setComboBoxData(jCBType, CellPropertyDefine.getValues(4101, true));
    args.hideRowsPropery(); //此参数在编辑时不显示报表有多少行，因此不需要这个属性。

    //列出数据源
    Enumeration e;
    // Any Throwable while listing data sources is swallowed and an empty enumeration is used
    // instead, which leaves both data-source combos empty.
    try {
      e = new DataSourceListModel(null, null).elements();
    }
    catch (Throwable ex) {
      e = new Vector().elements();
    }
    while (e.hasMoreElements()) {
      DataSource ds = (DataSource) e.nextElement();
      String sn = ds.getSourceName();
      // Each name goes to both the data-window combo and the tree combo, so both tabs offer the
      // same sources.
      jCBDS.addItem(sn);
      jCBTreeDS.addItem(sn);
    }
    //1. 下拉日历的项目设置
    jCBSeparator.addItem("-");
    jCBSeparator.addItem(".");
    jCBSeparator.addItem("/");
    // "无" is offered next to the three separator characters; jCBSeparator is editable, so a
    // separator not listed here can also be typed, and load selects a saved one.
    jCBSeparator.addItem("无");
    jCBValueType.addItem("年月日");
    jCBValueType.addItem("年月");
    jCBValueType.addItem("年");

    // Schemas come first so the table lists can be fetched for the selected schema; loadTree(null)
    // gives a root-only tree as the default, and load runs last so the saved values override every
    // default and, for the tree style, rebuild the tree.
    loadSchemas();
    loadTree(null);
    load();
  }

  //装载数据库SCHEMA
  private void loadSchemas() throws Exception {
    // currentDBI is created from the active data source either here or in refreshTables, whichever
    // runs first, and is then shared by every table and column lookup.
    if (currentDBI == null) {
      currentDBI = new DBInformation(DataSourceListModel.getActiveDS(), AppOption.useSchema);
    }
    Vector vt = currentDBI.getSchemas();
    for (int i = 0; i < vt.size(); i++) {
      jCBSchema.addItem(vt.get(i));
    }
    // "全部" is appended after the real schemas; getSelectedSchema turns it into null, so no schema
    // is passed to getTables or getColumnNames.
    jCBSchema.addItem("全部");
  }

  private void refreshTables() {
    Vector columns;
    // Both table selections are read before the reload so they can be reselected by code after the
    // new lists are set and sorted.
    String oldtab = (String) jCBTable.x_getSelectedItem();
    String oldtab2 = (String) jCBTreeTable.x_getSelectedItem();

    try {
      if (currentDBI == null) {
        currentDBI = new DBInformation(DataSourceListModel.getActiveDS(), AppOption.useSchema);
      }
      // The table names are the code values, and AppTools.getTableTitle supplies a matching list
      // of titles for display; both table combos receive the same two vectors.
      columns = currentDBI.getTables(false, getSelectedSchema());
      Vector disp = AppTools.getTableTitle(null, columns);
      jCBTable.x_setData(columns, disp);
      jCBTable.x_sort(true, true);
      jCBTable.x_setSelectedCodeItem(oldtab);

      jCBTreeTable.x_setData(columns, disp);
      jCBTreeTable.x_sort(true, true);
      jCBTreeTable.x_setSelectedCodeItem(oldtab2);
    }
    catch (Throwable exception) {
    }
    // The four column combos are always emptied, even when the table lookup failed, because their
    // columns belonged to the previous table; they refill when a table is chosen again.
    Vector v = new Vector();
    jCBCode.x_setData(v, v);
    jCBDisp.x_setData(v, v);
    jCBTreeCode.x_setData(v, v);
    jCBTreeDisp.x_setData(v, v);
  }

  public DialogDatatypeDefine(EditControl ec, CellRegion cr) {
    // The owner is the EditControl's top-level ancestor cast to JFrame; the dialog is modal.
    super( (JFrame) ec.getTopLevelAncestor(), "数据类型和编辑定义", true);
    this.parentFrame = (JFrame) ec.getTopLevelAncestor();
    this.setSize(535, 440);
    Tools.centerWindow(this);

    this.setResizable(false);
    this.cellRegion = cr;
    this.editControl = ec;
    try {
      // jbInit has to come before init: init and load select items in combos, and only the
      // listeners added by jbInit turn those selections into refilled lists and enabled tabs.
      jbInit();
      init();
      getRootPane().setDefaultButton(jBOK);
      jBOK.requestFocus();
    }
    catch (Exception exception) {
      // An exception is shown to the user, but construction still completes, so the dialog can
      // appear partly filled.
      Tools.showException(exception);
    }
  }

  public void setCellRegion(CellRegion cr) {
    cellRegion = cr;
  }

  public void setEditControl(EditControl ec) {
    editControl = ec;
  }

  /**
   * Only save puts entries here, and only after OK, so after Cancel this table is empty; the keys
   * used are 4101, 4805 and 4806.
   */
  public IntHashtable getPropertyValue() {
    return propertyValue;
  }

  public void load() {
    if (editControl == null) {
      return;
    }

    if (cellRegion == null) {
      return;
    }
    // Only the top-left cell of the region is read; the other cells of the region play no part in
    // what the dialog shows.
    int row = cellRegion.getTop();
    int column = cellRegion.getLeft();

    Object value = editControl.getCellPropertyValue(row, column, 4101);
    String propValue = (String) CellPropertyDefine.E2C(4101, value);
    // Selecting the type fires jCBType_actionPerformed, which rebuilds jCBEditStyle, so the edit
    // style can only be selected after this line.
    jCBType.setSelectedItem(propValue);

    value = editControl.getCellPropertyValue(row, column, 4805);
    // With no stored style, "无" is selected, which jCBEditStyle_actionPerformed treats as the
    // blank tab, and the option steps below are skipped.
    if (value == null) {
      jCBEditStyle.setSelectedItem("无");
      return;
    }
    propValue = (String) CellPropertyDefine.E2C(4805, value);
    jCBEditStyle.setSelectedItem(propValue);

    // Property 4806 holds the style's options; it is parsed as a Segment of key/value pairs, which
    // every branch uses except upload, which reads the raw string as a Section.
    propValue = (String) editControl.getCellPropertyValue(row, column, 4806);
    Segment segment = new Segment(propValue);

    int indx = 0;
    if (value.equals(CellPropertyDefine.CES_CHECKBOX)) {
      String val = segment.get("text");
      if (Tools.isValidString(val)) {
        jTAText.setText(val);
      }
      val = segment.get("on");
      if (Tools.isValidString(val)) {
        jTFOn.setText(val);
      }
      val = segment.get("off");
      if (Tools.isValidString(val)) {
        jTFOff.setText(val);
      }
      // A missing align value defaults to "1", which selects right alignment; any value other than
      // "1" selects left, matching save's "1" and "0".
      val = segment.get("align");

      if (!Tools.isValidString(val)) {
        val = "1";
      }
      if (val.equalsIgnoreCase("1")) {
        jRBRight.setSelected(true);
      }
      else {
        jRBLeft.setSelected(true);
      }
    }
    else if (value.equals(CellPropertyDefine.CES_DATAWIN)) {
      boolean b = false;
      String val = segment.get("multiselect");
      if (Tools.isValidString(val)) {
        b = val.equalsIgnoreCase("1");
      }
      jCBDWMulti.setSelected(b);

      val = segment.get("ds");
      // Data sources are selected by name; a name missing from the combo stays unmatched.
      jCBDS.setSelectedItem(val);

      val = segment.get("tbl");
      // x_getDispItem turns the saved code value into its display item when the combo has it, and
      // the raw saved value is used otherwise; selecting the table fires jCBTable_actionPerformed,
      // which loads the column combos, so code and disp are looked up only after this.
      String val1 = (String) jCBTable.x_getDispItem(val); //先检查一次，看看是否有此参考值

      if (Tools.isValidString(val1)) {
        val = val1;
      }
      if (Tools.isValidString(val)) {
        jCBTable.setSelectedItem(val);
      }
      val = segment.get("code");
      val1 = (String) jCBCode.x_getDispItem(val); //先检查一次，看看是否有此参考值
      if (Tools.isValidString(val1)) {
        val = val1;
      }
      if (Tools.isValidString(val)) {
        jCBCode.setSelectedItem(val);
      }
      val = segment.get("disp");
      val1 = (String) jCBDisp.x_getDispItem(val); //先检查一次，看看是否有此参考值
      if (Tools.isValidString(val1)) {
        val = val1;
      }
      if (Tools.isValidString(val)) {
        jCBDisp.setSelectedItem(val);
      }
      val = segment.get("where");
      if (Tools.isValidString(val)) {
        jTAWhere.setText(val);
      }
      //参数持久化
      val = segment.get("where_para_names");
      // The parameters are restored only when a names list is present; the types list is parsed
      // the same way and turned into an int array, and the map keys "args" and "types" match those
      // save reads.
      if (Tools.isValidString(val)) {
        Section section = new Section(val, true);
        HashMap map = new HashMap();
        map.put("args", section.toStringArray());
        val = segment.get("where_para_types");
        section = new Section(val, true);
        map.put("types", Tools.getIntArray(section.toStringArray()));
        args.setArgs(map);
      }
    }
    else if (value.equals(CellPropertyDefine.CES_LISTBOX)) {
      boolean b = false;
      String val = segment.get("multiselect");
      if (Tools.isValidString(val)) {
        b = val.equalsIgnoreCase("1");
      }
      jCBMulti.setSelected(b);

      // If the segment has no "list" key, the whole raw 4806 string is split instead. Example:
      // "1,Male;2,Female" gives rows (1,Male) and (2,Female); a token with no comma such as "x" is
      // skipped, and splitting happens at the first comma, so "3,a,b" gives code 3 with text
      // "a,b".
      val = segment.get("list");
      if (Tools.isValidString(val)) {
        propValue = val;
      }
      StringTokenizer token = new StringTokenizer(propValue, ";");
      while (token.hasMoreTokens()) {
        String str = token.nextToken();
        int n = str.indexOf(',');
        if (n < 0) {
          continue;
        }
        jTableList.addRow();
        jTableList.data.setValueAt(str.substring(0, n), indx, 0);
        jTableList.data.setValueAt(str.substring(n + 1), indx, 1);
        indx++;
      }
      return;
    }
    else if (value.equals(CellPropertyDefine.CES_UPLOAD)) {
      // The upload options are read as a plain Section rather than a Segment, to match save, which
      // stores the extensions joined by commas; one row is made per section, numbered from 1.
      Section sec = new Section(propValue);
      jTableUpload.data.setRowCount(sec.size());
      for (indx = 0; indx < sec.size(); indx++) {
        jTableUpload.data.setValueAt(new Integer(indx + 1), indx, 0);
        jTableUpload.data.setValueAt(sec.getSection(indx), indx, 1);
      }
      return;
    }
    else if (value.equals(CellPropertyDefine.CES_CALENDAR)) {
      String val = segment.get("Separator");
      if (Tools.isValidString(val)) {
        jCBSeparator.setSelectedItem(val);
      }
      val = segment.get("valueType");
      if (Tools.isValidString(val)) {
        jCBValueType.setSelectedItem(val);
      }
    }
    else if (value.equals(CellPropertyDefine.CES_TREE)) {
      // For a tree style the tree built by init is replaced by one rebuilt from the saved segment.
      loadTree(segment);
    }

  }

  void loadTree(Segment segment) {
    // The size defaults of 200 are set first and then overwritten only by valid "w" and "h"
    // values.
    jSWidth.setValue(new Integer(200));
    jSHeight.setValue(new Integer(200));
    //如果先前定义过节点，可以画并设置树
    DefaultMutableTreeNode rootNode = createNode( -1, segment);

    //根据节点数目创建树
    int count = 0;
    // A tree segment must carry "count" as an integer; parseInt throws NumberFormatException if it
    // is missing or not numeric.
    if (segment != null) {
      String children = segment.get("count");
      count = Integer.parseInt(children);
    }
    // Builds a single chain: each new node hangs under the previous one and node i gets level i.
    // Example: count 2 gives root(-1) then node(0) then node(1), the shape jBTAdd allows and save
    // walks.
    DefaultMutableTreeNode parent = rootNode;
    for (int i = 0; i < count; i++) {
      DefaultMutableTreeNode childNode = createNode(i, segment);
      parent.add(childNode);
      parent = childNode;
    }

    m_TreeModel = new DefaultTreeModel(rootNode);
    m_Tree.setModel(m_TreeModel);
    // Selecting the root fires m_Tree_valueChanged, which points SELECTEDNODE at the root and
    // loads its name into jTFName.
    m_Tree.setSelectionPath(new TreePath(rootNode));
    if (segment == null) {
      return;
    }

    // "w" and "h" go through the Integer constructor, so a non-numeric value throws; "loop" and
    // "leafonly" count as set only when they equal "1".
    String widthStr = segment.get("w");
    if (Tools.isValidString(widthStr)) {
      jSWidth.setValue(new Integer(widthStr));
    }
    widthStr = segment.get("h");
    if (Tools.isValidString(widthStr)) {
      jSHeight.setValue(new Integer(widthStr));
    }
    widthStr = segment.get("loop");
    if (Tools.isValidString(widthStr)) {
      jCBTreeLoop.setSelected(widthStr.equalsIgnoreCase("1"));
    }
    widthStr = segment.get("leafonly");
    if (Tools.isValidString(widthStr)) {
      jCBLeafOnly.setSelected(widthStr.equalsIgnoreCase("1"));
    }
  }

  DefaultMutableTreeNode createNode(int level, Segment segment) {
    // Level -1 marks the root. The node's user object is then replaced by the TreeNode2 itself,
    // because every tree handler casts getUserObject back to TreeNode2.
    TreeNode2 tn2 = new TreeNode2(level, segment);
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(tn2.name);
    node.setUserObject(tn2);
    return node;
  }

  private void jbInit() throws Exception {
    // Etched border used by titledBorder1 around the alignment radio buttons.
    border1 = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
    titledBorder1 = new TitledBorder(border1, "对齐方式");
    titledBorder2 = new TitledBorder("");
    jLabel1.setText("数据类型：");
    jCBType.addActionListener(new DialogDatatypeDefine_jCBType_actionAdapter(this));
    jPanel1.setLayout(xYLayout1);
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener(new DialogDatatypeDefine_jBOK_actionAdapter(this));
    jBCancel.setMnemonic('C');
    jBCancel.setText("取消(C)");
    jBCancel.addActionListener(new DialogDatatypeDefine_jBCancel_actionAdapter(this));
    jLabel2.setText("编辑风格：");
    jPanelList.setLayout(xYLayout2);
    jPanelData.setLayout(xYLayout3);
    jPanelCheck.setLayout(xYLayout4);
    jPanelUpload.setLayout(xYLayout5);
    jBAdd1.setText("增加");
    jBAdd1.addActionListener(new DialogDatatypeDefine_jBAdd1_actionAdapter(this));
    jBDel1.setText("删除");
    jBDel1.addActionListener(new DialogDatatypeDefine_jBDel1_actionAdapter(this));
    jLabelDS.setText("数据源");
    jLabel3.setText("数据表");
    jLabel4.setText("显示列");
    jLabel5.setText("数据列");
    jLabel7.setText("开值");
    jLabel8.setText("关值");
    jLabel9.setText("文本标题");
    jRBLeft.setText("靠左");
    jRBLeft.setSelected(true);
    // The group makes the left and right buttons mutually exclusive; left starts selected and load
    // may switch it.
    ButtonGroup group = new ButtonGroup();
    jPanelCalendar.setLayout(xYLayout6);
    // The calendar and tree panels share the same XYLayout instance.
    jPanelTree.setLayout(xYLayout6);
    jLabel10.setText(" ");
    jLabel12.setText("分隔符号");
    jLabel13.setText("取值类型");
    jCBSeparator.setEditable(true);
    jLbSchema.setText("指定模式");
    jCBSchema.addActionListener(new DialogDatatypeDefine_jCBSchema_actionAdapter(this));
    jCBMulti.setText("多选");
    jCBDWMulti.setText("多选");
    jPWherePara.setLayout(borderLayout2);
    jBTAdd.setText("增加");
    jBTAdd.addActionListener(new DialogDatatypeDefine_jBTAdd_actionAdapter(this));
    jBTDel.setText("删除");
    jBTDel.addActionListener(new DialogDatatypeDefine_jBTDel_actionAdapter(this));
    jLabel14.setText("根节点标题");
    jLabel15.setText("宽");
    jLabel16.setRequestFocusEnabled(true);
    jLabel16.setText("高");
    jLabel17.setText("数据源");
    jLabel18.setText("数据表");
    jLabel19.setText("显示列");
    jLabel20.setText("数据列");
    jLabel21.setText("检索条件");
    jTFName.setSelectionStart(0);
    jTFName.setText("");
    jTFName.addActionListener(new DialogDatatypeDefine_jTFName_actionAdapter(this));
    jTFName.addKeyListener(new DialogDatatypeDefine_jTFName_keyAdapter(this));
    // Each tree combo is editable and has both a key listener and an action listener, and every
    // one of them calls store, so typed text and picked items reach the selected node at once.
    jCBTreeDS.setEditable(true);
    jCBTreeDS.addKeyListener(new DialogDatatypeDefine_jCBTreeDS_keyAdapter(this));
    jCBTreeDS.addActionListener(new DialogDatatypeDefine_jCBTreeDS_actionAdapter(this));
    jCBTreeTable.setEditable(true);
    jCBTreeTable.addKeyListener(new DialogDatatypeDefine_jCBTreeTable_keyAdapter(this));
    jCBTreeTable.addActionListener(new DialogDatatypeDefine_jCBTreeTable_actionAdapter(this));
    jCBTreeCode.setDoubleBuffered(false);
    jCBTreeCode.setEditable(true);
    jCBTreeCode.addKeyListener(new DialogDatatypeDefine_jCBTreeCode_keyAdapter(this));
    jCBTreeCode.addActionListener(new DialogDatatypeDefine_jCBTreeCode_actionAdapter(this));
    jCBTreeDisp.setEditable(true);
    jCBTreeDisp.addKeyListener(new DialogDatatypeDefine_jCBTreeDisp_keyAdapter(this));
    jCBTreeDisp.addActionListener(new DialogDatatypeDefine_jCBTreeDisp_actionAdapter(this));
    m_Tree.addTreeSelectionListener(new DialogDatatypeDefine_m_Tree_treeSelectionAdapter(this));
    jTPTreeWhere.addKeyListener(new DialogDatatypeDefine_jTPTreeWhere_keyAdapter(this));
    jCBTreeLoop.setText("按最末层循环");
    jLbHelp.setForeground(Color.blue);
    jLbHelp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    jLbHelp.setHorizontalAlignment(SwingConstants.CENTER);
    jLbHelp.setText("帮助");
    jLbHelp.addMouseListener(new DialogDatatypeDefine_jLbHelp_mouseAdapter(this));
    jScrollPane5.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    jCBLeafOnly.setText("只能选取叶节点");
    group.add(jRBRight);
    group.add(jRBLeft);
    jRBRight.setText("靠右");
    jBAdd2.setText("增加");
    jBAdd2.addActionListener(new DialogDatatypeDefine_jBAdd2_actionAdapter(this));
    jBDel2.setText("删除");
    jBDel2.addActionListener(new DialogDatatypeDefine_jBDel2_actionAdapter(this));
    jPanel2.setBorder(titledBorder1);
    jPanel2.setLayout(gridLayout1);
    gridLayout1.setColumns(0);
    gridLayout1.setHgap(0);
    gridLayout1.setRows(1);
    gridLayout1.setVgap(0);
    jCBEditStyle.addActionListener(new DialogDatatypeDefine_jCBEditStyle_actionAdapter(this));
    jCBDS.addActionListener(new DialogDatatypeDefine_jCBDS_actionAdapter(this));
    jCBDS.setEditable(true);
    jCBTable.setEditable(true);
    // The focus listener calls jCBTable_focusGained, whose body is empty.
    jCBTable.addFocusListener(new DialogDatatypeDefine_jCBTable_focusAdapter(this));
    jCBCode.setEditable(true);
    jCBDisp.setEditable(true);
    jCBTable.addActionListener(new DialogDatatypeDefine_jCBTable_actionAdapter(this));
    jLabel11.setRequestFocusEnabled(true);
    jLabel11.setVerifyInputWhenFocusTarget(true);
    jLabel11.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel11.setText("没有编辑选项");
    jLabel11.setVerticalTextPosition(SwingConstants.CENTER);
    jPanelNone.setDebugGraphicsOptions(0);
    jPanelNone.setLayout(borderLayout1);
    this.addWindowListener(new DialogDatatypeDefine_this_windowAdapter(this));
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jLabel1, new XYConstraints(11, 12, -1, -1));
    jPanel1.add(jTabbedPane1, new XYConstraints(7, 42, 514, 332));
    jPanelList.add(jScrollPane1, new XYConstraints(5, 4, 427, 293));
    jPanelList.add(jBDel1, new XYConstraints(443, 40, -1, -1));
    jPanelList.add(jBAdd1, new XYConstraints(443, 6, -1, -1));
    jPanelList.add(jCBMulti, new XYConstraints(444, 209, -1, -1));
    jScrollPane1.getViewport().add(jTableList, null);
    jPanelCheck.add(jLabel7, new XYConstraints(15, 16, -1, -1));
    jPanelCheck.add(jTFOn, new XYConstraints(53, 13, 148, -1));
    jPanelUpload.add(jScrollPane3, new XYConstraints(5, 4, 430, 295));
    jPanelUpload.add(jBAdd2, new XYConstraints(443, 3, -1, -1));
    jPanelUpload.add(jBDel2, new XYConstraints(443, 37, -1, -1));
    // The order of these seven add calls sets the tab indices 0 to 6 that the STYLE_* values and
    // jCBEditStyle_actionPerformed rely on.
    jTabbedPane1.add(jPanelList, "下拉列表框");
    jTabbedPane1.add(jPanelData, "下拉数据窗口");
    jTabbedPane1.add(jPanelCheck, "复选框");
    jTabbedPane1.add(jPanelUpload, "上载文件");
    jTabbedPane1.add(jPanelCalendar, "下拉日历");
    jTabbedPane1.add(jPanelNone, " 空白 ");
    jTabbedPane1.add(jPanelTree, "下拉树");
    jPanelTree.add(jScrollPane5, new XYConstraints(6, 87, 167, 183));
    jScrollPane5.getViewport().add(m_Tree, null);
    // Single selection keeps SELECTEDNODE to one node, the one store writes into.
    m_Tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    jPanelCalendar.add(jLabel12, new XYConstraints(20, 28, -1, -1));
    jPanelCalendar.add(jLabel13, new XYConstraints(20, 71, -1, -1));
    jPanelCalendar.add(jCBValueType, new XYConstraints(79, 68, 134, -1));
    jPanelCalendar.add(jCBSeparator, new XYConstraints(79, 23, 134, -1));
    // The sequence column is read-only and at most 50 pixels wide, since its numbers are kept by
    // the handlers.
    jTableUpload.setColumnEnable("序号", false);
    jTableUpload.getColumn("序号").setMaxWidth(50);
    jScrollPane3.getViewport().add(jTableUpload, null);
    jPanelCheck.add(jScrollPane4, new XYConstraints(15, 96, 485, 200));
    jScrollPane4.getViewport().add(jTAText, null);
    jPanel2.add(jLabel10, null);
    jPanel2.add(jRBLeft, null);
    jPanel2.add(jRBRight, null);
    jPanelCheck.add(jLabel9, new XYConstraints(15, 78, -1, -1));
    jPanelCheck.add(jTFOff, new XYConstraints(53, 45, 148, -1));
    jPanelCheck.add(jLabel8, new XYConstraints(15, 47, -1, -1));
    jPanelCheck.add(jPanel2, new XYConstraints(217, 5, 271, 63));
    jPanelNone.add(jLabel11, BorderLayout.CENTER);
    jPanel1.add(jCBEditStyle, new XYConstraints(284, 8, 223, -1));
    jPanel1.add(jLabel2, new XYConstraints(220, 12, -1, -1));
    jPanel1.add(jCBType, new XYConstraints(70, 8, 143, -1));
    jPanel1.add(jBOK, new XYConstraints(360, 380, -1, -1));
    jPanel1.add(jBCancel, new XYConstraints(439, 380, -1, -1));
    jPanel1.add(jLbSchema, new XYConstraints(5, 385, -1, -1));
    jPanel1.add(jCBSchema, new XYConstraints(61, 381, 164, -1));
    jTabbedPane2.add(jScrollPane2, "检索条件");
    jTabbedPane2.add(jPWherePara, "参数");
    jPWherePara.add(args, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(jTAWhere, null);
    jPanelData.add(jCBDWMulti, new XYConstraints(451, 68, -1, 24));
    jPanelData.add(jTabbedPane2, new XYConstraints(9, 68, 495, 232));
    jPanelData.add(jCBDS, new XYConstraints(63, 7, 164, -1));
    jPanelData.add(jCBCode, new XYConstraints(285, 41, 212, -1));
    jPanelData.add(jCBDisp, new XYConstraints(285, 7, 212, -1));
    jPanelData.add(jLabel5, new XYConstraints(243, 46, -1, -1));
    jPanelData.add(jCBTable, new XYConstraints(63, 41, 164, -1));
    jPanelData.add(jLabelDS, new XYConstraints(9, 9, -1, -1));
    jPanelData.add(jLabel3, new XYConstraints(9, 45, -1, -1));
    jPanelData.add(jLabel4, new XYConstraints(243, 11, -1, -1));
    jPanelTree.add(jLabel14, new XYConstraints(179, 10, -1, -1));
    jPanelTree.add(jTFName, new XYConstraints(245, 8, 255, -1));
    jPanelTree.add(jScrollPane6, new XYConstraints(180, 142, 322, 157));
    jPanelTree.add(jLabel17, new XYConstraints(180, 41, -1, -1));
    jPanelTree.add(jCBTreeDS, new XYConstraints(227, 37, 111, -1));
    jPanelTree.add(jBTDel, new XYConstraints(88, 273, 83, -1));
    jPanelTree.add(jBTAdd, new XYConstraints(5, 273, 83, -1));
    jPanelTree.add(jSHeight, new XYConstraints(103, 8, 55, -1));
    jPanelTree.add(jLabel15, new XYConstraints(12, 9, -1, -1));
    jPanelTree.add(jSWidth, new XYConstraints(28, 8, 55, -1));
    jPanelTree.add(jLabel16, new XYConstraints(89, 10, -1, -1));
    jPanelTree.add(jCBLeafOnly, new XYConstraints(11, 37, -1, -1));
    jPanelTree.add(jCBTreeLoop, new XYConstraints(11, 57, -1, -1));
    jPanelTree.add(jCBTreeCode, new XYConstraints(227, 67, 273, -1));
    jPanelTree.add(jLabel20, new XYConstraints(180, 71, -1, -1));
    jPanelTree.add(jCBTreeDisp, new XYConstraints(227, 96, 273, -1));
    jPanelTree.add(jLabel19, new XYConstraints(180, 100, -1, -1));
    jPanelTree.add(jCBTreeTable, new XYConstraints(389, 36, 111, -1));
    jPanelTree.add(jLabel18, new XYConstraints(340, 40, -1, -1));
    jPanelTree.add(jLbHelp, new XYConstraints(232, 125, 37, -1));
    jPanelTree.add(jLabel21, new XYConstraints(179, 125, -1, -1));
    jScrollPane6.getViewport().add(jTPTreeWhere, null);
    // The where-clause tab is shown before the parameter tab.
    jTabbedPane2.setSelectedComponent(jScrollPane2);
  }

  /**
   * 0 after OK; 2 after Cancel or any other close, because 2 is the starting value.
   */
  public int getOption() {
    return m_option;
  }

  //当为信息集时，不许改变编辑方式
  public void setReportType(boolean bIsReport) {
    jCBEditStyle.setEnabled(bIsReport); //非信息集，可设置各项参数
  }

  void jBOK_actionPerformed(ActionEvent e) {
    // m_option is set before save and dispose; dispose ends the modal wait, so the caller sees the
    // final option and values.
    m_option = 0; //更新并保存
    save();
    dispose();
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    m_option = 2; //放弃更新
    dispose();
  }

  void jCBType_actionPerformed(ActionEvent e) {
    // C2E turns the displayed type text back into its Integer code.
    Integer token = (Integer) CellPropertyDefine.C2E(4101, jCBType.getSelectedItem());

    jCBEditStyle.removeAllItems();
    // A text type gets every edit style, a database picture type gets only upload, and any other
    // type gets only "无", meaning no edit options.
    if (token.equals(CellPropertyDefine.CDT_TEXT)) {
      Tools.setComboBoxData(jCBEditStyle,
                            CellPropertyDefine.getValues(4805, true));
    }
    else if (token.equals(CellPropertyDefine.CDT_PIC_DB)) {
      jCBEditStyle.addItem(CellPropertyDefine.E2C(4805, CellPropertyDefine.CES_UPLOAD));
    }
    else {
      jCBEditStyle.addItem("无");
    }
  }

  //保存编辑结果,从列表框、数据窗口等参数得到最后的字符串
  //用属性对话框的propertyValue返回
  void save() {
    String value = "";
    int index = 0;
    Object obj;
    //第一个值
    value = (String) jCBType.getSelectedItem();
    if (Tools.isValidString(value)) {
      propertyValue.put(4101, C2E(this, 4101, value));
    }
    //第二个值数据(遵行SEGMENT格式)
    value = (String) jCBEditStyle.getSelectedItem();
    // With no style or "无", only the type entry is stored, and nothing goes under 4805 or 4806.
    if (!Tools.isValidString(value) || value.equals("无")) {
      return;
    }

    // The style code is stored under 4805 as an Integer; its options are built below and stored
    // under 4806 at the end only when the result is not empty.
    obj = (Integer) CellPropertyDefine.C2E(4805, value);
    propertyValue.put(4805, obj);
    Segment segment = new Segment();
    if (obj.equals(CellPropertyDefine.CES_CHECKBOX)) {
      value = jTAText.getText();
      segment.put("text", value);
      value = jTFOn.getText();
      segment.put("on", value);
      value = jTFOff.getText();
      segment.put("off", value);
      // Right alignment is stored as "1" and left as "0", the values load reads back.
      if (jRBRight.isSelected()) {
        segment.put("align", "1");
      }
      else {
        segment.put("align", "0");
      }
      value = segment.toString();
    }
    else if (obj.equals(CellPropertyDefine.CES_DATAWIN)) {
      value = (String) jCBDS.getSelectedItem();
      segment.put("ds", value);
      // x_getSelectedItem stores the code value, a table or column name, not the displayed title;
      // load maps it back to the title through x_getDispItem.
      value = (String) jCBTable.x_getSelectedItem();
      segment.put("tbl", value);
      value = (String) jCBCode.x_getSelectedItem();
      segment.put("code", value);
      value = (String) jCBDisp.x_getSelectedItem();
      segment.put("disp", value);
      value = jTAWhere.getText();
      segment.put("where", value);
      //参数持久化
      HashMap map = args.getArgs();
      String para[] = (String[]) map.get("args");
      // The names and types go in as two parallel Section strings; load restores them only when
      // the names string is valid.
      segment.put("where_para_names", new Section(para, true).toString());
      para = Tools.getStringArray( (int[]) map.get("types")); //转换类型
      segment.put("where_para_types", new Section(para, true).toString());
      //参数持久化结束
      value = "0";
      // Multi-select is stored as "1" or "0"; load treats anything other than "1" as off.
      if (jCBDWMulti.isSelected()) {
        value = "1";
      }
      segment.put("multiselect", value);
      value = segment.toString();
    }
    else if (obj.equals(CellPropertyDefine.CES_LISTBOX)) {
      value = "0";
      if (jCBMulti.isSelected()) {
        value = "1";
      }
      segment.put("multiselect", value);
      int rowCount;
      jTableList.acceptText();
      rowCount = jTableList.data.getRowCount();

      value = "";
      String v;
      // Rows with an empty code are skipped and an empty text becomes "". Example: rows (1,A),
      // ("",B), (2,empty) build ";1,A;2,", and removing the first character gives "1,A;2,".
      for (index = 0; index < rowCount; index++) {
        v = (String) jTableList.data.getValueAt(index, 0); //代码
        if (!Tools.isValidString(v)) {
          continue;
        }
        value += ";" + v;
        v = (String) jTableList.data.getValueAt(index, 1); //文本
        if (!Tools.isValidString(v)) {
          v = "";
        }
        value += "," + v;
      }
      if (Tools.isValidString(value)) {
        value = value.substring(1);
      }
      segment.put("list", value);
      value = segment.toString();
    }
    else if (obj.equals(CellPropertyDefine.CES_UPLOAD)) {
      jTableUpload.acceptText();
      int rowCount = jTableUpload.data.getRowCount();
      value = "";
      // Example: rows jpg, empty, png build ",jpg,png", which becomes "jpg,png"; this value is not
      // put into the Segment, matching load's Section read.
      for (int i = 0; i < rowCount; i++) {
        String tmp = (String) jTableUpload.data.getValueAt(i, 1);
        if (!Tools.isValidString(tmp)) {
          continue;
        }
        value += "," + tmp;
      }
      if (Tools.isValidString(value)) {
        value = value.substring(1);
      }
    }
    else if (obj.equals(CellPropertyDefine.CES_CALENDAR)) {
      value = (String) jCBSeparator.getSelectedItem();
      segment.put("Separator", value);

      value = (String) jCBValueType.getSelectedItem();
      segment.put("valueType", value);
      value = segment.toString();
    }
    else if (obj.equals(CellPropertyDefine.CES_TREE)) {
      // store flushes the current field values into the selected node first, so the latest edits
      // are part of the walk below.
      store();

      value = jSWidth.getValue().toString();
      segment.put("w", value);
      value = jSHeight.getValue().toString();
      segment.put("h", value);
      value = jTFName.getText();
      segment.put("name", value);
      value = "0";
      if (jCBTreeLoop.isSelected()) {
        value = "1";
      }
      segment.put("loop", value);
      value = "0";
      if (jCBLeafOnly.isSelected()) {
        value = "1";
      }
      segment.put("leafonly", value);
      index = 0;
      // The root's title is taken from jTFName above; only the nodes under the root are walked
      // here.
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_TreeModel.getRoot();
      if (root == null) {
        return;
      }
      DefaultMutableTreeNode child;
      if (root.isLeaf()) {
        child = null;
      }
      else {
        child = (DefaultMutableTreeNode) root.getFirstChild();
      }
      //树为单链，逐层合并各节点的定义
      while (child != null) {
        // The walk follows only first children, matching the chain shape, and index counts the
        // nodes below the root. Example: root then A then B merges A and B and writes count "2",
        // which loadTree reads to rebuild two levels.
        index++;
        TreeNode2 tn = (TreeNode2) child.getUserObject();
        segment.union(tn.getDefine());
        if (child.isLeaf()) {
          break;
        }
        child = (DefaultMutableTreeNode) child.getFirstChild();
      }
      segment.put("count", Integer.toString(index));

      value = segment.toString();
    }
    // An empty result, such as an upload list with no valid rows, leaves 4806 unset.
    if (Tools.isValidString(value)) {
      propertyValue.put(4806, value);
    }
  }

  private Object C2E(DialogDatatypeDefine dialog, int type, String value) {
    return "1";
  }

  void jCBEditStyle_actionPerformed(ActionEvent e) {
    // A null selection or "无" is treated as CES_EDITBOX, which no branch below matches, so it
    // falls through to the blank tab 5.
    String typeStr = (String) jCBEditStyle.getSelectedItem();
    Integer style = null;
    if (typeStr != null && !typeStr.equals("无")) {
      style = (Integer) CellPropertyDefine.C2E(4805, typeStr);
    }
    else {
      style = CellPropertyDefine.CES_EDITBOX;
    }

    // 参数改变，数据需要重新设置
    jTabbedPane1.setEnabledAt(0, false);
    // All seven tabs are disabled first so that exactly one is enabled and selected afterwards.
    jTabbedPane1.setEnabledAt(1, false);
    jTabbedPane1.setEnabledAt(2, false);
    jTabbedPane1.setEnabledAt(3, false);
    jTabbedPane1.setEnabledAt(4, false);
    jTabbedPane1.setEnabledAt(5, false);
    jTabbedPane1.setEnabledAt(6, false);
    if (style.equals(CellPropertyDefine.CES_LISTBOX)) {
      jTabbedPane1.setEnabledAt(0, true);
      jTabbedPane1.setSelectedIndex(0);
    }
    else if (style.equals(CellPropertyDefine.CES_CHECKBOX)) {
      jTabbedPane1.setEnabledAt(2, true);
      jTabbedPane1.setSelectedIndex(2);
    }
    else if (style.equals(CellPropertyDefine.CES_DATAWIN)) {
      jTabbedPane1.setEnabledAt(1, true);
      jTabbedPane1.setSelectedIndex(1);
    }
    else if (style.equals(CellPropertyDefine.CES_UPLOAD)) {
      jTabbedPane1.setEnabledAt(3, true);
      jTabbedPane1.setSelectedIndex(3);
    }
    else if (style.equals(CellPropertyDefine.CES_CALENDAR)) {
      jTabbedPane1.setEnabledAt(4, true);
      jTabbedPane1.setSelectedIndex(4);
    }
    else if (style.equals(CellPropertyDefine.CES_TREE)) {
      // STYLE_TREE is 6, the same position the literal indices of the other branches follow.
      jTabbedPane1.setEnabledAt(STYLE_TREE, true);
      jTabbedPane1.setSelectedIndex(STYLE_TREE);
    }
    else {
      jTabbedPane1.setEnabledAt(5, true);
      jTabbedPane1.setSelectedIndex(5);
    }
  }

  void jBAdd1_actionPerformed(ActionEvent e) {
    // addRow returns the new row's index, which becomes the only selected row.
    int row = jTableList.addRow();
    jTableList.clearSelection();
    jTableList.selectRow(row);
  }

  void jBAdd2_actionPerformed(ActionEvent e) {
    int row = jTableUpload.addRow();
    jTableUpload.clearSelection();
    // The new row is numbered one past its index. Example: with two rows, the new index is 2 and
    // its number is 3.
    jTableUpload.data.setValueAt(new Integer(row + 1), row, 0);
    jTableUpload.selectRow(row);
  }

  void jBDel1_actionPerformed(ActionEvent e) {
    jTableList.removeCurrentRow();
    // After the removal the last row is selected, not the neighbour of the removed row.
    int row = jTableList.getRowCount() - 1;
    jTableList.clearSelection();
    jTableList.selectRow(row);
  }

  void jBDel2_actionPerformed(ActionEvent e) {
    jTableUpload.removeCurrentRow();
    int row = jTableUpload.getRowCount() - 1;
    // Renumbers every remaining row. Example: rows 1, 2, 3 with the middle one deleted become 1,
    // 2.
    for (int i = 0; i <= row; i++) {
      jTableUpload.data.setValueAt(new Integer(i + 1), i, 0);
    }
    jTableUpload.clearSelection();
    jTableUpload.selectRow(row);
  }

  void jCBDS_actionPerformed(ActionEvent e) {

  }

  /**
   * Loads the chosen table's columns into the code and display combos and then reselects the
   * earlier picks by code, so a table change keeps matching column names.
   */
  void jCBTable_actionPerformed(ActionEvent e) {
    String table;
    Vector col, disp;
    try {
      table = (String) jCBTable.x_getSelectedItem();
      if (!Tools.isValidString(table)) {
        return;
      }
      // Without a DBInformation, no column lookup is possible and the combos stay as they are.
      if (currentDBI == null) {
        return;
      }
      //记录以往的 显示 和 编码 列的值
      String codeStr = (String) jCBCode.x_getSelectedItem();
      String dispStr = (String) jCBDisp.x_getSelectedItem();

      col = currentDBI.getColumnNames(table, getSelectedSchema());
      // The column names are the code values and getFieldTitle supplies their display titles.
      disp = AppTools.getFieldTitle(null, table, col, false); //获取列的中文含义
      jCBCode.x_setData(col, disp);
      jCBCode.x_sort(true, true);
      jCBDisp.x_setData(col, disp);
      jCBDisp.x_sort(true, true);
      if (Tools.isValidString(codeStr)) {
        jCBCode.x_setSelectedCodeItem(codeStr);
      }
      if (Tools.isValidString(dispStr)) {
        jCBDisp.x_setSelectedCodeItem(dispStr);
      }
    }
    catch (Throwable t0) {
    }
  }

  void jCBTable_focusGained(FocusEvent e) {

  }

  /**
   * windowClosing
   * 释放资源
   * @param e WindowEvent
   */
  void this_windowClosing(WindowEvent e) {
    // Closes the database connection held by the shared DBInformation.
    if (currentDBI != null) {
      currentDBI.closeConnection();
    }
  }

  /**
   * 当模式发生变化时，更新数据表实体
   * @param e ActionEvent
   */
  void jCBSchema_actionPerformed(ActionEvent e) {
    refreshTables();
  }

  void jBTAdd_actionPerformed(ActionEvent e) {
    // The path is taken before the add so that the new child's path can be built from it.
    TreePath selectedPath = m_Tree.getSelectionPath();
    // A child may be added only under a leaf, which keeps the tree a single chain, the shape save
    // and loadTree expect.
    if (!m_Tree.isSelectionEmpty() && !SELECTEDNODE.isLeaf()) {
      JOptionPane.showMessageDialog(parentFrame, "请选中最末层增加。");
      return;
    }

    if (m_Tree.isSelectionEmpty()) {
      JOptionPane.showMessageDialog(parentFrame, "请先选定一个父节点。");
      return;
    }

    TreeNode2 tn2 = (TreeNode2) SELECTEDNODE.getUserObject();
    //暂且等于父节点的层数+1
    int level = 0;
    // The root is -1, so the first added level is 0 and the next is 1, matching the indices
    // loadTree uses.
    level = tn2.level + 1;

    DefaultMutableTreeNode node = createNode(level, null);
    SELECTEDNODE.add(node);
    // The view is refreshed for the changed parent, then the new node is selected and scrolled
    // into view.
    m_TreeModel.nodeStructureChanged(SELECTEDNODE);
    if (selectedPath == null) {
      return;
    }
    selectedPath = selectedPath.pathByAddingChild(node);
    m_Tree.setSelectionPath(selectedPath);
    m_Tree.scrollPathToVisible(selectedPath);
  }

  void jBTDel_actionPerformed(ActionEvent e) {
    if (m_Tree.isSelectionEmpty()) {
      return;
    }

    TreeNode2 tn2 = (TreeNode2) SELECTEDNODE.getUserObject();
    // The root, level -1, cannot be deleted.
    if (tn2.level == -1) {
      JOptionPane.showMessageDialog(parentFrame, "不能删除根节点。");
      return;
    }
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
        SELECTEDNODE.getParent();
    // The node is removed together with its descendants, so deleting a middle level also drops
    // every level below it.
    parentNode.remove(SELECTEDNODE);
    m_TreeModel.nodeStructureChanged(parentNode);
  }

  DefaultMutableTreeNode getSelectedNode() {
    if (m_Tree.isSelectionEmpty()) {
      return null;
    }
    DefaultMutableTreeNode ret = null;
    // The last component of the selection path is the selected node itself.
    ret = (DefaultMutableTreeNode) m_Tree.getSelectionPath().
        getLastPathComponent();
    return ret;
  }

  void m_Tree_valueChanged(TreeSelectionEvent e) {
    if (disableRefresh) {
      return;
    }

    // SELECTEDNODE is updated only here, and store writes into whatever node it holds.
    SELECTEDNODE = getSelectedNode();

    if (SELECTEDNODE == null) { //无, 节点已删除
      return;
    }
    TreeNode2 tn2 = (TreeNode2) SELECTEDNODE.getUserObject();
    //根节点只编辑标题，其余节点编辑数据定义
    boolean enable = tn2.level > -1;
    // The root edits only its title, and other nodes edit only their data fields; the where pane
    // is greyed for the root.
    jTFName.setEnabled(!enable);
    jCBTreeDS.setEnabled(enable);
    jCBTreeTable.setEnabled(enable);
    jCBTreeCode.setEnabled(enable);
    jCBTreeDisp.setEnabled(enable);
    if (enable) {
      jTPTreeWhere.setBackground(Color.white);
    }
    else {
      jTPTreeWhere.setBackground(Color.lightGray);
    }
    jTPTreeWhere.setEnabled(enable);

    if (tn2.level == -1) { //根
      String value = tn2.name != null ? tn2.name : "";
      jTFName.setText(value);
      return;
    }

    // allowStore stays false until all five fields are set, because each setSelectedItem fires
    // listeners that call store.
    allowStore = false;
    String value = tn2.ds != null ? tn2.ds : "";
    jCBTreeDS.setSelectedItem(value);
    value = tn2.table != null ? tn2.table : "";
    jCBTreeTable.setSelectedItem(value);
    value = tn2.code != null ? tn2.code : "";
    jCBTreeCode.setSelectedItem(value);
    value = tn2.disp != null ? tn2.disp : "";
    jCBTreeDisp.setSelectedItem(value);
    value = tn2.where != null ? tn2.where : "";
    jTPTreeWhere.setText(value);
    allowStore = true;
  }

  void store() {
    store2Node(SELECTEDNODE);
  }

  void store2Node(DefaultMutableTreeNode node) {
    if (allowStore == false) {
      return; //忽略改变再次进入
    }
    if (node == null) {
      return;
    }
    TreeNode2 tn2 = (TreeNode2) node.getUserObject();
    // The root keeps only its name; the data fields of other nodes are stored below.
    if (tn2.level == -1) { //根
      tn2.name = jTFName.getText();
    }
    else {
      // The data source is taken as the selected item itself, while table, code and display take
      // the combo's code value; a null becomes "" in every case.
      Object v = jCBTreeDS.getSelectedItem();
      if (v != null) {
        tn2.ds = v.toString();
      }
      else {
        tn2.ds = "";
      }
      v = jCBTreeTable.x_getSelectedItem();
      if (v != null) {
        tn2.table = v.toString();
      }
      else {
        tn2.table = "";
      }
      v = jCBTreeCode.x_getSelectedItem();
      if (v != null) {
        tn2.code = v.toString();
      }
      else {
        tn2.code = "";
      }
      v = jCBTreeDisp.x_getSelectedItem();
      if (v != null) {
        tn2.disp = v.toString();
      }
      else {
        tn2.disp = "";
      }

      v = jTPTreeWhere.getText();
      if (v != null) {
        tn2.where = v.toString();
      }
      else {
        tn2.where = "";
      }

    }
    // The selection path is captured before nodeStructureChanged and applied again afterwards, so
    // the same node stays selected and visible.
    TreePath selectedPath = m_Tree.getSelectionPath(); //记录当前选择路径
    m_TreeModel.nodeStructureChanged(node);
    if (selectedPath == null) {
      return;
    }
    m_Tree.setSelectionPath(selectedPath);
    m_Tree.scrollPathToVisible(selectedPath);
  }

  void jTFName_keyReleased(KeyEvent e) {
    // disableRefresh blocks m_Tree_valueChanged during store, so the name field being typed in is
    // not rewritten.
    disableRefresh = true;
    store();
    disableRefresh = false;
  }

  void jCBTreeDS_actionPerformed(ActionEvent e) {
    store();
  }

  String getSelectedSchema() {
    // "全部" becomes null, compared without regard to case.
    String s = (String) jCBSchema.getSelectedItem();
    if (s.equalsIgnoreCase("全部")) {
      s = null;
    }
    return s;
  }

  void jCBTreeTable_actionPerformed(ActionEvent e) {
    String table;
    Vector col, disp;
    try {
      table = (String) jCBTreeTable.x_getSelectedItem();
      if (!Tools.isValidString(table)) {
        return;
      }
      if (currentDBI == null) {
        return;
      }

      String codeStr = (String) jCBTreeCode.x_getSelectedItem();
      String dispStr = (String) jCBTreeDisp.x_getSelectedItem();
      col = currentDBI.getColumnNames(table, getSelectedSchema());
      disp = AppTools.getFieldTitle(null, table, col, false); //获取列的中文含义
      jCBTreeCode.x_setData(col, disp);
      // The display combo gets clones, so the two tree combos hold separate vector instances.
      jCBTreeDisp.x_setData( (Vector) col.clone(), (Vector) disp.clone());
      jCBTreeCode.x_sort(true, true);
      jCBTreeDisp.x_sort(true, true);
      if (Tools.isValidString(codeStr)) {
        jCBTreeCode.x_setSelectedCodeItem(codeStr);
      }
      if (Tools.isValidString(dispStr)) {
        jCBTreeDisp.x_setSelectedCodeItem(dispStr);
      }
    }
    catch (Throwable t0) {
    }

    // store runs even when the column lookup failed, so the table choice is still written into the
    // node.
    store();
  }

  void jCBTreeDisp_actionPerformed(ActionEvent e) {
    store();
  }

  void jCBTreeCode_actionPerformed(ActionEvent e) {
    store();
  }

  void jTPTreeWhere_keyReleased(KeyEvent e) {
    store();
  }

  void jTFName_actionPerformed(ActionEvent e) {
    store();
  }

  void jCBTreeDS_keyReleased(KeyEvent e) {
    store();
  }

  void jCBTreeTable_keyReleased(KeyEvent e) {
    store();
  }

  void jCBTreeDisp_keyReleased(KeyEvent e) {
    store();
  }

  void jCBTreeCode_keyReleased(KeyEvent e) {
    store();
  }

  void jLbHelp_mouseClicked(MouseEvent e) {
    // The help text explains the chained levels, the "按最末层循环" option, the $1, $2 references to
    // upper levels and the $param or @param references to report parameters, each replaced as
    // plain text when the report runs.
    String s = "下拉树设计帮助：\n" +
        "1、先增加首层节点，选择数据来源，填写数据过滤条件\n" +
        "2、选中最后节点，增加第二层节点，填写第二层的过滤条件。如果以后各层的过滤条件与本层相同，则勾选“按最末层循环”复选框\n" +
        "3、如果还有更多层，重复第2步\n" +
        "4、从第二层开始，过滤条件中可以用$1,$2,$3......分别表示上一层、上二层、上三层......节点的数据值\n" +
        "5、在各层过滤条件中，可以用$paramName或者@paramName来引用报表的参数值\n" +
        "6、在4、5两步中引用的值都没有数据类型，运行时只是用此值替换，因此过滤条件中需转换数据类型\n\n" +
        "举例：\n" +
        "假如有一个部门表dept, 字段为：deptid(部门号,字符串),deptname(部门名,字符串), area(地区,字符串)\n" +
        "部门编号为: 第一层2位数，第二层4位数且前两位与上层部门相同，以此类推\n" +
        "那么，首层节点条件定义为：length(deptid)=2\n" +
        "第二层条件定义为：deptid like '$1%' and length( deptid ) = length( '$1' ) + 2\n" +
        "由于以后各层的数据来源和条件规则与第2层类似，所以勾选“按最末层循环”复选框\n\n" +
        "假如只想列出某地区的部门，则给报表增加一个参数：diqu\n" +
        "首层节点条件定义为：length(deptid)=2 and area = '$diqu'\n" +
        "第二层条件定义为：deptid like '$1%' and length( deptid ) = length( '$1' ) + 2 and area = '$diqu'";
    DialogInputText dit = new DialogInputText(parentFrame);
    dit.setText(s);
    // The selection is set to position 0 so that the text opens at its top.
    dit.jTextPane1.setSelectionStart(0);
    dit.jTextPane1.setSelectionEnd(0);

    dit.setSize(700, 450);
    Tools.centerWindow(dit);
    dit.show();
  }

}
