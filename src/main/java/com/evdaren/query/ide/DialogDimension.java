/*
 * Edits a hierarchy of dimension definitions in a modal Swing dialog and saves it to a file with
 * the dms extension. The tree mirrors the model level by level: a file root over Dimensions, then
 * DivideMethod, Hierarchy, ElementSet and Element. Each tree node carries a DimTreeNode that holds
 * its level type and the model object. Selecting a node fills one of four tab pages from that
 * object. Every later edit calls store(), which writes the visible page back into the selected
 * object, while allowStore keeps programmatic form filling from writing back. Add, insert and
 * delete change the tree and the model together, and b_modify tracks unsaved work so askSave can
 * offer to save before another file replaces the model.
 */
package com.evdaren.query.ide;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.module.DBInformation;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.SegmentSet;
import com.evdaren.query.dimension.Dimensions;
import com.evdaren.query.dimension.DimensionsManager;
import com.evdaren.query.dimension.DivideMethod;
import com.evdaren.query.dimension.Element;
import com.evdaren.query.dimension.ElementSet;
import com.evdaren.query.dimension.Hierarchy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DialogDimension
    extends JDialog {
  /**
   * Starts as CLOSED_OPTION, so closing the dialog through its window frame leaves getOption
   * returning that value; only the Close button sets OK_OPTION.
   */
  int m_option = JOptionPane.CLOSED_OPTION;

  JFrame parentFrame;
  /**
   * Replaced on every load(); the root tree node carries this same object as its data.
   */
  DimensionsManager DM = null;
  /**
   * Path the model was loaded from or last saved to; when empty or null, saving first asks the
   * user for a file.
   */
  String fileName = null;
  /**
   * Used both as the file chooser filter and as the suffix appended to a chosen name that lacks
   * it.
   */
  String DM_EXT = "dms";  // 维的文件后缀

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JButton jBFile = new JButton();
  JTextField jTFFile = new JTextField();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  JPanel jPanel2 = new JPanel();
  JButton jBAdd = new JButton();
  JButton jBDelete = new JButton();
  JButton jBSave = new JButton();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JLabel jLabel1 = new JLabel();
  JButton jBOK = new JButton();
  JPanel jPanel3 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTree m_Tree = new JTree();
  DefaultTreeModel m_TreeModel;
  /**
   * One counter per level for generated default names. load() does not reset them, so after a new
   * file is opened numbering continues from the last number used; the add loops also skip past
   * names that already exist.
   */
  int c_wei = 0, c_huafen = 0, c_ceng = 0, c_ziji = 0, c_yuansu = 0; // 后缀数字
  /**
   * Set by every add, insert, delete and store, and cleared by load and by a successful save; the
   * Save button's enabled state mirrors it.
   */
  boolean b_modify = false;  // 文件修改状态
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPMix = new JPanel();
  JPanel jPCeng = new JPanel();
  JPanel jPElement = new JPanel();
  JLabel jLZHName = new JLabel();
  XYLayout xYLayout1 = new XYLayout();
  JTextField jTFName = new JTextField();
  XYLayout xYLayout2 = new XYLayout();
  JLabel jLabel3 = new JLabel();
  JSpinner jSNumber = new JSpinner();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JComboBoxEx jCBDataType = new JComboBoxEx();
  JLabel jLabel6 = new JLabel();
  JComboBoxEx jCBSetType = new JComboBoxEx();
  JComboBoxEx jCBTable = new JComboBoxEx();
  TitledBorder titledBorder1;
  TitledBorder SQLTitle;
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JLabel jLabel10 = new JLabel();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTextPane jTPWhere = new JTextPane();
  JComboBoxEx jCBValue = new JComboBoxEx();
  JComboBoxEx jCBDisplay = new JComboBoxEx();
  JRadioButton jRBConstant = new JRadioButton();
  XYLayout xYLayout3 = new XYLayout();
  JLabel jLabel11 = new JLabel();
  JRadioButton jRBRange = new JRadioButton();
  JRadioButton jRBSet = new JRadioButton();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JLabel jLabel14 = new JLabel();
  JLabel jLabel15 = new JLabel();
  JLabel jLabel16 = new JLabel();
  JTextField jTFConstant = new JTextField();
  JTextField jTFEnd = new JTextField();
  JTextField jTFBegin = new JTextField();
  JComboBoxEx jCBCeng = new JComboBoxEx();
  JComboBoxEx jCBSubSet = new JComboBoxEx();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JPanel jPEmpty = new JPanel();
  JLabel jLabel17 = new JLabel();
  JTextField jTFCName = new JTextField();
  JLabel jLabel18 = new JLabel();
  JTextField jTFYSName = new JTextField();
  JButton jBNew = new JButton();
  /**
   * While false, store2Node does nothing, so form fields can be filled from the model without the
   * listeners writing them straight back.
   */
  boolean allowStore = true; // 是否允许保存

  /**
   * 构造函数，创建初始的"维/文件"节点根树；创建其他窗体组件
   * Constructor, creates the new Dimension IDE dialog.
   *
   * @param frame The parent frame
   */
  public DialogDimension(JFrame frame) {
    // The dialog is modal, so the caller's code resumes only after dispose() and can then read
    // getOption().
    super(frame, "维定义编辑", true);
    parentFrame = frame;
    // The order matters: jbInit creates the components and listeners, init fills the combo lists,
    // and load builds the tree from the file field, which is still empty here, so a new empty
    // model results. setSize then overrides the size that pack chose.
    try {
      jbInit();
      init();
      load();
      pack();
      setSize(600, 420);
      Tools.centerWindow(this);
      jBOK.requestFocus();
    }
    catch (Exception ex) {
      Tools.showException(ex);
    }
  }

  /**
   * Fills the data type list and the SET/SQL choices, and makes the SQL and element-set combos
   * editable so names can also be typed.
   */
  void init() {
    jCBDataType.setListData(Tools.listDataTypes());
    jCBSetType.setListData("SET,SQL");
    jCBTable.setEditable(true);
    jCBValue.setEditable(true);
    jCBDisplay.setEditable(true);
    jCBCeng.setEditable(true);
    jCBSubSet.setEditable(true);

    // The table list comes from the active data source, with table names and their titles passed
    // together. Any failure here is swallowed, so without a data source the table combo stays
    // empty but the dialog still opens.
    try {
      Vector v = new DBInformation(DataSourceListModel.
                                   getActiveDS(), false).getTables(false);
      Vector t = AppTools.getTableTitle(null, v);
      jCBTable.x_setData(v, t);
      jCBTable.x_sort(true, true);
    }
    catch (Exception ex) {
    }
  }

  /**
   * 返回 doModal 执行结果。
   * Returns the option that was entered by the user.
   *
   * @return The option selected
   */
  public int getOption() {
    return m_option;
  }

  /**
   * Builds the layout and registers listeners; almost every edit field's listener ends in store().
   * The tab order added at the end (0 name only, 1 hierarchy, 2 element, 3 blank) is the index
   * scheme selectTabPage and m_Tree_valueChanged depend on.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.
                                     createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "元素类型");
    SQLTitle = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "SQL类型");
    panel1.setLayout(borderLayout1);
    jBFile.setMnemonic('F');
    jBFile.setText("文件(F)"); // File
    jBFile.addActionListener(new DialogDimension_jBFile_actionAdapter(this));
    jPanel1.setLayout(gridBagLayout1);
    jBAdd.setMnemonic('A');
    jBAdd.setText("增加(A)"); // add
    jBAdd.addActionListener(new DialogDimension_jBAdd_actionAdapter(this));
    jBDelete.setMnemonic('D');
    jBDelete.setText("删除(D)"); // delete
    jBDelete.addActionListener(new DialogDimension_jBDelete_actionAdapter(this));
    jBSave.setMnemonic('S');
    jBSave.setText("保存(S)"); // Save
    jBSave.addActionListener(new DialogDimension_jBSave_actionAdapter(this));
    jPanel2.setLayout(verticalFlowLayout1);
    jLabel1.setText(" ");
    jBOK.setMnemonic('C');
    jBOK.setText("关闭(C)"); //Close
    jBOK.addActionListener(new DialogDimension_jBOK_actionAdapter(this));
    jTFFile.addActionListener(new DialogDimension_jTFFile_actionAdapter(this));
    jPanel3.setLayout(borderLayout2);
    jLZHName.setText("名称");
    jPMix.setLayout(xYLayout1);
    jPCeng.setLayout(xYLayout2);
    jLabel3.setHorizontalAlignment(SwingConstants.LEADING);
    jLabel3.setText("层次");
    jLabel4.setBorder(SQLTitle);
    jLabel5.setText("数据类型");
    jLabel6.setText("集合类型");
    jLabel7.setText("数据表");
    jLabel8.setText("值字段");
    jLabel9.setText("显示字段");
    jLabel10.setText("检索条件");
    jRBConstant.setText("常数");
    jRBConstant.addActionListener(new DialogDimension_jRBConstant_actionAdapter(this));
    jPElement.setLayout(xYLayout3);
    jLabel11.setBorder(titledBorder1);
    jRBRange.setText("范围");
    jRBRange.addActionListener(new DialogDimension_jRBRange_actionAdapter(this));
    jRBSet.setText("元素集");
    jRBSet.addActionListener(new DialogDimension_jRBSet_actionAdapter(this));
    jLabel12.setText("常数");
    jLabel13.setText("起始值");
    jLabel14.setText("终止值");
    jLabel15.setText("层名称");
    jLabel16.setText("子集");
    m_Tree.addTreeSelectionListener(new DialogDimension_m_Tree_treeSelectionAdapter(this));
    jCBSetType.addActionListener(new DialogDimension_jCBSetType_actionAdapter(this));
    jLabel17.setText("名称");
    jLabel18.setText("名称");
    jTFCName.setText("");
    jTFCName.addKeyListener(new DialogDimension_jTFCName_keyAdapter(this));
    jBNew.setMnemonic('N');
    jBNew.setText("新建(N)");
    jBNew.addActionListener(new DialogDimension_jBNew_actionAdapter(this));
    jTFName.addKeyListener(new DialogDimension_jTFName_keyAdapter(this));
    jSNumber.addChangeListener(new DialogDimension_jSNumber_changeAdapter(this));
    jCBDataType.addActionListener(new DialogDimension_jCBDataType_actionAdapter(this));
    jCBTable.addActionListener(new DialogDimension_jCBTable_actionAdapter(this));
    jCBValue.addActionListener(new DialogDimension_jCBValue_actionAdapter(this));
    jCBDisplay.addActionListener(new DialogDimension_jCBDisplay_actionAdapter(this));
    jTPWhere.addKeyListener(new DialogDimension_jTPWhere_keyAdapter(this));
    jTFYSName.addKeyListener(new DialogDimension_jTFYSName_keyAdapter(this));
    jTFConstant.addKeyListener(new DialogDimension_jTFConstant_keyAdapter(this));
    jTFBegin.addKeyListener(new DialogDimension_jTFBegin_keyAdapter(this));
    jTFEnd.addKeyListener(new DialogDimension_jTFEnd_keyAdapter(this));
    jCBCeng.addActionListener(new DialogDimension_jCBCeng_actionAdapter(this));
    jCBSubSet.addActionListener(new DialogDimension_jCBSubSet_actionAdapter(this));
    // jBInsert is declared further down, but as a field with an initializer it is created before
    // the constructor body runs, so it is not null here.
    jBInsert.setMinimumSize(new Dimension(73, 28));
    jBInsert.setMnemonic('I');
    jBInsert.setText("插入(I)"); // Insert
    jBInsert.addActionListener(new DialogDimension_jBInsert_actionAdapter(this));

    // The hierarchy number spinner is read-only in the form; it only shows the value loaded from
    // the model, and store2Node still writes that value back.
    jSNumber.setEnabled(false);
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.NORTH);
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the file path field fills the rest of
    // the row after the File button.
    jPanel1.add(jTFFile, new GridBagConstraints(1, 0, 0, 2, 1.0, 0.0,
                                                GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 4, 1), 0, 8));
    jPanel1.add(jBFile, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.SOUTH,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 5, 0), 9, 0));
    panel1.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jScrollPane1, JSplitPane.LEFT);
    jSplitPane1.setDividerLocation(180);
    jScrollPane1.getViewport().add(m_Tree, null);
    jSplitPane1.add(jPanel3, JSplitPane.RIGHT);
    jPanel3.add(jTabbedPane1, BorderLayout.CENTER);
    jPElement.add(jRBSet, new XYConstraints(173, 57, -1, -1));
    jPElement.add(jLabel16, new XYConstraints(11, 265, -1, -1));
    jPElement.add(jCBSubSet, new XYConstraints(55, 261, 225, -1));
    jPElement.add(jCBCeng, new XYConstraints(55, 221, 225, -1));
    jPElement.add(jLabel15, new XYConstraints(11, 225, -1, -1));
    jPElement.add(jLabel14, new XYConstraints(11, 188, -1, -1));
    jPElement.add(jTFEnd, new XYConstraints(55, 185, 225, -1));
    jPElement.add(jTFBegin, new XYConstraints(55, 148, 225, -1));
    jPElement.add(jLabel13, new XYConstraints(11, 151, -1, -1));
    jPElement.add(jLabel12, new XYConstraints(11, 114, -1, -1));
    jPElement.add(jTFConstant, new XYConstraints(55, 111, 225, -1));
    jPElement.add(jRBConstant, new XYConstraints(33, 57, -1, -1));
    jPElement.add(jRBRange, new XYConstraints(104, 57, -1, -1));
    jPElement.add(jLabel18, new XYConstraints(11, 12, -1, -1));
    jPElement.add(jTFYSName, new XYConstraints(55, 11, 225, -1));
    jPElement.add(jLabel11, new XYConstraints(7, 31, 286, 69));
    panel1.add(jPanel2, BorderLayout.EAST);
    jPanel2.add(jBAdd, null);
    jPanel2.add(jBInsert, null);
    jPanel2.add(jBDelete, null);
    jPanel2.add(jBSave, null);
    jPanel2.add(jBNew, null);
    jPanel2.add(jLabel1, null);
    jPanel2.add(jBOK, null);
    jPMix.add(jTFName, new XYConstraints(18, 30, 273, 28));
    jPMix.add(jLZHName, new XYConstraints(17, 12, -1, -1));
    jPCeng.add(jCBDataType, new XYConstraints(68, 45, 92, -1));
    jPCeng.add(jLabel5, new XYConstraints(11, 49, -1, -1));
    jPCeng.add(jScrollPane2, new XYConstraints(71, 207, 202, 79));
    jPCeng.add(jCBTable, new XYConstraints(71, 101, 202, -1));
    jPCeng.add(jCBValue, new XYConstraints(71, 138, 202, -1));
    jPCeng.add(jCBDisplay, new XYConstraints(71, 174, 202, -1));
    jPCeng.add(jLabel10, new XYConstraints(16, 208, -1, -1));
    jPCeng.add(jLabel7, new XYConstraints(16, 101, -1, -1));
    jPCeng.add(jLabel8, new XYConstraints(16, 138, -1, -1));
    jPCeng.add(jLabel9, new XYConstraints(16, 174, -1, -1));
    jPCeng.add(jLabel4, new XYConstraints(4, 76, 289, 221));
    jPCeng.add(jLabel6, new XYConstraints(161, 49, -1, -1));
    jPCeng.add(jLabel3, new XYConstraints(176, 16, -1, -1));
    jPCeng.add(jLabel17, new XYConstraints(11, 16, -1, -1));
    jPCeng.add(jTFCName, new XYConstraints(68, 14, 92, -1));
    jPCeng.add(jCBSetType, new XYConstraints(211, 45, 78, -1));
    jPCeng.add(jSNumber, new XYConstraints(211, 14, 78, -1));
    jScrollPane2.getViewport().add(jTPWhere, null);
    // These four add calls fix the tab indices 0 to 3 that selectTabPage receives.
    jTabbedPane1.add(jPMix, " 综合 ");
    jTabbedPane1.add(jPCeng, " 层 ");
    jTabbedPane1.add(jPElement, "元素");
    jTabbedPane1.add(jPEmpty, " 空白 ");

    // Single selection guarantees that SELECTEDNODE refers to exactly one node for add, insert,
    // delete and store.
    m_Tree.getSelectionModel().setSelectionMode(TreeSelectionModel.
        SINGLE_TREE_SELECTION);

    // Grouping makes the three element definition types mutually exclusive.
    buttonGroup1.add(jRBSet);
    buttonGroup1.add(jRBRange);
    buttonGroup1.add(jRBConstant);

  }

  // 返回选定的节点
  DefaultMutableTreeNode getSelectedNode() {
    // Returns the last component of the selection path, or null when nothing is selected.
    if (m_Tree.isSelectionEmpty()) {
      return null;
    }

    DefaultMutableTreeNode node = null;
    node = (DefaultMutableTreeNode) m_Tree.getSelectionPath().getLastPathComponent();
    return node;
  }

  // 返回选中的路径
  TreePath getCurrentPath() {
    if (m_Tree.isSelectionEmpty()) {
      return null;
    }

    return m_Tree.getSelectionPath();
  }

  // / 创建一个 Node 对象
  DefaultMutableTreeNode createNode(String name, int type, Object data) {
    // The user object passed to the constructor is immediately replaced by a DimTreeNode, so every
    // node in this tree can be cast to DimTreeNode, and JTree shows that object's toString as the
    // label.
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
    DimTreeNode dim = new DimTreeNode(name, type, data);
    node.setUserObject(dim);

    return node;
  }

  /**
   * Set only by the tree selection handler; store(), add, insert and delete all act on this node
   * rather than rereading the selection.
   */
  DefaultMutableTreeNode SELECTEDNODE = null;
  /**
   * Divide method of the hierarchy owning the element last shown with an element-set definition;
   * jCBCeng_actionPerformed uses it to look up the chosen hierarchy's subsets.
   */
  DivideMethod parentHuafen = null;

  // 新增对象
  void jBAdd_actionPerformed(ActionEvent e) {
    TreePath newPath, path; // 新路径
    path = m_Tree.getSelectionPath();
    // With a selection present, SELECTEDNODE has already been set by the selection handler, so the
    // cast below does not meet a null node.
    if (m_Tree.isSelectionEmpty()) {
      javax.swing.JOptionPane.showMessageDialog(parentFrame, "请先选定一个父节点。");
      return;
    }

    // 获取父节点的一些数据
    DimTreeNode dtn = (DimTreeNode) SELECTEDNODE.getUserObject();
    int type = dtn.getType();
    Object obj = dtn.getData();
    String objName;
    int addType;
    Object addObj;

    if (type == DimTreeNode.T_GEN) {
      // 产生一个新名称
      do {
        objName = "维" + String.valueOf(c_wei++);
      }
      while (DM.getDimensions(objName) != null);
      Dimensions dim = new Dimensions(objName);
      addType = DimTreeNode.T_WEI;
      addObj = dim;
      DM.add(dim);
    }
    else if (type == DimTreeNode.T_WEI) {
      Dimensions dim = (Dimensions) obj;
      // 产生一个新名称
      do {
        objName = "划分" + String.valueOf(c_huafen++);
      }
      while (dim.getDivideMethod(objName) != null);
      DivideMethod hf = new DivideMethod(objName, dim);
      addType = DimTreeNode.T_HUAFEN;
      addObj = hf;
      dim.add(hf);
    }
    else if (type == DimTreeNode.T_HUAFEN) {
      DivideMethod hf = (DivideMethod) obj;
      // 产生一个新名称
      do {
        objName = "层" + String.valueOf(c_ceng++);
      }
      while (hf.getHierarchy(objName) != null);
      Hierarchy c = new Hierarchy(objName, hf);
      addType = DimTreeNode.T_CENG;
      addObj = c;
      hf.add(c);
    }
    else if (type == DimTreeNode.T_CENG) {
      Hierarchy c = (Hierarchy) obj;
      // Element sets may only hang under a hierarchy whose set type is SET; a null set type is
      // refused as well, matching the form's rule that an empty set type means SQL.
      if (c.getSetType() == null || c.getSetType().equalsIgnoreCase("SQL")) {
        javax.swing.JOptionPane.showMessageDialog(parentFrame, "只有层的类型为SET的时候才能有子集。");
        return;
      }
      // 产生一个新名称
      do {
        objName = "子集" + String.valueOf(c_ziji++);
      }
      while (c.getElementSet(objName) != null);

      ElementSet zi = new ElementSet(objName, c);
      addType = DimTreeNode.T_ZIJI;
      addObj = zi;
      c.add(zi);
    }
    else if (type == DimTreeNode.T_ZIJI) {
      ElementSet zi = (ElementSet) obj;
      // 产生一个新名称
      do {
        objName = "元素" + String.valueOf(c_yuansu++);
      }
      while (zi.getElement(objName) != null);
      Element ys = new Element(objName, "", zi);
      addType = DimTreeNode.T_YUANSU;
      addObj = ys;
      zi.add(ys);

    }
    else {
      javax.swing.JOptionPane.showMessageDialog(parentFrame, "元素节点不能再有子节点。");
      return;
    }

    // 生成新的分支节点
    DefaultMutableTreeNode newNode = createNode(objName, addType, addObj);
    // The tree node and the model object are both appended at the end of their parents, so tree
    // order and model order stay aligned.
    SELECTEDNODE.add(newNode);
    // Nodes are added directly to the DefaultMutableTreeNode instead of through the model's insert
    // methods, so this event is what makes the JTree show the change.
    m_TreeModel.nodeStructureChanged(SELECTEDNODE);

    // 设置改变路径
    if (path != null) {
      newPath = path.pathByAddingChild(newNode);
      m_Tree.setSelectionPath(newPath);
      m_Tree.scrollPathToVisible(newPath);
    }

    this.changeSaveStatus(true);
  }

  // 改变save按钮的状态
  void changeSaveStatus(boolean old) {
    b_modify = old;
    jBSave.setEnabled(b_modify);
  }

  // 删除对象
  void jBDelete_actionPerformed(ActionEvent e) {
    if (m_Tree.isSelectionEmpty()) {
      return;
    }
    // 询问是否删除
    DimTreeNode dtn = (DimTreeNode) SELECTEDNODE.getUserObject();
    int option = javax.swing.JOptionPane.showConfirmDialog(
        parentFrame, "确实要删除节点 " + dtn.getName() + " 吗？", "确认删除",
        javax.swing.JOptionPane.YES_NO_OPTION);
    // 如果删除，destroy data structure
    if (option != javax.swing.JOptionPane.YES_OPTION) {
      return;
    }

    int type = dtn.getType();
    // The root stands for the whole file and carries the manager itself, so it is never deleted.
    if (type == DimTreeNode.T_GEN) {
      // You can't delete the root
      javax.swing.JOptionPane.showMessageDialog(parentFrame, "不能删除根节点。");
      return;
    }

    // get parent node
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) SELECTEDNODE.
        getParent();
    parentNode.remove(SELECTEDNODE);
    m_TreeModel.nodeStructureChanged(parentNode);

    // destroy the data
    Object obj = dtn.getData();
    if (type == DimTreeNode.T_WEI) {
      Dimensions wei = (Dimensions) obj;
      // Dimensions are removed from the manager by name, while the lower levels are removed by
      // object.
      DM.remove(wei.getDimensionsName());
    }
    else if (type == DimTreeNode.T_HUAFEN) {
      DivideMethod hf = (DivideMethod) obj;
      hf.getDimensions().deleteDivideMethod(hf);
    }
    else if (type == DimTreeNode.T_CENG) {
      Hierarchy c = (Hierarchy) obj;
      c.getDivideMethod().deleteHierarchy(c);
    }
    else if (type == DimTreeNode.T_ZIJI) {
      ElementSet zi = (ElementSet) obj;
      zi.getHierarchy().deleteElementSet(zi);
    }
    else if (type == DimTreeNode.T_YUANSU) {
      Element ys = (Element) obj;
      ys.getElementSet().deleteElement(ys);
    }

    this.changeSaveStatus(true);

  }

  // 保存
  boolean jBSave_actionPerformed(ActionEvent e) {
    // With no current file the user picks one. The extension is added when the lower-cased name
    // does not end with it; for example, choosing "plan" saves to "plan.dms", while "PLAN.DMS" is
    // kept as it is.
    if ( !Tools.isValidString(fileName)) {
      File f = Tools.getFile(DM_EXT);
      if (f != null) {
        fileName = f.getAbsolutePath();
        if (!fileName.toLowerCase().endsWith(DM_EXT)) {
          f = new File(f.getParent(),
                       f.getName() + "." + DM_EXT);
          fileName = f.getAbsolutePath();
        }
      }
    }
    // Reached when the chooser was cancelled; nothing is written and the state stays modified.
    if ( !Tools.isValidString(fileName)) {
      return false;
    }

    try {
      DM.save(fileName);

      // Update jtree's root
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_Tree.getModel().
          getRoot();
      DimTreeNode dtn = (DimTreeNode) root.getUserObject();
      dtn.setName(fileName);
      this.jTFFile.setText(fileName);
      // The selection is captured before the structure event and applied again afterwards, because
      // a structure change on the root can drop the JTree's selection and expansion.
      TreePath path = m_Tree.getSelectionPath();
      m_TreeModel.nodeStructureChanged(root);
      m_Tree.setSelectionPath(path);
      m_Tree.scrollPathToVisible(path);

      changeSaveStatus(false);

    }
    catch (Throwable ex) {
      Tools.showException(ex);
      return false;
    }

    return true;
  }

  /**
   * Closes with OK_OPTION; it does not call askSave.
   */
  void jBOK_actionPerformed(ActionEvent e) {
    m_option = JOptionPane.OK_OPTION;
    dispose();
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    m_option = JOptionPane.CANCEL_OPTION;
    dispose();
  }

  /* 1： 询问当前解析的文件是否需要保存
     2： 文件打开  */
  void jBFile_actionPerformed(ActionEvent e) {
    // 当前文件没有保存的时候，询问是否需要保存
    if (this.askSave() == false) {
      return;
    }

    File f = Tools.getFile(DM_EXT);
    if (f == null) {
      return;
    }
    jTFFile.setText(f.getAbsolutePath());

    this.load();
  }

  // 加载元素子树
  void loadZiji(DefaultMutableTreeNode parent, ElementSet zi) {
    if (parent == null || zi == null) {
      return;
    }

    String[] elemNames = zi.listElementsName();
    DefaultMutableTreeNode node;
    for (int i = 0; i < elemNames.length; i++) {
      node = createNode(elemNames[i], DimTreeNode.T_YUANSU,
                        zi.getElement(elemNames[i]));
      parent.add(node);
    }

  }

  // 加载层的子树: 元素集节点
  void loadCeng(DefaultMutableTreeNode parent, Hierarchy c) {
    if (parent == null || c == null) {
      return;
    }

    // Element set names are the only list here that is checked for null before use.
    String[] ziNames = c.listElementSetsName();
    if (ziNames == null) {
      return;
    }

    DefaultMutableTreeNode node;
    for (int i = 0; i < ziNames.length; i++) {
      node = createNode(ziNames[i], DimTreeNode.T_ZIJI, c.getElementSet(
          ziNames[i]));
      loadZiji(node, c.getElementSet(ziNames[i]));
      parent.add(node);
    }

  }

  // load the sub-tree of Hua Fen.
  void loadHuafen(DefaultMutableTreeNode parent, DivideMethod huafen) {
    if (parent == null || huafen == null) {
      return;
    }

    String[] cengNames = huafen.listHierarchysName();
    DefaultMutableTreeNode node;
    for (int i = 0; i < cengNames.length; i++) {
      node = createNode(cengNames[i], DimTreeNode.T_CENG,
                        huafen.getHierarchy(
          cengNames[i]));
      loadCeng(node, huafen.getHierarchy(cengNames[i]));
      parent.add(node);
    }

  }

  // load the sub-tree of Wei.
  void loadWei(DefaultMutableTreeNode parent, Dimensions wei) {
    if (parent == null || wei == null) {
      return;
    }

    String[] huafenNames = wei.listDivideMethodsName();
    DefaultMutableTreeNode node;
    for (int i = 0; i < huafenNames.length; i++) {
      node = createNode(huafenNames[i], DimTreeNode.T_HUAFEN,
                        wei.getDivideMethod(
          huafenNames[i]));
      loadHuafen(node, wei.getDivideMethod(huafenNames[i]));
      parent.add(node);
    }

  }

  // / 加载根节点
  void loadRoot() {

    // load the root
    String[] weiNames = DM.getDimNames();

    String op;
    // A new model without a file gets the label 空文件 on its root.
    if ( !Tools.isValidString(fileName)) {
      op = "空文件";
    }
    else {
      op = fileName;
    }
    DefaultMutableTreeNode root = createNode(op, DimTreeNode.T_GEN, DM);
    DefaultMutableTreeNode node;
    for (int i = 0; i < weiNames.length; i++) {
      node = createNode(weiNames[i], DimTreeNode.T_WEI,
                        DM.getDimensions(weiNames[i]));
      loadWei(node, DM.getDimensions(weiNames[i]));
      root.add(node);
    }

    m_TreeModel = new DefaultTreeModel(root);
    m_Tree.setModel(m_TreeModel);
    // Selecting the root fires the selection handler, which sets SELECTEDNODE to the root and
    // shows the blank tab.
    m_Tree.setSelectionPath(new TreePath(root));
  }

  // 打开维的文件
  void load() {
    try {
      String name = this.jTFFile.getText();
      if ( !Tools.isValidString(name)) {
        DM = new DimensionsManager(0);
      }
      else {
        DM = new DimensionsManager(name);
      }
      // The field text is copied even when it is empty, which makes the next save ask for a file.
      fileName = name;
      // Store is switched off around the rebuild and back on afterwards, and the fresh model
      // starts as unmodified.
      allowStore = false;
      loadRoot();
      allowStore = true;
      changeSaveStatus(false);

    }
    catch (Throwable ex) {
      Tools.showException(ex);
    }

  }

  // / 把属性值存放到模型
  void store2Node(DefaultMutableTreeNode node) {
    if ( !allowStore) {
      return;
    }
    if (node == null) {
      return;
    }

    DimTreeNode dtn = (DimTreeNode) node.getUserObject();
    int type = dtn.getType();
    Object obj = dtn.getData();
    if (type == DimTreeNode.T_GEN) { // 根节点不能存
      return;
    }

    String name;
    // These three levels share the single-field name page, so only the name is stored for them.
    if (type == DimTreeNode.T_WEI || type == DimTreeNode.T_HUAFEN ||
        type == DimTreeNode.T_ZIJI) { // Wei，划分和子集
      name = jTFName.getText();
      dtn.setName(name); // set the key

      if (type == DimTreeNode.T_WEI) {
        Dimensions wei = (Dimensions) obj;
        wei.setDimensionsName(name);
      }
      else if (type == DimTreeNode.T_HUAFEN) {
        DivideMethod hf = (DivideMethod) obj;
        hf.setDivideMethodName(name);
      }
      else {
        ElementSet zi = (ElementSet) obj;
        zi.setElementSetName(name);
      }
    }
    else if (type == DimTreeNode.T_CENG) { // 如果是层
      Hierarchy c = (Hierarchy) obj;

      // The spinner holds Integer values, since the selection handler only ever sets an Integer
      // into it.
      Integer number = (Integer) jSNumber.getValue();
      name = jTFCName.getText();

      dtn.setName(name); // set the key

      c.setHierarchyName(name);
      c.setHierarchyNumber(number.intValue());

      // 设置数据类型
      String dataType = (String) jCBDataType.getSelectedItem();
      c.setDataType(Tools.getDataType(dataType));

      // 设置集合类型
      String setType = (String) jCBSetType.getSelectedItem();
      // An empty set type is stored as SQL and the combo is updated to show it, the same default
      // the selection handler uses.
      if ( !Tools.isValidString(setType)) {
        setType = "SQL";
        jCBSetType.setSelectedItem(setType);
      }
      c.setSetType(setType);

      if (setType.equalsIgnoreCase("SQL")) {
        //添加SQL数据
        SegmentSet substation = new SegmentSet();
        String table = (String) jCBTable.x_getSelectedItem();
        substation.put("tbl", table);
        table = (String) jCBValue.x_getSelectedItem();
        substation.put("value", table);
        table = (String) jCBDisplay.x_getSelectedItem();
        substation.put("disp", table);
        table = jTPWhere.getText();
        substation.put("where", table);

        c.setSql(substation.toString());
      }
    }
    else if (type == DimTreeNode.T_YUANSU) { // 如果是元素
      Element ys = (Element) obj;
      // Definition types are 0 for a constant, 1 for a range stored as "begin,end" (for example
      // begin 10 and end 20 give "10,20"), and 2 for an element set stored as "hierarchy.subset".
      int defineType = -1;
      name = jTFYSName.getText();

      // The tree label is renamed only if the element accepted the name; a rejected name is
      // reported, but the definition below is still stored.
      try {
        ys.setElementName(name);
        dtn.setName(name); // set the key

      }
      catch (Exception ex0) {
        Tools.showException(ex0);
      }

      String value;
      if (jRBConstant.isSelected()) {
        defineType = 0; // 常数
        value = jTFConstant.getText();
      }
      else if (jRBRange.isSelected()) {
        defineType = 1; // 范围
        value = jTFBegin.getText() + ',' + jTFEnd.getText();
      }
      else {
        defineType = 2; // 元素集
        value = (String) jCBCeng.getSelectedItem() + '.' +
            (String) jCBSubSet.getSelectedItem();
      }
      try {
        ys.setDefineType(defineType);
        ys.setValue(value);
      }
      catch (Throwable ex) {
        Tools.showException(ex);
      }
    }

    // Refreshes the node's label after a rename; every store, including one per key release, also
    // marks the model modified.
    m_TreeModel.nodeStructureChanged(node);
    changeSaveStatus(true);
  }

  // 如果打开的时候 文件已经存在
  void jTFFile_actionPerformed(ActionEvent e) {
    if (this.askSave() == false) {
      return;
    }
    this.load();
  }

  /** 选择某一个tab页
          @param page : 选中的Tab页号，从0开始
   */
  void selectTabPage(int page) {
    for (int i = 0; i < 4; i++) {
      jTabbedPane1.setEnabledAt(i, false);
    }
    jTabbedPane1.setEnabledAt(page, true);

    // 改变tab页
    jTabbedPane1.setSelectedIndex(page);
  }

  // 改变选中节点的处理
  void m_Tree_valueChanged(TreeSelectionEvent e) {
    SELECTEDNODE = this.getSelectedNode();
    if (SELECTEDNODE == null) {
      return;
    }

    DimTreeNode dtn = (DimTreeNode) SELECTEDNODE.getUserObject();
    if (dtn == null) {
      return;
    }
    int type = dtn.getType();
    Object obj = dtn.getData();
    String name = dtn.getName();

    allowStore = false;

    // 根据obj 的类型，加载相应的 tab页面
    if (type == DimTreeNode.T_GEN) { // 根节点：文件
      selectTabPage(3);
    }
    else if (type == DimTreeNode.T_WEI || type == DimTreeNode.T_HUAFEN ||
             type == DimTreeNode.T_ZIJI) { // Wei，划分和子集
      selectTabPage(0);

      // 在这里进行赋值
      if (type == DimTreeNode.T_WEI) {
        jLZHName.setText("维名称：");
      }
      else if (type == DimTreeNode.T_HUAFEN) {
        jLZHName.setText("划分名称：");
      }
      else {
        jLZHName.setText("子集名称：");
      }
      jTFName.setText(name);
    }
    else if (type == DimTreeNode.T_CENG) { // 如果是层
      selectTabPage(1);

      // 在这里进行赋值
      Hierarchy c = (Hierarchy) obj;

      jTFCName.setText(c.getHierarchyName());
      jSNumber.setValue(new Integer(c.getHierarchyNumber()));

      // 设置数据类型的显示值
      Integer dataType = new Integer(c.getDataType());
      jCBDataType.setSelectedItem(Tools.getDataType(dataType.intValue()));

      // 设置集合类型的显示值
      String setType = c.getSetType();
      // An empty set type is shown as SQL, matching the default store2Node writes.
      if ( !Tools.isValidString(setType)) {
        setType = "SQL";
      }
      jCBSetType.setSelectedItem(setType);

      // The SQL fields are cleared first, so a hierarchy without a SQL string does not show the
      // previous hierarchy's values.
      jCBTable.setSelectedItem(null);
      jCBValue.setSelectedItem(null);
      jCBDisplay.setSelectedItem(null);
      jTPWhere.setText("");

      if (setType.equalsIgnoreCase("SQL")) {
        String sql = c.getSql();
        if (Tools.isValidString(sql)) {
          SegmentSet seg = new SegmentSet(sql);

          // 设置数据表的显示值
          String table = seg.get("tbl");
          // The table is selected before the value and display fields, because its action handler
          // reloads the field lists those two combos choose from.
          jCBTable.x_setSelectedCodeItem(table);

          // 设置值字段的显示值
          table = seg.get("value");
          jCBValue.x_setSelectedCodeItem(table);

          // 设置显示字段的显示值
          table = seg.get("disp");
          jCBDisplay.x_setSelectedCodeItem(table);

          // 设置SQL Where语句
          table = seg.get("where");
          jTPWhere.setText(table);
        }

      }
    }
    else if (type == DimTreeNode.T_YUANSU) { // 如果是元素
      selectTabPage(2);

      // 在这里进行赋值
      Element ys = (Element) obj;
      jTFYSName.setText(ys.getElementName());
      int defineType = ys.getDefineType();
      String value = ys.getValue();
      // Type -1 means undefined: the radio buttons and fields keep whatever the previously shown
      // element left there.
      switch (defineType) {
        case -1:
          break;
        case 0: // 常数
          jRBConstant.setSelected(true);
          // setSelected on a radio button fires no ActionEvent, so the handler is called directly
          // to enable and clear the right fields; its store() call is blocked while allowStore is
          // false.
          jRBConstant_actionPerformed(null);
          jTFConstant.setText(value);
          break;
        case 1: // 范围
          jRBRange.setSelected(true);
          jRBRange_actionPerformed(null);
          if (Tools.isValidString(value)) {
            // The stored range is parsed back into its first and second parts, for example "10,20"
            // into 10 and 20.
            Section section = new Section(value);
            jTFBegin.setText(section.get(0));
            jTFEnd.setText(section.get(1));
          }
          break;
        case 2: // 元素集

          // 获取所有层
          Hierarchy c = ys.getElementSet().getHierarchy();
          // parentHuafen is set before the hierarchy combo is refilled, because
          // jCBCeng_actionPerformed looks up the chosen hierarchy through it to list that
          // hierarchy's subsets.
          parentHuafen = c.getDivideMethod();
          this.jCBCeng.removeAllItems();
          Hierarchy[] cs = parentHuafen.listHierarchys();

          // 仅显示比当前层低的所有层的名称
          int n = c.getHierarchyNumber();
          for (int i = 0; i < cs.length; i++) {
            int n1 = cs[i].getHierarchyNumber();
            if (n1 < n) {
              this.jCBCeng.addItem(cs[i].getHierarchyName());
            }
          }

          jRBSet.setSelected(true);
          jRBSet_actionPerformed(null);

          if ( !Tools.isValidString(value)) {
            break;
          }

          // The value is split at its first dot, so "层1.子集0" selects hierarchy 层1 and then subset
          // 子集0. The hierarchy comes first so its subsets are loaded before the subset is chosen.
          int seek = value.indexOf('.');
          if (seek < 0) {
            break;
          }
          jCBCeng.setSelectedItem(value.substring(0, seek));
          jCBSubSet.setSelectedItem(value.substring(seek + 1));

          break;
      }

    }

    // From here on, changes in the form are again written into the selected object.
    allowStore = true;
  }

  // 改变集合类型后，相应地表格下拉列表和Where语句 enable 与否
  void jCBSetType_actionPerformed(ActionEvent e) {
    store();
    String setType = (String) jCBSetType.getSelectedItem();
    if ( !Tools.isValidString(setType)) {
      return;
    }

    boolean sqlEnable;
    if (setType.equalsIgnoreCase("SQL")) { // 类型为SQL
      sqlEnable = true;
    }
    else { // 类型为 SET
      sqlEnable = false;

    }
    jCBTable.setEnabled(sqlEnable);
    jCBValue.setEnabled(sqlEnable);
    jCBDisplay.setEnabled(sqlEnable);
    jTPWhere.setEnabled(sqlEnable);
  }

  // 相应地将显示 常数的文本框和范围文本框
  void jRBConstant_actionPerformed(ActionEvent e) {
    setState(true, false, false, false, false);
  }

  void jRBRange_actionPerformed(ActionEvent e) {
    setState(false, true, true, false, false);
  }

  void jRBSet_actionPerformed(ActionEvent e) {
    setState(false, false, false, true, true);
  }

  // 设置
  void setState(boolean constantOn, boolean begin, boolean end, boolean cengOn,
                boolean sub) {
    store();
    // 常数
    jTFConstant.setEnabled(constantOn);
    if ( !constantOn) {
      jTFConstant.setText("");
    }

    // 范围
    jTFBegin.setEnabled(begin);
    if ( !begin) {
      jTFBegin.setText("");
    }
    jTFEnd.setEnabled(end);
    if ( !end) {
      jTFEnd.setText("");
    }

    // 层
    jCBCeng.setEnabled(cengOn);
    if ( !cengOn) {
      jCBCeng.setSelectedItem("");
    }

    // 子集
    jCBSubSet.setEnabled(sub);
    if ( !sub) {
      jCBSubSet.setSelectedItem("");
    }
  }

  /* 询问当前的维数据模型是否需要保存
     @return 如果不需要保存(按No)或者需要保存按Yes、并且保存成功，则返回true；取消和保存失败则为false。*/
  boolean askSave() {
    if (b_modify) {
      int option = javax.swing.JOptionPane.showConfirmDialog(
          parentFrame, "当前的维还没有保存，要先保存吗？");

      if (option == javax.swing.JOptionPane.YES_OPTION) {
        boolean result = jBSave_actionPerformed(null);
        if (result == false) {
          return false;
        }
      }
      else if (option == javax.swing.JOptionPane.CANCEL_OPTION) {
        return false;
      }
    }

    return true;
  }

  /* 新建一个维文件
     1： 询问当前解析的文件是否需要保存
     2： 文件打开  */
  void jBNew_actionPerformed(ActionEvent e) {
    // 当前文件没有保存的时候，询问是否需要保存
    if (this.askSave() == false) {
      return;
    }

    this.jTFFile.setText("");
    this.load();
  }

  // store info to node
  void store() {
    this.store2Node(SELECTEDNODE);
  }

  // 属性改变
  void jTFName_keyReleased(KeyEvent e) {
    this.store();
  }

  void jTFCName_keyReleased(KeyEvent e) {
    this.store();
  }

  void jSNumber_stateChanged(ChangeEvent e) {
    this.store();
  }

  void jCBDataType_actionPerformed(ActionEvent e) {
    this.store();
  }

  // 根据表名，更新对应的字段
  private void updateTableFields(String tableName) {
    Vector codes = new Vector();
    DefaultComboBoxModel valueModel = new DefaultComboBoxModel();
    DefaultComboBoxModel dispModel = new DefaultComboBoxModel();

    if (tableName == null) {
      return;
    }

    Vector fieldNames = new DBInformation(DataSourceListModel.
                                          getActiveDS(), false).getColumnNames(tableName, null);
    codes.addAll(fieldNames);
    Vector disps = AppTools.getFieldTitle(null, tableName, codes, false);
    int cnt = disps.size();
    for (int i = 0; i < cnt; i++) {
      valueModel.addElement(disps.get(i));
      dispModel.addElement(disps.get(i));
    }

    // The previous selections are taken before the models are replaced and then chosen again by
    // display text, so a field keeps its selection when the new table has a column with the same
    // title.
    Object value = this.jCBValue.getSelectedItem();
    Object disp = this.jCBDisplay.getSelectedItem();
    this.jCBValue.x_setModel(codes, valueModel);
    this.jCBDisplay.x_setModel(codes, dispModel);
    this.jCBValue.x_setSelectedDispItem(value);
    this.jCBDisplay.x_setSelectedDispItem(disp);
  }

  // 数据表选择的最改变后触发动作，更新表中的字段名
  void jCBTable_actionPerformed(ActionEvent e) {
    // Field lists are refreshed before storing, so store() reads the value and display selections
    // as restored for the new table.
    Object selected = this.jCBTable.x_getSelectedItem();
    String tableName = (String) selected;

    updateTableFields(tableName);
    this.store();
  }

  // 改变选择字段
  void jCBValue_actionPerformed(ActionEvent e) {
    this.store();
  }

  void jCBDisplay_actionPerformed(ActionEvent e) {
    this.store();
  }

  void jTPWhere_keyReleased(KeyEvent e) {
    this.store();
  }

  void jTFYSName_keyReleased(KeyEvent e) {
    this.store();
  }

  void jTFConstant_keyReleased(KeyEvent e) {
    this.store();
  }

  void jTFBegin_keyReleased(KeyEvent e) {
    this.store();
  }

  void jTFEnd_keyReleased(KeyEvent e) {
    this.store();
  }

  /**
   * Stores the choice, then refills the subset combo with the chosen hierarchy's element sets. It
   * returns early when no element-set element has been shown yet, or when the typed name matches
   * no hierarchy in parentHuafen.
   */
  void jCBCeng_actionPerformed(ActionEvent e) {
    this.store();
    if (parentHuafen == null) {
      return;
    }

    // 选定另外一个层后，替换子集的显示
    String cengName = (String) jCBCeng.getSelectedItem();
    Hierarchy c = parentHuafen.getHierarchy(cengName);
    if (c == null) {
      return;
    }
    ElementSet[] zi = c.listElementSets();

    this.jCBSubSet.removeAllItems();
    for (int i = 0; i < zi.length; i++) {
      this.jCBSubSet.addItem(zi[i].getElementSetName());
    }

  }

  void jCBSubSet_actionPerformed(ActionEvent e) {
    this.store();
  }

  // 插入对象
  JButton jBInsert = new JButton();
  /**
   * Inserts a new sibling in front of the selected node, of the level the parent dictates. The
   * tree position comes from the parent node's index of the selection, and the model position from
   * indexOf on the selected object. For example, with the second dimension selected, the new
   * dimension goes to index 1 and the selected one moves to index 2.
   */
  void jBInsert_actionPerformed(ActionEvent e) {
    TreePath newPath, path; // 新路径
    path = m_Tree.getSelectionPath();
    if (m_Tree.isSelectionEmpty()) {
      javax.swing.JOptionPane.showMessageDialog(parentFrame, "请先选定一个节点。");
      return;
    }

    // 获取父节点的一些数据
    DimTreeNode dtn;
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) SELECTEDNODE.
        getParent();
    // Only the root has no parent, and a sibling of the file root is not possible.
    if (parentNode == null) {
      javax.swing.JOptionPane.showMessageDialog(parentFrame, "根节点不能插入对象。");
      return;
    }

    dtn = (DimTreeNode) parentNode.getUserObject();
    int type = dtn.getType();
    int index = parentNode.getIndex(SELECTEDNODE);
    Object parentObj = dtn.getData();
    dtn = (DimTreeNode) SELECTEDNODE.getUserObject();
    Object obj = dtn.getData();

    String objName;
    int addType;
    Object addObj;

    if (type == DimTreeNode.T_GEN) {
      // 产生一个新名称
      do {
        objName = "维" + String.valueOf(c_wei++);
      }
      while (DM.getDimensions(objName) != null);
      Dimensions dim = new Dimensions(objName);
      addType = DimTreeNode.T_WEI;
      addObj = dim;
      int j = DM.indexOf( (Dimensions) obj);
      DM.add(j, dim);
    }
    else if (type == DimTreeNode.T_WEI) {
      Dimensions dim = (Dimensions) parentObj;
      // 产生一个新名称
      do {
        objName = "划分" + String.valueOf(c_huafen++);
      }
      while (dim.getDivideMethod(objName) != null);
      DivideMethod hf = new DivideMethod(objName, dim);
      addType = DimTreeNode.T_HUAFEN;
      addObj = hf;
      int j = dim.indexOf( (DivideMethod) obj);
      dim.add(j, hf);

    }
    else if (type == DimTreeNode.T_HUAFEN) {
      DivideMethod hf = (DivideMethod) parentObj;
      // 产生一个新名称
      do {
        objName = "层" + String.valueOf(c_ceng++);
      }
      while (hf.getHierarchy(objName) != null);
      Hierarchy c = new Hierarchy(objName, hf);
      addType = DimTreeNode.T_CENG;
      addObj = c;
      int j = hf.indexOf( (Hierarchy) obj);
      hf.add(j, c);

    }
    else if (type == DimTreeNode.T_CENG) {
      Hierarchy c = (Hierarchy) parentObj;
      // As with adding, element sets can only be inserted under a hierarchy whose set type is SET.
      if (c.getSetType() == null || c.getSetType().equalsIgnoreCase("SQL")) {
        javax.swing.JOptionPane.showMessageDialog(parentFrame, "只有层的类型为SET的时候才能有子集。");
        return;
      }
      // 产生一个新名称
      do {
        objName = "子集" + String.valueOf(c_ziji++);
      }
      while (c.getElementSet(objName) != null);

      ElementSet zi = new ElementSet(objName, c);
      addType = DimTreeNode.T_ZIJI;
      addObj = zi;
      int j = c.indexOf( (ElementSet) obj);
      c.add(j, zi);
    }
    else if (type == DimTreeNode.T_ZIJI) {
      ElementSet zi = (ElementSet) parentObj;
      // 产生一个新名称
      do {
        objName = "元素" + String.valueOf(c_yuansu++);
      }
      while (zi.getElement(objName) != null);
      Element ys = new Element(objName, "", zi);
      addType = DimTreeNode.T_YUANSU;
      addObj = ys;
      int j = zi.indexOf( (Element) obj);
      zi.add(j, ys);
    }
    else {
      return;
    }

    // 生成新的分支节点
    DefaultMutableTreeNode newNode = createNode(objName, addType, addObj);
    // The same index used for the model insertion places the new node just before the selected one
    // in the tree, then one structure event on the parent redraws its children.
    parentNode.insert(newNode, index);
    m_TreeModel.nodeStructureChanged(parentNode);

    // 设置改变路径
    if (path != null) {
      newPath = path.pathByAddingChild(newNode);
      m_Tree.setSelectionPath(newPath);
      m_Tree.scrollPathToVisible(newPath);
    }

    this.changeSaveStatus(true);
  }

}
