package com.evdaren.base.module;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Node;

/**
 * An extension of a <code>DefaultTreeCellEditor</code>
 * used to allow editing of selected XmlNodes in an
 * <code>XmlEditor</code> tree.
 * <p>
 * Will only be editable if a Text type Node has been
 * selected, and makes the text in the node editable
 * within the tree.
 */
final class XmlEditorCellEditor extends DefaultTreeCellEditor
{
  /**
   * Back-reference.
   */
  final XmlEditor xmlEditor;

  /**
   * Construct an instance of my self for the supplied arguments.
   *
   * @param xmlEditor  The <code>XmlEditor</code> owner.
   * @param tree  The <code>XmlEditor</code>'s <code>JTree</code>.
   * @param renderer  A renderer to use for non-editing related work.
   */
  XmlEditorCellEditor(XmlEditor xmlEditor,
                     JTree tree,
                     DefaultTreeCellRenderer renderer)
  {
    super(tree, renderer);
    this.xmlEditor = xmlEditor;
  }

  /**
   * @see javax.swing.tree.DefaultTreeCellEditor#isCellEditable(EventObject)
   */
  public boolean isCellEditable(EventObject anEvent)
  {
    /* Only text nodes are editable */
    Node n = xmlEditor.getSelectedNode();
    // Only TEXT_NODE selections reach the default click and timing checks, so elements and other
    // nodes are never edited.
    if ( (n != null) && (n.getNodeType() == Node.TEXT_NODE))
    {
      return super.isCellEditable(anEvent);
    }
    return false;
  }

  /**
   * @see javax.swing.tree.DefaultTreeCellEditor#getTreeCellEditorComponent(JTree,
   *      Object, boolean, boolean, boolean, int)
   */
  public Component getTreeCellEditorComponent(JTree tree, Object value,
                                              boolean isSelected,
                                              boolean expanded, boolean leaf,
                                              int row)
  {
    // The DOM node is recorded before the editor appears, so XmlEditor's editingStopped listener
    // knows which node to update.
    if (value instanceof XmlEditorNode)
    {
      xmlEditor.m_editingNode = ( (XmlEditorNode) value).getXmlNode();
    }
    return super.getTreeCellEditorComponent(tree, value, isSelected, expanded,
                                            leaf, row);
  }
}
