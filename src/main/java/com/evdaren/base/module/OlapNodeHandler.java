/*
 * TransferHandler that carries OLAP tree nodes dragged from a JTree into a JListEx.
 * createTransferable wraps the selected tree node's user object. importData accepts only node
 * types other than 0, 1 and 2, and once appName holds a valid string it requires a matching
 * application and cube. For each accepted node it records the node's dimension name in dims, adds
 * the node name to the list if absent, and calls refreshValues. appName, cubeName and dims persist
 * across drops, and resetValues replaces them. The flavour's class is looked up on first use and
 * cached in the static olapTreeNodeClass.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JListEx;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Tools;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

class OlapNodeHandler extends TransferHandler {
  DataFlavor nodeDataFlavor;
  /**
   * Persist across drops; an invalid appName means no cube has been fixed yet, so the next
   * accepted node sets it.
   */
  String appName;
  String cubeName;
  Section dims = new Section();
  /**
   * Filled on first flavour construction and reused by all instances afterwards.
   */
  static Class olapTreeNodeClass;
  /**
   * Offers one object under a single flavour; getTransferData returns that object itself and
   * throws for any other flavour.
   */
  public class NodeTransferable implements Transferable
  {
    Object data;
    public DataFlavor nodeFlavor;
    public Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException {
      if (!isDataFlavorSupported(flavor)) {
        throw new UnsupportedFlavorException(flavor);
      }
      return data;
    }
    public DataFlavor[] getTransferDataFlavors() {
      return new DataFlavor[] {
          nodeFlavor}
      ;
    }
    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return flavor.equals(nodeFlavor);
    }
    public NodeTransferable(Object data) {
      this.nodeFlavor = new DataFlavor( (olapTreeNodeClass != null) ? olapTreeNodeClass : (olapTreeNodeClass = classForName("com.evdaren.base.module.OlapTreeNode")), "OlapTreeNode");
      this.data = data;
    }
  }

  public OlapNodeHandler() {
    nodeDataFlavor = new DataFlavor(
        (olapTreeNodeClass != null) ? olapTreeNodeClass : (olapTreeNodeClass = classForName("com.evdaren.base.module.OlapTreeNode")), "olapTreeNode");
  }
  /**
   * 重写此方法，实现进一步选择项处理
   * @param appName String
   * @param cubeName String
   * @param dims Section
   */
  public void refreshValues(String appName,String cubeName,Section dims){}

  /**
   * dims is rebuilt from the string through the Section constructor; a valid appName then
   * restricts later drops to that application and cube.
   */
  public void resetValues(String appName,String cubeName,String dims){
    this.appName=appName;
    this.cubeName=cubeName;
    this.dims=new Section(dims);
  }
  /**
   * Checks only the target component, not the flavours, so node validation is left to importData.
   */
  public boolean canImport(JComponent c, DataFlavor[] flavors) {
    if (!(c instanceof JListEx)) {
      return false;
    }
    return true;
  }
  public boolean importData(JComponent c, Transferable t) {
    try {
      if (c instanceof JListEx) {
        // DataFlavor equality ignores the human-readable name, so this matches the flavour built
        // in NodeTransferable.
        DataFlavor nodeFlavor = new DataFlavor(
            (olapTreeNodeClass != null) ? olapTreeNodeClass : (olapTreeNodeClass = classForName("com.evdaren.base.module.OlapTreeNode")), "OlapTreeNode");
        OlapTreeNode tnode = (OlapTreeNode)t.
                             getTransferData(nodeFlavor);
        int type=tnode.getType();
        // Any other type code, including values above 4, passes this check.
        if (type == 0 ||type == 1 ||
            type == 2){
          // 服务器、应用、Cube节点不能加入，只接受维或成员
          JOptionPane.showMessageDialog(null,"只能选择 [数据库Cube] 的维或者成员。");
          return false;
        }
        //判断应用、cube是否是同一个，如果不同，则不允许选择。
        if(Tools.isValidString(appName)){
          // Comparison ignores case; on the first drop, with no valid appName, the check is
          // skipped and the node's names are adopted below.
          if(!appName.equalsIgnoreCase(tnode.appName)|| !cubeName.equalsIgnoreCase(tnode.cubeName)){
            JOptionPane.showMessageDialog(null,"只能选择同一个 [数据库Cube] 的维或者成员。");
            return false;
          }
        }
        appName=tnode.appName;
        cubeName=tnode.cubeName;
        //保存选择的维数据
        dims.addSection(tnode.dimName);
        JListEx jList=((JListEx)c);
        // A -1 from Tools.getItemIndex means the name is absent, and only then is it appended.
        int idx=Tools.getItemIndex(jList.data,tnode.name);
        if(idx ==-1)
          jList.data.addElement(tnode.name);
        // Runs even when the name was already listed, because dims is still updated.
        refreshValues(appName,cubeName,dims);
        return true;
    }
    return false;
    }
    catch (Exception exception) {
      // Any failure, including a cast error on data that is not an OlapTreeNode, is shown to the
      // user and the drop is refused.
      Tools.showException(exception);
      return false;
    }
  }

  /**
   * Left empty, so even a MOVE removes nothing from the source component.
   */
  protected void exportDone(JComponent source, Transferable data, int action) {
  }

  public int getSourceActions(JComponent c) {
    return COPY | MOVE;
  }

  protected Transferable createTransferable(JComponent c) {
    if ( (c instanceof JListEx)) {
      // Lists export the string "List"; dropping it reaches importData's catch, because the cast
      // to OlapTreeNode fails.
      return (Transferable) (new NodeTransferable("List"));
    }
    else if ( (c instanceof JTree)) {
      JTree tree = (JTree) c;
      // Assumes a selection exists and that tree nodes are DefaultMutableTreeNode instances
      // holding OlapTreeNode user objects.
      DefaultMutableTreeNode selectedNode = (
          DefaultMutableTreeNode) tree.getSelectionPath().
          getLastPathComponent();
      OlapTreeNode tnode = (OlapTreeNode) selectedNode.getUserObject();
      return (Transferable) (new NodeTransferable(tnode));
    }
    else {
      return null;
    }
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so lookups
   * can sit inside expressions without throws clauses.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
