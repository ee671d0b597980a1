/*
 * Builds a modal dialog for defining an Essbase cube-retrieve data set. It fills a tree from the
 * active data source's OLAP server with applications, cubes, dimension roots, generation entries
 * and every descendant member, all loaded up front. A single OlapNodeHandler is shared by the tree
 * and the output list; its refreshValues callback writes the application, cube and dimension
 * fields. Each change to those fields re-serializes them through get() and shows the derived
 * Essbase command in the read-only text area. Callers may call set() with a saved string before
 * showing the dialog, then read getOption() and get() after it closes.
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
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DialogOlapDataSet extends JDialog{
  /**
   * Stays -1 until a button is pressed: OK sets 0, Cancel sets 2, and closing the window leaves it
   * unchanged.
   */
  private int m_option = -1;
  /**
   * Deepest generation number seen while walking one dimension; listOutlineMembers resets it
   * before each dimension and listSubMembers raises it.
   */
  private int maxSubGens=0;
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
  JLabel jLabel3 = new JLabel();
  JTextField jTFDims = new JTextField();
  /**
   * Created in jbInit and attached to the tree and list in init, so jbInit must run first.
   */
  OlapNodeHandler nodeHandler;
  JButton jBDel = new JButton();
  JLabel jLabel4 = new JLabel();
  JTextField jTFApp = new JTextField();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel jPanel3 = new JPanel();
  JScrollPane jScrollPane3 = new JScrollPane();
  BorderLayout borderLayout1 = new BorderLayout();
  JTextArea jTPSyntax = new JTextArea();

  /**
   * Any failure during setup is shown to the user rather than thrown, so the dialog can still open
   * with an incomplete tree.
   */
  public DialogOlapDataSet(JFrame frame) {
    super(frame,"OLAP数据集",true);
    parentFrame = frame;
    try
    {
      jbInit();
      init();
      setModal(true);
      setSize(530,480);
      Tools.centerWindow(this);
      getRootPane().setDefaultButton(jButtonOK);
      jButtonOK.requestFocus();
    }
    catch(Throwable e)
    {
      Tools.showException(e);
    }
  }
  
  void init()throws Exception
  {
    //DBType 101: ESSBASE
    DataSource ds = DataSourceListModel.getActiveDS();
    // A source of another type gets a one-node tree holding only a message, with no renderer or
    // transfer handler installed, so nothing can be dragged.
    if (ds.getDBType() != 101){
      String label = ds.getSourceName()+"不是ESSBASE类型的数据源。";
      m_TreeModel = new DefaultTreeModel(createNode(label, 0, ""));
      jTree1.setModel(m_TreeModel);
      return;
    }
    
    RQConnection connection = ds.getRQConnection();
    OLAPSession olapServer = connection.getOlapServer();
    IEssOlapServer olapSvr = (IEssOlapServer)olapServer.getSession();
    String rootLabel = olapSvr.getName();
    // Node type codes used throughout: 0 server, 1 application, 2 cube, 3 dimension root or
    // generation entry, 4 descendant member.
    DefaultMutableTreeNode rootNode = createNode(rootLabel, 0, olapSvr);
    
    // 列出服务器中现有的应用 
    IEssIterator itrApps = olapSvr.getApplications();
    for (int i = 0; i < itrApps.getCount(); i++){
      IEssOlapApplication olapApp = (IEssOlapApplication)itrApps.getAt(i);
      DefaultMutableTreeNode appNode = createNode(olapApp.getName(), 1, olapApp);

      // Loading is eager: each cube's outline is opened and all of its members are read before the
      // dialog becomes visible.
      loadSubNodes(appNode);
      rootNode.add(appNode);
    }
    
    m_TreeModel = new DefaultTreeModel(rootNode);
    TreeRenderer render = new TreeRenderer();
    // Registering with the shared ToolTipManager lets the tree show any tooltips its cell renderer
    // supplies.
    ToolTipManager.sharedInstance().registerComponent(jTree1);
    jTree1.setModel(m_TreeModel);
    jTree1.setCellRenderer(render);
    // Both ends share one handler instance, which is also the one resetValues is called on
    // elsewhere in the dialog.
    jTree1.setTransferHandler(nodeHandler);
    jListRows.setTransferHandler(nodeHandler);
    jTree1.setDragEnabled(true);
    TreePath rootPath = new TreePath(rootNode);
    jTree1.setSelectionPath(rootPath);
  }
  
  /**
   * Dispatches on the type stored in the node's OlapTreeNode. An application (1) gets its cubes,
   * and each cube (2) gets its outline. Any other type adds nothing.
   */
  void loadSubNodes(DefaultMutableTreeNode parentNode) throws Exception
  {
    OlapTreeNode parentOlapTreeNode = (OlapTreeNode) parentNode.getUserObject();
    int type = parentOlapTreeNode.getType();
    switch (type)
    {
      case 1:
      {
        IEssOlapApplication parentObjOlapApp = (IEssOlapApplication) parentOlapTreeNode.getData();
        // 列出应用中的所有数据库（Cube）
        IEssIterator itrCubes = parentObjOlapApp.getCubes();
        for (int j = 0; j < itrCubes.getCount(); j++)
        {
          IEssCube olapCube = (IEssCube) itrCubes.getAt(j);
          DefaultMutableTreeNode cubeNode = createNode(olapCube.getName(), 2, olapCube);
          loadSubNodes(cubeNode);
          parentNode.add(cubeNode);
        }
      }
        break;
      case 2:
      {
        listOutlineMembers(parentNode);
      }
        break;
      default:
        break;
    }
  }
  
  /**
   * For each dimension, this adds a type-3 node for the root member, then its descendants, then
   * one entry per generation below the root. For example, if the deepest member visited has
   * generation 4, the loop adds "Gen2,Dim", "Gen3,Dim" and "Gen4,Dim". Each of these entries
   * carries the root member as its data. The loop starts at 2 because generation 1 is the root
   * itself.
   */
  void listOutlineMembers(DefaultMutableTreeNode parentNode) throws EssException
  {
    OlapTreeNode parentOlapTreeNode = (OlapTreeNode) parentNode.getUserObject();
    IEssCube olapCube = (IEssCube)parentOlapTreeNode.getData();
    IEssCubeOutline olapOtl = null;
    try
    {      
      olapOtl = olapCube.openOutline();
      // 对大纲中的每个 Dimensions
      IEssIterator itrDims = olapOtl.getDimensions();
      for (int i = 0; i < itrDims.getCount(); i++)
      {
        IEssDimension olapDim = (IEssDimension) itrDims.getAt(i);
        IEssMember olapMbr = olapDim.getDimensionRootMember();
        DefaultMutableTreeNode memberNode = createNode(olapMbr.getName(), 3, olapMbr);
        maxSubGens=0;
        listSubMembers(memberNode);
        
        for (int j = 2; j <= maxSubGens; j++){
          String label = "Gen" + j + "," + olapDim.getName();
          DefaultMutableTreeNode genNode = createNode(label, 3, olapMbr);
          memberNode.add(genNode);
        }
        parentNode.add(memberNode);
      }
      // The outline is closed and nulled here on success, so the finally block closes it only when
      // an exception interrupted the loop. Errors are shown rather than rethrown, so a failing
      // cube keeps whatever dimension nodes were already added.
      olapOtl.close();
      olapOtl = null;
    }
    catch (EssException e)
    {
      Tools.showException(e);
    }
    finally
    {
      if (olapOtl != null)
      {
        try
        {
          olapOtl.close();
        }
        catch (EssException e)
        {
          Tools.showException(e);
        }
      }
    }
  }

  /**
   * Every member reached here, leaves included, passes its own generation number to maxSubGens.
   * Each member returned by getChildMembers becomes a type-4 node and is expanded recursively
   * before it is attached.
   */
  void listSubMembers(DefaultMutableTreeNode parentNode) throws EssException
  {
    boolean isIncludeDescendants = true;
    OlapTreeNode parentOlapTreeNode = (OlapTreeNode) parentNode.getUserObject();
    IEssMember parentObjMbr = (IEssMember) parentOlapTreeNode.getData();
    // List all descendants
    IEssIterator itrSubMbrs = parentObjMbr.getChildMembers(isIncludeDescendants);
    int generation = parentObjMbr.getGenerationNumber();
    if (this.maxSubGens < generation){
      maxSubGens = generation;
    }
    for (int i = 0; i < itrSubMbrs.getCount(); i++){
      IEssMember mbr = (IEssMember) itrSubMbrs.getAt(i);
      DefaultMutableTreeNode dt = createNode(mbr.getName(), 4, mbr);
      listSubMembers(dt);
      parentNode.add(dt);
    }
  }

  /**
   * The node's user object starts as the plain name and is replaced by an OlapTreeNode holding the
   * name, type code and Essbase object. On an exception the error is shown and null is returned.
   */
  DefaultMutableTreeNode createNode(String name, int type, Object data)
  {
    try
    {
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(name);
      OlapTreeNode ent = new OlapTreeNode(name, type, data);
      node.setUserObject(ent);
      return node;
    }
    catch (Exception e)
    {
      Tools.showException(e);
      return null;
    }
  }
  
  
  /**
   * Serializes the dialog into a Segment with keys appname, cubename, dims and dstype. When the
   * list is non-empty it also writes colcount and one key per entry named by its index. For
   * example, two list entries give colcount=2 plus keys "0" and "1". An empty list writes neither.
   */
  public String get()
  {
    int count;
    int i;
    Segment segResult = new Segment();
    
    String temp = this.jTFApp.getText();
    segResult.put("appname", temp);
    
    temp = this.jTFCube.getText();
    segResult.put("cubename", temp);
    
    temp = this.jTFDims.getText();
    segResult.put("dims", temp);

    segResult.put("dstype",OLAPSessionFactory.ESSBASE_TYPE_CUBE_RETRIEVE);
    
    count = this.jListRows.data.size();
    if (count > 0){
      segResult.put("colcount",Integer.toString(count));
      for (i = 0; i < count; i++){
        temp = (String)jListRows.data.get(i);
        segResult.put(Integer.toString(i), temp);
      }
    }
    return segResult.toString();
  }
  
  /**
   * Acts as the reverse of get(). List entries are appended to whatever jListRows already holds,
   * so the list is not cleared first. If colcount fails Tools.isValidString, no entries are added.
   */
  public void set(String content)
  {
    Segment segSource = new Segment(content);
    String temp = segSource.get("appname");
    this.jTFApp.setText(temp);
    
    temp = segSource.get("cubename");
    this.jTFCube.setText(temp);
    
    temp = segSource.get("dims");
    this.jTFDims.setText(temp);
    
    temp = segSource.get("colcount");
    if (Tools.isValidString(temp)){
      int count = Integer.parseInt(temp);
      for (int i = 0; i < count; i++){
        jListRows.data.addElement(segSource.get(Integer.toString(i)));
      }
    }
    // Hands the restored application, cube and dimension text to the shared handler, as the delete
    // and focus handlers also do, then regenerates the command text.
    nodeHandler.resetValues(this.jTFApp.getText(), this.jTFCube.getText(), this.jTFDims.getText());
    jTPSyntax.setText(OLAPSessionFactory.convert2EssbaseCmd(get()));
  }
  
  public int getOption()
  {
    return m_option;
  }

  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(new BorderLayout());
    
    // When the handler invokes this callback with a chosen application, cube and dimension
    // Section, it overwrites the three fields.
    nodeHandler = new OlapNodeHandler (){
      public void refreshValues(String appName,String cubeName,Section dims){
        jTFApp.setText(appName);
        jTFCube.setText(cubeName);
        jTFDims.setText(dims.toString());
        // 重新生成语句
        jTPSyntax.setText(OLAPSessionFactory.convert2EssbaseCmd(get()));
      }
    };
    panel1.setLayout(new VFlowLayout());
    panel1.setForeground(Color.black);
    jButtonOK.setDefaultCapable(true);
    jButtonOK.setMnemonic('O');
    jButtonOK.setText("确定(O)");
    jButtonOK.addActionListener(new DialogOlapDataSet_jButtonOK_actionAdapter(this));
    jBtCancel.setMnemonic('C');
    jBtCancel.setText("取消(C)");
    jBtCancel.setDefaultCapable(false);
    jBtCancel.addActionListener(new DialogOlapDataSet_jBtCancel_actionAdapter(this));
    this.addWindowListener(new DialogOlapDataSet_this_windowAdapter(this));
    jLabel1.setText("数据库Cube");
    jLabel2.setText("输出维、成员");
    jPanel2.setLayout(verticalFlowLayout1);
    jTree1.setBorder(null);
    jTree1.addMouseListener(new DialogOlapDataSet_jTree1_mouseAdapter(this));
    jPanel1.setLayout(gridLayout1);
    jLabel3.setText("选择的维");
    jBDel.setText("删除");
    jBDel.addActionListener(new DialogOlapDataSet_jBDel_actionAdapter(this));
    jLabel4.setText("应用名称");
    jTFApp.setEditable(false);
    jTFCube.setEditable(false);
    jTFDims.addFocusListener(new DialogOlapDataSet_jTFDims_focusAdapter(this));
    jListRows.addMouseListener(new DialogOlapDataSet_jListRows_mouseAdapter(this));
    jPanel3.setDebugGraphicsOptions(0);
    jPanel3.setLayout(borderLayout1);
    jTPSyntax.setPreferredSize(new Dimension(7, 72));
    jTPSyntax.setEditable(false);
    jTPSyntax.setLineWrap(true);
    jTPSyntax.setWrapStyleWord(true);
    jScrollPane3.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane3.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    panel1.add(jButtonOK);
    panel1.add(jBtCancel);
    // The buttons form a column on the east. The center holds the split pane above the command
    // text area.
    this.getContentPane().add(panel1, BorderLayout.EAST);
    jSplitPane1.add(jPanel1, JSplitPane.LEFT);
    jPanel1.add(jScrollPane1, null);
    jSplitPane1.add(jPanel2,  JSplitPane.RIGHT);
    jScrollPane1.getViewport().add(jTree1, null);
    // Gives the tree side a 200-pixel starting width.
    jSplitPane1.setDividerLocation(200);
    jPanel2.add(jLabel4, null);
    jPanel2.add(jTFApp, null);
    jPanel2.add(jLabel1, null);
    jPanel2.add(jTFCube, null);
    jPanel2.add(jLabel2, null);
    jPanel2.add(jScrollPane2, null);
    jPanel2.add(jBDel, null);
    jPanel2.add(jLabel3, null);
    jPanel2.add(jTFDims, null);
    jScrollPane2.getViewport().add(jListRows, null);
    this.getContentPane().add(jPanel3,BorderLayout.CENTER);
    jPanel3.add(jScrollPane3, BorderLayout.SOUTH);
    jPanel3.add(jSplitPane1, BorderLayout.CENTER);
    jScrollPane3.getViewport().add(jTPSyntax,null);
  }

  /**
   * The caller reads the result through getOption after the modal dialog returns.
   */
  void jButtonOK_actionPerformed(ActionEvent e)
  {
    m_option = 0;
    dispose();
  }

  void jBtCancel_actionPerformed(ActionEvent e)
  {
    m_option = 2;
    dispose();
  }

  /**
   * Disposing without touching m_option means getOption reports -1 when no button was pressed.
   */
  void this_windowClosing(WindowEvent e)
  {
    dispose();
  }

  /**
   * Removes the selected output entries. Once the list is empty, the application, cube and
   * dimension fields and the handler are all cleared, so nothing of the previous selection
   * remains. The command text is rebuilt in either case.
   */
  void jBDel_actionPerformed(ActionEvent e)
  {
    jListRows.removeSelectedItems();
    if (jListRows.data.getSize() == 0){
      jTFApp.setText("");
      jTFCube.setText("");
      jTFDims.setText("");
      nodeHandler.resetValues("","","");
    }
    // 重新生成语句
    jTPSyntax.setText(OLAPSessionFactory.convert2EssbaseCmd(get()));
  }

  /**
   * Pushes hand-edited dimension text to the handler with empty application and cube names. The
   * application and cube fields themselves are left as they are.
   */
  void jTFDims_focusLost(FocusEvent e)
  {
    nodeHandler.resetValues("","",jTFDims.getText());
    jTPSyntax.setText(OLAPSessionFactory.convert2EssbaseCmd(get()));
  }

  /**
   * A double-click deletes the selected entries by reusing the delete handler, which does not read
   * its event argument, so null is passed.
   */
  void jListRows_mouseClicked(MouseEvent e)
  {
    if(e.getClickCount() ==2){
      jBDel_actionPerformed(null);
    }
  }

  void jTree1_mousePressed(MouseEvent e)
  {
   
  }
}
