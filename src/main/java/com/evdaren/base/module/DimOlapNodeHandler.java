/*
 * Handles drag and drop of DimOlapTreeNode values from a JTree into a JListEx. createTransferable
 * wraps the selected tree node, or a marker string when dragging from a list. importData unwraps
 * the node, checks it, and records its application, cube and dimension. The Class for
 * DimOlapTreeNode is loaded once, on first use, and cached in a static field. All three DataFlavor
 * objects are built from that same class and name, so the equals checks between them match.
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

class DimOlapNodeHandler extends TransferHandler{
	DataFlavor nodeDataFlavor;
	String appName;
	String cubeName;
	/**
	 * Starts empty. resetValues replaces it, and each accepted drop appends one dimension name to
	 * it.
	 */
	Section dims = new Section();
	/**
	 * Cached by the first classForName call and shared by every instance and flavor after that.
	 */
	static Class dimOlapTreeNodeClass;


	public class NodeTransferable implements Transferable {
			Object data;

			/**
			 * Built from the same class and name as the flavor importData asks for, so
			 * isDataFlavorSupported accepts that request.
			 */
			public DataFlavor nodeFlavor = new DataFlavor(dimOlapTreeNodeClass
					!= null ? dimOlapTreeNodeClass :
					(dimOlapTreeNodeClass = classForName("com.evdaren.base.module.DimOlapTreeNode")),
					"DimOlapTreeNode");

			public Object getTransferData(DataFlavor flavor)
					throws UnsupportedFlavorException {

				// check if given flavor is supported
				if (!isDataFlavorSupported(flavor))
					throw new UnsupportedFlavorException(flavor);

				// return the data
				return data;
			}

			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {
						nodeFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return flavor.equals(nodeFlavor);
			}

			public NodeTransferable(Object tree) {
				data = tree;
			}
	}

	public DimOlapNodeHandler()
	{
		nodeDataFlavor = new DataFlavor(dimOlapTreeNodeClass
				!= null ? dimOlapTreeNodeClass :
				(dimOlapTreeNodeClass = classForName("com.evdaren.base.module.DimOlapTreeNode")),
				"DimOlapTreeNode");
	}

	public void refreshValues(String appName, String cubeName, Section dims)
	{

	}

	/**
	 * Replaces the stored dimensions with a new Section parsed from the dims string.
	 */
	public void resetValues(String appName, String cubeName, String dims)
	{
		this.appName = appName;
		this.cubeName = cubeName;
		this.dims = new Section(dims);
	}

	/**
	 * Indicate whether the component will accept the data being dragged.
	 *
	 * @param comp the component
	 * @param flavors available DataFlavors
	 * @return true (yes, we will import), or false (no, we will not import)
	 */
	public boolean canImport(JComponent comp, DataFlavor[] flavors)
	{
		// Any JListEx accepts a drop, whatever flavors are offered. The node itself is checked
		// later in importData.
		if (comp instanceof JListEx)
			return true;
		else
			return false;
	}

	/**
	 * Import the data.
	 *
	 * @param comp the component that gets dropped into
	 * @param transferable node to import
	 * @return true if successful, or false
	 */
	public boolean importData(JComponent comp, Transferable transferable)
	{
		try
		{
			if (comp instanceof JListEx)
			{
				DataFlavor nodeFlavor = new DataFlavor(dimOlapTreeNodeClass
						!= null ? dimOlapTreeNodeClass :
						(dimOlapTreeNodeClass = classForName("com.evdaren.base.module.DimOlapTreeNode")),
						"DimOlapTreeNode");
				DimOlapTreeNode node = (DimOlapTreeNode)transferable.getTransferData(nodeFlavor);
				int nodeType = node.getType();
				// Node types 0, 1 and 2 are refused with a message. Any other type goes on to the
				// single-item check below.
				if (nodeType == 0 || nodeType == 1 || nodeType == 2)
				{
					JOptionPane.showMessageDialog(null, "只能选择 [数据库Cube] 的 [维]。");
					return false;
				}

				JListEx list = (JListEx) comp;
				// The list can hold at most one dimension, so a second drop is refused while the
				// list has items.
				if (list.data.getSize() > 0)
				{
					JOptionPane.showMessageDialog(null, "只能选择一个 [维]。");
					return false;
				}
				else
				{
					appName = node.appName;
					cubeName = node.cubeName;
					dims.addSection(node.dimName);
					// The duplicate check searches for node.name, but node.dimName is what gets
					// added.
					if (Tools.getItemIndex(list.data, node.name) == -1)
					{
						list.data.addElement(node.dimName);
					}
					// Called with the values just stored, after the list has changed.
					refreshValues(appName, cubeName, dims);

					return true;
				}
			}
			return false;
		}
		catch (Exception e)
		{
			Tools.showException(e);
			return false;
		}
	}

	/**
	 * Nothing is removed from the source, so even a MOVE leaves the drag source unchanged.
	 */
	protected void exportDone(JComponent c, Transferable t, int action)
	{
		// do nothing for DnD
	}

	public int getSourceActions(JComponent c)
	{
		return COPY_OR_MOVE;
	}

	protected Transferable createTransferable(JComponent c)
	{
		DefaultMutableTreeNode node;
		DimOlapTreeNode treenode;
		if (c instanceof JListEx)
		{
			// A drag from a list carries only the string "List". importData would then fail its
			// cast to DimOlapTreeNode and show the error.
			return new NodeTransferable("List");
		}
		else if (c instanceof JTree)
		{
			JTree tree = (JTree) c;
			// Takes the last node of the current selection path and wraps its user object, which
			// must be a DimOlapTreeNode.
			node = (DefaultMutableTreeNode) tree.getSelectionPath().
					getLastPathComponent();
			treenode = (DimOlapTreeNode) node.getUserObject();
			return new NodeTransferable(treenode);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so the callers in field
	 * initializers need no checked-exception handling.
	 */
	static Class classForName(String name) {
			try {
					return Class.forName(name);
			} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
			}
	}
}
