/*
 * Shows a modal dialog for editing row-level properties (height, report area, visibility, page
 * break after the row) across a set of selected rows. initProperty reads each property from column
 * 0 of every row in rowSet and fills a control only when the rows' values match; otherwise the
 * control keeps its default. Edits are recorded into propertyValue when a control loses focus, and
 * the row-height expression goes into propertyExpression from the expression dialog. Both tables
 * are exposed through getters, and getOption reports whether OK or Cancel ended the dialog.
 */
package com.evdaren.report.ide.property;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.report.control.EditControl;
import com.evdaren.report.ide.DialogExpression;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class DialogRowPropertyDefine extends JDialog
{
    JPanel jPanel1 = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    JTextField jTextField1 = new JTextField();
    /**
     * These item strings are the keys getField and getFieldName translate to and from area codes,
     * so any change must be mirrored in both methods.
     */
    JComboBox jComboBox1 =
            new JComboBox<>(new String[]
                                {
                                    "页眉区", "标题区", "表头区", "数据区", "表尾区", "页脚区"
                                }
    );
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JCheckBox jCheckBox1 = new JCheckBox();
    JCheckBox jCheckBox2 = new JCheckBox();
    JPanel jPanel2 = new JPanel();
    XYLayout xYLayout2 = new XYLayout();
    TitledBorder titledBorder1;
    private EditControl editControl;
    /**
     * Elements must be Integer row indexes, since initProperty casts each one.
     */
    private HashSet rowSet;
    /**
     * Keyed by property code; only 3101 (row height) is stored here, either seeded from the rows
     * or set by the expression dialog.
     */
    private IntHashtable propertyExpression = new IntHashtable();
    /**
     * Holds only the properties whose controls have lost focus at least once, so untouched
     * controls produce no entry.
     */
    private IntHashtable propertyValue = new IntHashtable();
    private HashMap dsMap = null;
    /**
     * Starts as cancel, so any close other than the OK button leaves CANCEL_OPTION.
     */
    private int m_option = JOptionPane.CANCEL_OPTION;
    JButton jButton1 = new JButton();
    JButton jBOK = new JButton();
    JButton jButton3 = new JButton();

    /**
     * Builds the layout only; editControl and rowSet stay null, so initProperty returns at once
     * unless the setters are called first.
     */
    public DialogRowPropertyDefine ()
            throws HeadlessException
    {
        try
        {
            jbInit ();
        }
        catch ( Exception e )
        {
            e.printStackTrace ();
        }
    }

    public DialogRowPropertyDefine (
            EditControl                     c
            ,                               HashSet             set
            ,                               HashMap             dsMap
    )
            throws HeadlessException
    {
        // The edit control's top-level ancestor must be a JFrame or this cast fails; true makes
        // the dialog modal.
        super ( ( JFrame ) c.getTopLevelAncestor (), true );
        this.setSize ( 250, 258 );
        Tools.centerWindow ( this );
        this.rowSet = set;
        this.editControl = c;
        this.dsMap = dsMap;
        try
        {
            jbInit ();
            initProperty ();
            // Enter activates OK.
            getRootPane ().setDefaultButton ( jBOK );
            jBOK.requestFocus ();
        }
        catch ( Exception ex )
        {
            Tools.showException ( ex );
        }

    }

    public void setRowSet ( HashSet s )
    {
        rowSet = s;
    }

    public void setEditControl ( EditControl e )
    {
        editControl = e;
    }

    public IntHashtable getPropertyExpression ()
    {
        return this.propertyExpression;
    }

    public IntHashtable getPropertyValue ()
    {
        return this.propertyValue;
    }

    /**
     * Null-safe equality: two nulls are equal, exactly one null is unequal, otherwise x.equals(y)
     * decides.
     */
    private boolean equals ( Object x
                             , Object y )
    {
        if ( x == null
             && y == null )
        {
            return true;
        }
        else if ( x == null
                  && y != null )
        {
            return false;
        }
        else if ( x != null
                  && y == null )
        {
            return false;
        }
        else
        {
            return x.equals ( y );
        }
    }

    /**
     * Maps an area name to its stored code, e.g. "表头区" gives 1; "数据区" and any unlisted string give
     * 10. A null argument throws here.
     */
    private int getField ( String str )
    {
        if ( str.equals ( "标题区" ) )
        {
            return 0;
        }
        else if ( str.equals ( "表头区" ) )
        {
            return 1;
        }
        else if ( str.equals ( "表尾区" ) )
        {
            return 2;
        }
        else if ( str.equals ( "页眉区" ) )
        {
            return 3;
        }
        else if ( str.equals ( "页脚区" ) )
        {
            return 4;
        }
        else
        {
            return 10;
        }
    }

    /**
     * Inverse of getField: codes 0 to 4 give their names and every other code, such as 10, gives
     * "数据区", so "数据区" round-trips through 10.
     */
    private String getFieldName ( int index )
    {
        switch ( index )
        {
            case 0:
                return "标题区";
            case 1:
                return "表头区";
            case 2:
                return "表尾区";
            case 3:
                return "页眉区";
            case 4:
                return "页脚区";
            default:
                return "数据区";
        }
    }

    /**
     * Expects a non-empty rowSet, since rs[0] is read unconditionally. Every property is read from
     * column 0 of each row.
     */
    public void initProperty ()
    {
        if ( editControl == null )
        {
            return;
        }
        if ( rowSet == null )
        {
            return;
        }
        boolean isMerged = false;
        Object []rs = rowSet.toArray ();
        // The first row's value is the reference each later row is compared against.
        int i = ( ( Integer ) rs[0] ).intValue ();
        // 3103: area the row belongs to
        Object o1 = editControl.getCellPropertyValue ( i, 0, 3103 );
        Object o;
        for ( int j = 1; j < rs.length; j++ )
        {
            i = ( ( Integer ) rs[j] ).intValue ();
            o = editControl.getCellPropertyValue ( i, 0, 3103 );
            // For rows 2, 5 and 7 with areas 1, 1 and 0, the comparison fails at row 7 and the
            // combo is left as it is.
            if ( !equals ( o1, o ) )
            {
                isMerged = true;
                break;
            }
        }
        if ( isMerged == false )
        {
            // A null area leaves the combo on its first item.
            if ( o1 != null )
            {
                // The stored area must be an Integer code, turned into the matching combo item.
                this.jComboBox1.setSelectedItem ( getFieldName ( ( ( Integer ) o1 ).intValue () ) );
            }
        }
        i = ( ( Integer ) rs[0] ).intValue ();
        // 3101: row height
        o1 = editControl.getCellPropertyValue ( i, 0, 3101 );
        String ex1 = editControl.getCellPropertyExpression ( i, 0, 3101 );
        String ex;
        for ( int j = 1; j < rs.length; j++ )
        {
            i = ( ( Integer ) rs[j] ).intValue ();
            Object v = editControl.getCellPropertyValue ( i, 0, 3101 );
            ex = editControl.getCellPropertyExpression ( i, 0, 3101 );
            // Rows count as matching only when both the value and the expression agree.
            if ( !equals ( o1, v )
                 || !equals ( ex1, ex ) )
            {
                isMerged = true;
                break;
            }
        }
        if ( isMerged == false )
        {
            // An expression takes precedence over a plain height: the button is tinted to show one
            // exists, and storing it here lets the expression dialog open with it.
            if ( ex1 != null )
            {
                jButton1.setBackground ( new Color ( 204, 204, 255 ) );
                propertyExpression.put ( 3101, ex1 );
            }
            else if ( o1 != null )
            {
                // The stored height must be a Double, e.g. 20.0 is shown as "20.0".
                this.jTextField1.setText ( String.valueOf ( ( ( Double ) o1 ).doubleValue () ) );
            }
        }
        i = ( ( Integer ) rs[0] ).intValue ();
        // 4106: row visible
        o1 = editControl.getCellPropertyValue ( i, 0, 4106 );
        for ( int j = 1; j < rs.length; j++ )
        {
            i = ( ( Integer ) rs[j] ).intValue ();
            Object v = editControl.getCellPropertyValue ( i, 0, 4106 );
            if ( !equals ( o1, v ) )
            {
                isMerged = true;
                break;
            }
        }
        if ( isMerged == false )
        {
            if ( o1 != null )
            {
                // The stored visibility must be a Boolean; otherwise the checkbox stays at its
                // default unselected state.
                this.jCheckBox1.setSelected ( ( ( Boolean ) o1 ).booleanValue () );
            }
        }
        i = ( ( Integer ) rs[0] ).intValue ();
        // 3102: page break after row
        o1 = editControl.getCellPropertyValue ( i, 0, 3102 );
        for ( int j = 1; j < rs.length; j++ )
        {
            i = ( ( Integer ) rs[j] ).intValue ();
            Object v = this.editControl.getCellPropertyValue ( i, 0, 3102 );
            if ( !equals ( o1, v ) )
            {
                isMerged = true;
                break;
            }
        }
        if ( isMerged == false )
        {
            if ( o1 != null )
            {
                this.jCheckBox2.setSelected ( ( ( Boolean ) o1 ).booleanValue () );
            }
        }
    }

    /**
     * Lays out the components with absolute XYLayout positions and wires each control to its
     * adapter; the focus adapters are what fill propertyValue.
     */
    private void jbInit ()
            throws Exception
    {
        titledBorder1 = new TitledBorder ( BorderFactory.createEtchedBorder ( Color.white, new Color ( 148, 145, 140 ) ), "行控制" );
        jPanel1.setLayout ( xYLayout1 );
        // Only focus loss records the height, not each keystroke.
        jTextField1.addFocusListener ( new DialogRowPropertyDefine_jTextField1_focusAdapter ( this ) );
        jLabel1.setText ( "行高：" );
        jLabel2.setText ( "行所属区域：" );
        jCheckBox1.setText ( "是否可见" );
        jCheckBox1.addFocusListener ( new DialogRowPropertyDefine_jCheckBox1_focusAdapter ( this ) );
        jCheckBox2.setText ( "行后分页" );
        jCheckBox2.addFocusListener ( new DialogRowPropertyDefine_jCheckBox2_focusAdapter ( this ) );
        jPanel2.setLayout ( xYLayout2 );
        jPanel2.setBorder ( titledBorder1 );
        setTitle ( "行属性编辑" );
        jButton1.setText ( "..." );
        jButton1.addActionListener ( new DialogRowPropertyDefine_jButton1_actionAdapter ( this ) );
        jComboBox1.addFocusListener ( new DialogRowPropertyDefine_jComboBox1_focusAdapter ( this ) );
        jBOK.setText ( "确定(O)" );
        jBOK.setMnemonic ( 'O' );
        jBOK.addActionListener ( new DialogRowPropertyDefine_jBOK_actionAdapter ( this ) );
        jButton3.setText ( "取消(C)" );
        jButton3.setMnemonic ( 'C' );
        jButton3.addActionListener ( new DialogRowPropertyDefine_jButton3_actionAdapter ( this ) );
        jPanel1.add ( jTextField1, new XYConstraints ( 90, 17, 84, -1 ) );
        jPanel1.add ( jComboBox1, new XYConstraints ( 90, 52, 125, -1 ) );
        jPanel1.add ( jLabel1, new XYConstraints ( 54, 21, -1, -1 ) );
        jPanel1.add ( jLabel2, new XYConstraints ( 21, 55, -1, -1 ) );
        jPanel1.add ( jPanel2, new XYConstraints ( 20, 82, 195, 95 ) );
        jPanel2.add ( jCheckBox1, new XYConstraints ( 71, 0, -1, -1 ) );
        jPanel2.add ( jCheckBox2, new XYConstraints ( 71, 32, -1, -1 ) );
        jPanel1.add ( jButton1, new XYConstraints ( 184, 17, 31, 22 ) );
        jPanel1.add ( jButton3, new XYConstraints ( 158, 183, -1, -1 ) );
        jPanel1.add ( jBOK, new XYConstraints ( 77, 183, -1, -1 ) );
        this.getContentPane ().add ( jPanel1, BorderLayout.CENTER );
    }

    void jTextField1_focusLost ( FocusEvent e )
    {
        // Blank or whitespace-only text records nothing, so no height enters propertyValue.
        if ( jTextField1.getText () == null
             || jTextField1.getText ().trim ().length () <= 0 )
        {
            return;
        }

        //RowHeight.
        this.propertyValue.put ( 3101, new Double ( jTextField1.getText () ) );
    }

    void jButton1_actionPerformed ( ActionEvent e )
    {
        // Opens the expression dialog seeded with the current expression, or null when there is
        // none.
        DialogExpression c = new DialogExpression ( ( String ) this.propertyExpression.get ( 3101 )
                , dsMap
                , ( JFrame ) editControl.getTopLevelAncestor () );
        c.show ();
        // Any result other than OK keeps the earlier expression and the button's colour.
        if ( c.getOption () != JOptionPane.OK_OPTION )
        {
            return;
        }
        this.propertyExpression.put ( 3101, c.getExpress () );
        jButton1.setBackground ( new Color ( 204, 204, 255 ) );
    }

    void jComboBox1_focusLost ( FocusEvent e )
    {
        // The selected name is stored as its code, e.g. "页脚区" becomes 4 and "数据区" becomes 10.
        this.propertyValue.put ( 3103, new Integer ( getField ( ( String ) jComboBox1.getSelectedItem () ) ) );
    }

    void jCheckBox1_focusLost ( FocusEvent e )
    {
        // Records the visibility state under 4106 each time the checkbox loses focus.
        this.propertyValue.put ( 4106, new Boolean ( this.jCheckBox1.isSelected () ) );
    }

    void jCheckBox2_focusLost ( FocusEvent e )
    {
        // Records the page-break state under 3102 each time the checkbox loses focus.
        this.propertyValue.put ( 3102, new Boolean ( this.jCheckBox2.isSelected () ) );
    }

    public int getOption ()
    {
        return m_option;
    }

    void jBOK_actionPerformed ( ActionEvent e )
    {
        // The option is set before dispose so getOption reports OK once the dialog has closed.
        m_option = JOptionPane.OK_OPTION;
        this.dispose ();
    }

    void jButton3_actionPerformed ( ActionEvent e )
    {
        // Restates cancel explicitly, although m_option already starts as CANCEL_OPTION.
        m_option = JOptionPane.CANCEL_OPTION;
        this.dispose ();
    }
}
