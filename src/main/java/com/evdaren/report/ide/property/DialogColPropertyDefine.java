/*
 * A modal dialog that edits width, area and visibility for a set of selected columns of an
 * EditControl. initProperty reads each property from row 0 of the first column and fills the
 * matching control only when every other selected column holds an equal value, and for width also
 * an equal expression. Edits are not applied here: the focus-lost handlers and the expression
 * button record them in propertyValue and propertyExpression, keyed by the same property codes. OK
 * sets the option to 0 and Cancel to 2, and both dispose the window, so a caller reads getOption
 * and the two tables once the dialog has closed.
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class DialogColPropertyDefine extends JDialog
{
  JPanel jPanel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JTextField jTextField1 = new JTextField();
  JComboBox jComboBox1 = new JComboBox(new String[]
                                       {
                                       "表头区", "数据区"});
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JCheckBox jCheckBox1 = new JCheckBox();
  JPanel jPanel2 = new JPanel();
  XYLayout xYLayout2 = new XYLayout();
  TitledBorder titledBorder1;
  private EditControl editControl;
  /**
   * Column indexes as Integer objects; initProperty needs at least one, since it reads the first
   * array element without checking the length.
   */
  private HashSet colSet;
  /**
   * Expressions keyed by property code; only 2101 is used, and the entry here is what the
   * expression dialog opens with.
   */
  private IntHashtable propertyExpression = new IntHashtable();
  /**
   * New plain values keyed by property code; a key appears only after its control has lost focus,
   * so controls never focused leave no entry.
   */
  private IntHashtable propertyValue = new IntHashtable();
  /**
   * Passed through unchanged to the expression dialog.
   */
  private HashMap dsMap = null;
  // 0 = confirmed, 2 = cancelled
  private int m_option = 2;
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  JButton jButton3 = new JButton();

  public DialogColPropertyDefine() throws HeadlessException
  {
    try
    {
      this.jbInit();
      // In this form, pressing Enter triggers the expression button.
      this.getRootPane().setDefaultButton(jButton1);
      jButton1.requestFocus();
    }
    catch (Exception ex)
    {
      Tools.showException(ex);
    }
  }

  public DialogColPropertyDefine(EditControl editControl, HashSet colSet, HashMap dsMap) throws HeadlessException
  {
    // The cast requires the edit control's top-level ancestor to be a JFrame; the dialog is modal.
    super((JFrame) editControl.getTopLevelAncestor(), true);
    setSize(250, 224);
    Tools.centerWindow(this);
    this.colSet = colSet;
    this.editControl = editControl;
    this.dsMap = dsMap;
    try
    {
      this.jbInit();
      // initProperty must follow jbInit because it fills the controls jbInit sets up; exceptions
      // from either are only printed.
      this.initProperty();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setcolSet(HashSet colset)
  {
    this.colSet = colset;
  }

  public void setEditControl(EditControl editControl)
  {
    this.editControl = editControl;
  }

  public IntHashtable getPropertyExpression()
  {
    return propertyExpression;
  }

  public IntHashtable getPropertyValue()
  {
    return this.propertyValue;
  }

  /**
   * Null-safe equality: two nulls count as equal, one null never equals a non-null value, and
   * otherwise the first object's equals decides.
   */
  private boolean equals(Object obj1, Object obj2)
  {
    if (obj1 == null && obj2 == null)
    {
      return true;
    }
    if (obj1 == null && obj2 != null)
    {
      return false;
    }
    if (obj1 != null && obj2 == null)
    {
      return false;
    }
    return obj1.equals(obj2);
  }

  // header area = 0, data area = 10
  private int getField(String fieldName)
  {
    // Any label other than the header one yields 10.
    if (fieldName.equals("表头区"))
    {
      return 0;
    }
    else
    {
      return 10;
    }
  }

  /**
   * Inverse of getField: 0 gives the header label and any other number, such as 10, gives the data
   * label.
   */
  private String getFieldName(int field)
  {
    switch (field)
    {
      case 0:
        return "表头区";
      default:
        return "数据区";
    }
  }

  public void initProperty()
  {
    if (editControl == null)
    {
      return;
    }
    if (this.colSet == null)
    {
      return;
    }
    // The first element is the reference column; which one HashSet order puts first does not
    // change the result, since a control is filled only when all columns agree.
    Object[] colArray = colSet.toArray();

    int col = ((Integer) colArray[0]).intValue();

    // set once the selected columns differ in a property
    boolean isSame = false;

    //area
    Object value = editControl.getCellPropertyValue(0, col, 2102);
    for (int i = 1; i < colArray.length; i++)
    {
      int col1 = ((Integer) colArray[i]).intValue();

      Object value1 = editControl.getCellPropertyValue(0, col1, 2102);

      if (equals(value, value1) == false)
      {
        isSame = true;
        break;
      }
    }
    if (isSame == false)
    {
      if (value != null)
      {
        // Stored area codes are Integer; for example 0 selects the header label and 10 the data
        // label.
        jComboBox1.setSelectedItem(getFieldName( ( (Integer) value).intValue()));
      }
    }

    //width
    value = editControl.getCellPropertyValue(0, col, 2101);
    String expression = editControl.getCellPropertyExpression(0, col, 2101);

    for (int i = 1; i < colArray.length; i++)
    {
      int col1 = ((Integer) colArray[i]).intValue();

      Object value1 = editControl.getCellPropertyValue(0, col1, 2101);
      String expression1 = editControl.getCellPropertyExpression(0, col1, 2101);

      // Width counts as shared only when both the plain value and the expression match in every
      // selected column.
      if (equals(value, value1) == false || equals(expression, expression1) == false)
      {
        isSame = true;
        break;
      }
    }

    if (isSame == false)
    {
      // An expression takes priority over a plain width: the button is tinted to show one is set,
      // and it is copied into propertyExpression so the expression dialog opens with it and it is
      // returned even if left unchanged.
      if (expression != null)
      {
        jButton1.setBackground(new Color(204, 204, 255));
        propertyExpression.put(2101, expression);
      }
      else if (value != null)
      {
        // Plain widths are stored as Double, so a width of 80 shows as 80.0.
        jTextField1.setText( ( (Double) value).toString());
      }
    }

    //visible
    value = editControl.getCellPropertyValue(0, col, 4106);

    for (int i = 1; i < colArray.length; i++)
    {
      int col1 = ( (Integer) colArray[i]).intValue();

      Object value1 = editControl.getCellPropertyValue(0, col1, 4106);

      if (equals(value, value1) == false)
      {
        isSame = true;
        break;
      }
    }
    if (isSame == false)
    {
      if (value != null)
      {
        // Visibility is stored as Boolean.
        jCheckBox1.setSelected(((Boolean) value).booleanValue());
      }
    }
  }

  private void jbInit() throws Exception
  {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
        new Color(148, 145, 140)), "列控制");
    jPanel1.setLayout(xYLayout1);
    jTextField1.addFocusListener(new DialogColPropertyDefine_jTextField1_focusAdapter(this));
    jLabel1.setText("列宽：");
    jLabel2.setText("列所属区域：");
    jCheckBox1.setText("是否可见");
    jCheckBox1.addFocusListener(new DialogColPropertyDefine_jCheckBox1_focusAdapter(this));
    jPanel2.setLayout(xYLayout2);
    jPanel2.setBorder(titledBorder1);
    this.setTitle("行属性编辑");
    jButton1.setText("...");
    jButton1.addActionListener(new DialogColPropertyDefine_jButton1_actionAdapter(this));
    jComboBox1.addFocusListener(new DialogColPropertyDefine_jComboBox1_focusAdapter(this));
    jButton2.setText("确定");
    jButton2.addActionListener(new DialogColPropertyDefine_jButton2_actionAdapter(this));
    jButton3.setText("取消");
    jButton3.addActionListener(new DialogColPropertyDefine_jButton3_actionAdapter(this));
    jPanel1.add(jTextField1, new XYConstraints(90, 17, 84, -1));
    jPanel1.add(jComboBox1, new XYConstraints(90, 52, 125, -1));
    jPanel1.add(jLabel1, new XYConstraints(54, 21, -1, -1));
    jPanel1.add(jLabel2, new XYConstraints(21, 55, -1, -1));
    jPanel1.add(jPanel2, new XYConstraints(20, 82, 195, 60));
    jPanel2.add(jCheckBox1, new XYConstraints(71, 0, -1, -1));
    jPanel1.add(jButton1, new XYConstraints(184, 17, 31, 22));
    jPanel1.add(jButton2, new XYConstraints(87, 149, -1, -1));
    jPanel1.add(jButton3, new XYConstraints(156, 149, -1, -1));
    getContentPane().add(jPanel1, BorderLayout.CENTER);
  }

  void jTextField1_focusLost(FocusEvent e)
  {
    // Blank text records nothing, so an existing width is kept; non-numeric text makes the Double
    // constructor throw NumberFormatException before anything is stored.
    if (jTextField1.getText() != null && jTextField1.getText().trim().length() > 0)
    {
      this.propertyValue.put(2101, new Double(jTextField1.getText()));
    }
  }

  void jButton1_actionPerformed(ActionEvent e)
  {
    // Opens the expression editor seeded with the current width expression.
    DialogExpression het = new DialogExpression( (String) propertyExpression.get(2101),
                                                dsMap,
                                                (JFrame) editControl.getTopLevelAncestor());

    het.show();

    // Any option other than 0 leaves the stored expression and the button colour unchanged.
    if (het.getOption() != 0)
    {
      return;
    }

    propertyExpression.put(2101, het.getExpress());

    jButton1.setBackground(new Color(204, 204, 255));
  }

  void jComboBox1_focusLost(FocusEvent e)
  {
    // Maps the shown label back to its code, for example the data label to 10, each time focus
    // leaves the combo box.
    propertyValue.put(2102, new Integer(getField((String) jComboBox1.getSelectedItem())));
  }

  void jCheckBox1_focusLost(FocusEvent e)
  {
    // Records the box's state on every focus loss, even when it was not changed.
    propertyValue.put(4106, new Boolean(jCheckBox1.isSelected()));
  }

  public int getOption()
  {
    return this.m_option;
  }

  void jButton2_actionPerformed(ActionEvent e)
  {
    // Closing only records the choice; the property tables keep whatever the focus handlers
    // stored.
    this.m_option = 0;
    this.dispose();
  }

  void jButton3_actionPerformed(ActionEvent e)
  {
    this.m_option = 2;
    this.dispose();
  }
}
