/*
 * Builds a modal dialog where the user picks dimensions from an Essbase outline for an OLAP data
 * set. init reads the active data source and fills a JTree with nodes for server, applications,
 * cubes, dimensions and members, plus per-dimension generation nodes. The tree and the row list
 * share one DimOlapNodeHandler as transfer handler, so dragging fills the list and the handler
 * updates the application and cube fields. set loads a stored Segment string into the fields, get
 * writes them back, and generateSyntax turns such a string into a report script. jbInit must run
 * before init because init installs the handler that jbInit creates.
 */
package com.evdaren.base.module;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.essbase.api.base.EssException;
import com.essbase.api.base.IEssIterator;
import com.essbase.api.datasource.IEssCube;
import com.essbase.api.datasource.IEssOlapApplication;
import com.essbase.api.datasource.IEssOlapServer;
import com.essbase.api.metadata.IEssCubeOutline;
import com.essbase.api.metadata.IEssDimension;
import com.essbase.api.metadata.IEssMember;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.OLAPSession;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DialogOlapDimSet extends JDialog {
  /**
   * Only OK and Cancel change this, so getOption reports CLOSED_OPTION when the window is closed
   * any other way.
   */
  private int m_option = JOptionPane.CLOSED_OPTION;
  /**
   * Scratch state shared by listOutlineMembers and listSubMembers: the deepest generation found in
   * the dimension being scanned.
   */
  private int maxSubGens = 0;
  JFrame parentFrame = null;

  JPanel panel1 = new JPanel();
  JButton jButtonOK = new JButton();
  JButton jBtCancel = new JButton();
  JTree jTree1 = new JTree();
  DefaultTreeModel m_TreeModel;
  JSplitPane jSplitPane1 = new JSplitPane();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JTextField jTFCube = new JTextField();
  JScrollPane jScrollPane2 = new JScrollPane();
  JListEx jListRows = new JListEx();
  JLabel jLabel2 = new JLabel();
  GridLayout gridLayout1 = new GridLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  DimOlapNodeHandler nodeHandler;
  JButton jBDel = new JButton();
  JLabel jLabel4 = new JLabel();
  JTextField jTFApp = new JTextField();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();

  public DialogOlapDimSet(JFrame parent) {

    super(parent, "OLAP数据集", true);
    parentFrame = parent;
    // Exceptions from building or filling the tree are shown, not rethrown, so the dialog is still
    // sized and usable even with an empty or partial tree.
    try {
      jbInit();
      init();
      setModal(true);
      setSize(500, 350);
      Tools.centerWindow(this);
      getRootPane().setDefaultButton(jButtonOK);
      jButtonOK.requestFocus();
    } catch (Throwable e) {
      Tools.showException(e);
    }

  }

  void init() throws Exception {
    DataSource ds = DataSourceListModel.getActiveDS();
    // Any type code other than 101 gets a single hint node as the tree root, and no transfer
    // handler or drag support is installed.
    if (ds.getDBType() != 101) {
      String hint = ds.getSourceName() + "不是ESSBASE类型的数据源。";
      DefaultMutableTreeNode hintNode = createNode(hint, 0, "");
      m_TreeModel = new DefaultTreeModel(hintNode);
      jTree1.setModel(m_TreeModel);
      return;
    } else {
      RQConnection conn = ds.getRQConnection();
      OLAPSession olapSession = conn.getOlapServer();
      // The session object is cast straight to IEssOlapServer, so this branch relies on the type
      // check above.
      IEssOlapServer olapServer = (IEssOlapServer) olapSession.getSession();
      String olapServerName = olapServer.getName();

      DefaultMutableTreeNode root = createNode(olapServerName, 0, olapServer);

      IEssIterator appList = olapServer.getApplications();
      for (int i = 0; i < appList.getCount(); i++) {
        IEssOlapApplication app = (IEssOlapApplication) appList.getAt(i);
        DefaultMutableTreeNode appNode = createNode(app.getName(), 1, app);
        // 递归创建子节点
        loadSubNodes(appNode);
        root.add(appNode);
      }

      m_TreeModel = new DefaultTreeModel(root);
      DimTreeRenderer renderer = new DimTreeRenderer();
      ToolTipManager.sharedInstance().registerComponent(jTree1);
      jTree1.setModel(m_TreeModel);
      jTree1.setCellRenderer(renderer);

      // Both components use the same handler instance, which is what lets a drag from the tree
      // become an entry in the row list.
      jTree1.setTransferHandler(nodeHandler);
      jListRows.setTransferHandler(nodeHandler);

      jTree1.setDragEnabled(true);
      jTree1.setSelectionPath(new TreePath(root));
    }
  }

  /**
   * Expands a node by its type: applications (1) get their cubes, and each cube (2) gets its
   * outline. Other types add nothing.
   */
  void loadSubNodes(DefaultMutableTreeNode parentNode) throws Exception {
    DimOlapTreeNode aNode = (DimOlapTreeNode) parentNode.getUserObject();
    int nodeType = aNode.getType();
    switch (nodeType) {
      case 1: {
        IEssOlapApplication app = (IEssOlapApplication) aNode.getData();
        IEssIterator cubeIterator = app.getCubes();
        for (int j = 0; j < cubeIterator.getCount(); j++) {
          IEssCube cub = (IEssCube) cubeIterator.getAt(j);
          DefaultMutableTreeNode cubeNode = createNode(cub.getName(), 2, cub);
          // 递归创建子节点
          loadSubNodes(cubeNode);
          parentNode.add(cubeNode);
        }
      }
      break;

      case 2:
        listOutlineMembers(parentNode);
        break;

      default:
        break;
    }
  }

  /**
   * 列出Cube 的outline对象的各维，并为每一维添加 Gen 代数节点
   * @param cubNode DefaultMutableTreeNode
   * @throws EssException
   */
  void listOutlineMembers(DefaultMutableTreeNode cubNode) throws
      EssException {
    // The EssException is caught and shown below, so the declared throws is never reached from the
    // outline code.
    DimOlapTreeNode aNode = (DimOlapTreeNode) cubNode.getUserObject();
    IEssCube cub = (IEssCube) aNode.getData();
    IEssCubeOutline outline = null;
    try {
      outline = cub.openOutline();
      IEssIterator dimIterator = outline.getDimensions();
      for (int i = 0; i < dimIterator.getCount(); i++) {
        IEssDimension dim = (IEssDimension) dimIterator.getAt(i);
        IEssMember dimMember = dim.getDimensionRootMember();
        DefaultMutableTreeNode memberNode =
            createNode(dimMember.getName(), 3, dimMember);
        // Reset for each dimension so generation nodes reflect only that dimension's own depth.
        maxSubGens = 0;
        listSubMembers(memberNode);
        // Starts at 2 because the dimension root is generation 1; for example, if the deepest
        // member is generation 3, nodes "Gen2,<dim>" and "Gen3,<dim>" are added, and a dimension
        // with no children adds none.
        for (int j=2; j<=maxSubGens; j++) {
          String key1 = new String("Gen" + j +","+ dim.getName());
          DefaultMutableTreeNode genNode =
              createNode(key1, 3, dimMember);
          memberNode.add(genNode);
        }
        cubNode.add(memberNode);
      }
      outline.close();
      // Cleared after a normal close so the finally block only closes the outline when an
      // exception skipped the close above.
      outline = null;
    } catch (EssException ex) {
      Tools.showException(ex);
    }finally {
      if (outline != null) {
        try {
          outline.close();
        } catch (EssException ex1) {
          Tools.showException(ex1);
        }
      }
    }
  }

  /**
   * Walks the member subtree depth first, adding a type 4 node per child and raising maxSubGens to
   * the largest generation number seen.
   */
  void listSubMembers(DefaultMutableTreeNode parentNode) throws EssException {
    DimOlapTreeNode dimNode = (DimOlapTreeNode) parentNode.getUserObject();
    IEssMember member = (IEssMember) dimNode.getData();
    IEssIterator childMembers = member.getChildMembers(true);
    int generation = member.getGenerationNumber();
    if (this.maxSubGens <generation) {
      this.maxSubGens = generation;
    }
    for (int i = 0; i < childMembers.getCount(); i++) {
      IEssMember theMember = (IEssMember) childMembers.getAt(i);
      DefaultMutableTreeNode aNode =
          createNode(theMember.getName(), 4, theMember);
      listSubMembers(aNode);
      parentNode.add(aNode);
    }
  }

  // 节点类型: 0 服务器, 1 应用, 2 Cube, 3 维, 4 成员
  DefaultMutableTreeNode createNode(String key, int nodeType, Object data) {
    try {
      // The tree node's user object is replaced at once by a DimOlapTreeNode, which the loaders
      // read back for type and data.
      DefaultMutableTreeNode aNode = new DefaultMutableTreeNode(key);
      DimOlapTreeNode theNode = new DimOlapTreeNode(key, nodeType, data);
      aNode.setUserObject(theNode);
      return aNode;
    } catch (Exception ex) {
      Tools.showException(ex);
      return null;
    }
  }

  /**
   * Reads "colcount", the column names under keys "0".."colcount-1", and the row string under
   * "dims". For example, colcount=2, 0=Jan, 1=Feb, dims=Product gives "{INDENT 0} {INDENTGEN 0}
   * {ROWREPEAT} <ROW(Product)  Jan Feb !". With no or zero column count, it returns an empty
   * string.
   */
  public static String generateSyntax(String strDomain) {
    Segment dmDomain = new Segment(strDomain);

    String rowStr = "";
    String colStr = "";

    //列数据
    int colCount = 0;
    String sCols = dmDomain.get("colcount");
    if (Tools.isValidString(sCols)) {
      // A non-numeric count makes parseInt throw NumberFormatException to the caller.
      colCount = Integer.parseInt(sCols);
      for (int i = 0; i < colCount; i++) {
        String colName = dmDomain.get(Integer.toString(i));
        colStr += " " + colName;
      }
    }
    //行数据
    rowStr = dmDomain.get("dims");

    if (colCount > 0) {
      String tstSyntax = "{INDENT 0} {INDENTGEN 0} {ROWREPEAT} <ROW"
          + "(" + rowStr + ") " + colStr + " !";
      return tstSyntax;

    } else {
      return "";
    }
  }


  public String get() {
    Segment tmpDom = new Segment();
    String tmpS = jTFApp.getText();
    tmpDom.put("appname", tmpS);

    //2.Cube name
    tmpS = jTFCube.getText();
    tmpDom.put("cubename", tmpS);
    // Marks the result as a dimension-view data set so readers of the string can tell its kind.
    tmpDom.put("dstype", OLAPSessionFactory.ESSBASE_TYPE_DIM_VIEW);

    //ROW
    int rdCount = jListRows.data.size();
    if (rdCount > 0) {
      tmpS = (String) jListRows.data.get(0);
      tmpDom.put("dims", tmpS);
    }

    return tmpDom.toString();
  }

  public void set(String strdomain) {
    Segment tmpDom = new Segment(strdomain);
    String tmpS;

    //1. app的名称
    tmpS = tmpDom.get("appname");
    jTFApp.setText(tmpS);

    //2.Cube name
    tmpS = tmpDom.get("cubename");
    jTFCube.setText(tmpS);

    //3.行维度显示部分
    tmpS = tmpDom.get("dims"); //整个字符串
    // The list always ends up with exactly one entry holding the whole stored dims string.
    jListRows.data.removeAllElements();
    jListRows.data.addElement(tmpS);
    // Keeps the drag handler's application and cube in step with the loaded values.
    nodeHandler.resetValues(jTFApp.getText(), jTFCube.getText(), "");
  }

  public int getOption() {
    return m_option;
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(new BorderLayout());
    // The handler's callback only copies application and cube names into the read-only fields; the
    // keys section is ignored here.
    nodeHandler= new DimOlapNodeHandler(){
      public void refreshValues(String appname, String cubeName, Section keys) {
        jTFApp.setText(appname);
        jTFCube.setText(cubeName);
      }
    };
    panel1.setLayout(new VFlowLayout());
    panel1.setForeground(Color.black);
    jButtonOK.setDefaultCapable(true);
    jButtonOK.setMnemonic('O');
    jButtonOK.setText("确定(O)");
    jButtonOK.addActionListener(new DialogOlapDimSet_jButtonOK_actionAdapter(
        this));
    jBtCancel.setMnemonic('C');
    jBtCancel.setText("取消(C)");
    jBtCancel.setDefaultCapable(false);
    jBtCancel.addActionListener(new DialogOlapDimSet_jBtCancel_actionAdapter(
        this));
    this.addWindowListener(new DialogOlapDimSet_this_windowAdapter(this));
    jLabel1.setText("数据库Cube");
    jLabel2.setText("选定的维");
    jPanel2.setLayout(verticalFlowLayout1);
    jTree1.setBorder(null);
    jTree1.addMouseListener(new DialogOlapDimSet_jTree1_mouseAdapter(this));
    jPanel1.setLayout(gridLayout1);
    jBDel.setText("删除");
    jBDel.addActionListener(new DialogOlapDimSet_jBDel_actionAdapter(this));
    jLabel4.setText("应用名称");
    jTFApp.setEditable(false);
    jTFCube.setEditable(false);
    jListRows.addMouseListener(new DialogOlapDimSet_jListRows_mouseAdapter(this));
    jPanel3.setDebugGraphicsOptions(0);
    jPanel3.setLayout(borderLayout1);
    panel1.add(jButtonOK);
    panel1.add(jBtCancel);
    this.getContentPane().add(panel1, BorderLayout.EAST);
    jSplitPane1.add(jPanel1, JSplitPane.LEFT);
    jPanel1.add(jScrollPane1, null);
    jSplitPane1.add(jPanel2, JSplitPane.RIGHT);
    jScrollPane1.getViewport().add(jTree1, null);
    jSplitPane1.setDividerLocation(200);
    jPanel2.add(jLabel4, null);
    jPanel2.add(jTFApp, null);
    jPanel2.add(jLabel1, null);
    jPanel2.add(jTFCube, null);
    jPanel2.add(jLabel2, null);
    jPanel2.add(jScrollPane2, null);
    jPanel2.add(jBDel, null);
    jScrollPane2.getViewport().add(jListRows, null);

    this.getContentPane().add(jPanel3, BorderLayout.CENTER);
    jPanel3.add(jSplitPane1, BorderLayout.CENTER);
  }

  void jButtonOK_actionPerformed(ActionEvent e) {
    m_option = JOptionPane.OK_OPTION;
    // Closing here lets the caller read getOption after the modal dialog returns.
    dispose();
  }

  void jBtCancel_actionPerformed(ActionEvent e) {
    m_option = JOptionPane.CANCEL_OPTION;
    dispose();
  }

  void this_windowClosing(WindowEvent e) {
    dispose();
  }


  void jBDel_actionPerformed(ActionEvent e) {
    jListRows.removeSelectedItems();
    // Once the list is empty, both names and the handler state are cleared, so the next drag may
    // come from any cube.
    if (jListRows.data.getSize()==0) {
      jTFApp.setText("");
      jTFCube.setText("");
      nodeHandler.resetValues("","","");
    }
  }

  void jTree1_mousePressed(MouseEvent e) {

  }

  void jListRows_mouseClicked(MouseEvent e) {
    if (e.getClickCount()==2){
      // A double-click on a list entry deletes the selection the same way as the delete button;
      // the event argument is unused there.
      jBDel_actionPerformed(null);
    }
  }
}
