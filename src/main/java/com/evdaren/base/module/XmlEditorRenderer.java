package com.evdaren.base.module;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A <code>DefaultTreeCellRenderer</code> implementation representing Xml
 * Nodes in the drop/drag friendly <code>JTree</code> of an
 * <code>XmlEditor</code>.
 * <p>
 * As a <code>DefaultTreeCellRenderer</code>, manipulates the text colour
 * and displayed icon for the cell.
 */
final class XmlEditorRenderer extends DefaultTreeCellRenderer
{
  /**
   * Standard appearance colours.
   */
  Color m_standardBackground;
  Color m_standardForeground;
  /**
   * Appearance colours for a node that is being dragged over.
   */
  Color m_draggingBackground;
  Color m_draggingForeground;
  /**
   * Back-reference.
   */
  final XmlEditor xmlEditor;

  /**
   * Construct an instance of my self for the supplied owner.
   */
  XmlEditorRenderer(XmlEditor xmlEditor)
  {
    super();
    this.xmlEditor = xmlEditor;
    this.m_draggingBackground = new Color(0, 0, 128);
    this.m_draggingForeground = Color.white;
    // The normal colours are captured here so they can be restored on later cells.
    this.m_standardBackground = getBackgroundNonSelectionColor();
    this.m_standardForeground = getTextNonSelectionColor();
  }

  /**
   * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(JTree,
   *      Object, boolean, boolean, boolean, int, boolean)
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean sel, boolean expanded,
                                                boolean leaf, int row,
                                                boolean hasFocus)
  {
    /* Highlight the node being dragged over
     instead of showing it as selected. */
    if (value == xmlEditor.m_draggingOverNode)
    {
      // Non-selection colours only show when sel is false, which is why the selection is cleared
      // below.
      setBackgroundNonSelectionColor(m_draggingBackground);
      setTextNonSelectionColor(m_draggingForeground);
      /* Clear selection */
      sel = false;
    }
    else
    {
      // This reset runs every time because the one renderer component is reused for all cells.
      setBackgroundNonSelectionColor(m_standardBackground);
      setTextNonSelectionColor(m_standardForeground);
    }
    Component res = super.getTreeCellRendererComponent(tree, value, sel,
        expanded, leaf, row, hasFocus);
    // The icon is set after super, which picks it from leaf and expanded. Elements always get
    // folder icons, even when they have no children, and all other nodes get the leaf icon.
    if (value instanceof XmlEditorNode)
    {
      Node xmlNode = ( (XmlEditorNode) value).getXmlNode();
      if (xmlNode instanceof Element)
      {
        setIcon(expanded ? openIcon : closedIcon);
      }
      else
      {
        setIcon(leafIcon);
      }
    }
    return res;
  }

}
