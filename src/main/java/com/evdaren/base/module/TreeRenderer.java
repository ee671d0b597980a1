package com.evdaren.base.module;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * OLAP树(DialogOlapDataSet)及维视图树的节点绘制: 图标及提示取自OlapTreeNode或DimOlapTreeNode
 */
class TreeRenderer extends DefaultTreeCellRenderer
{
    public TreeRenderer(){
    }

    public Component getTreeCellRendererComponent( JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus ){
            super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
            setToolTipText( null );
            if( value instanceof DefaultMutableTreeNode ){
                Object obj = ( (DefaultMutableTreeNode)value ).getUserObject();
                if( obj instanceof OlapTreeNode ){
                    OlapTreeNode node = (OlapTreeNode)obj;
                    setIcon( node.getDispIcon( leaf ) );
                    setToolTipText( node.getToolTip() );
                }
                else if( obj instanceof DimOlapTreeNode ){
                    DimOlapTreeNode node = (DimOlapTreeNode)obj;
                    setIcon( node.getDispIcon( leaf ) );
                    setToolTipText( node.getToolTip() );
                }
            }
            return this;
    }
}
