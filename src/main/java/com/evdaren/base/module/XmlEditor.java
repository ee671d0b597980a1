package com.evdaren.base.module;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * XML文档树编辑器: 文本节点可在树中直接编辑
 */
public class XmlEditor extends JFrame
{
    /** 拖放时鼠标下的节点 */
    Object m_draggingOverNode;
    /** 正在编辑的XML节点 */
    Node m_editingNode;

    JTree jTree1 = new JTree();
    boolean modified = false;

    /**
     * The document element becomes the tree root, and edits are written straight into the given
     * DOM document.
     */
    public XmlEditor( Document doc ){
        super( "XML" );
        final XmlEditorNode root = new XmlEditorNode( doc.getDocumentElement() );
        jTree1.setModel( new DefaultTreeModel( root ) );
        XmlEditorRenderer renderer = new XmlEditorRenderer( this );
        jTree1.setCellRenderer( renderer );
        final XmlEditorCellEditor editor = new XmlEditorCellEditor( this, jTree1, renderer );
        // The cell editor records m_editingNode when editing starts, so the edited text goes back
        // to that DOM node and marks the document modified.
        editor.addCellEditorListener( new CellEditorListener(){
            public void editingStopped( ChangeEvent e ){
                if( m_editingNode != null ){
                    m_editingNode.setNodeValue( String.valueOf( editor.getCellEditorValue() ) );
                    modified = true;
                }
            }
            public void editingCanceled( ChangeEvent e ){
            }
        } );
        jTree1.setCellEditor( editor );
        jTree1.setEditable( true );
        getContentPane().add( new JScrollPane( jTree1 ), BorderLayout.CENTER );
        // Closing is left to XmlEditorWindowListener, which asks before discarding changes.
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        addWindowListener( new XmlEditorWindowListener( this ) );
        setSize( 500, 400 );
    }

    /**
     * Returns null when nothing is selected or the selection is not an XmlEditorNode.
     */
    Node getSelectedNode(){
        TreePath path = jTree1.getSelectionPath();
        if( path == null || !( path.getLastPathComponent() instanceof XmlEditorNode ) )
            return null;
        return ( (XmlEditorNode)path.getLastPathComponent() ).getXmlNode();
    }

    /**
     * Returns true when nothing changed or the user agrees to discard the changes.
     */
    boolean canContinue(){
        if( !modified )
            return true;
        return JOptionPane.showConfirmDialog( this, "文档已修改, 是否放弃修改?", "XML",
            JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION;
    }
}
