package com.evdaren.base.module;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Node;

/**
 * XmlEditor树的节点, 包装一个XML DOM节点
 */
class XmlEditorNode extends DefaultMutableTreeNode
{
    private Node xmlNode;

    XmlEditorNode( Node xmlNode ){
        this.xmlNode = xmlNode;
        for( Node n = xmlNode.getFirstChild(); n != null; n = n.getNextSibling() ){
            if( n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0 )
                continue;
            add( new XmlEditorNode( n ) );
        }
    }

    Node getXmlNode(){
        return xmlNode;
    }

    public String toString(){
        if( xmlNode.getNodeType() == Node.TEXT_NODE )
            return xmlNode.getNodeValue();
        return xmlNode.getNodeName();
    }
}
