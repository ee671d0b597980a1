/*
 * Shows a modal, tabbed property editor for a rectangular CellRegion of an EditControl and
 * collects the user's edits in two int-keyed maps: one holds expressions and the other plain
 * values. The three-argument constructor builds the widgets in jbInit. It then calls initProperty,
 * which reads each property id from the scanned cells and fills a widget or the expression map
 * only where those cells agree. Small adapter classes at the end forward focus, action, mouse and
 * change events to package-private handlers, and those handlers write the current widget state
 * into the maps under the same ids; the colour combos write on every action instead. OK or Cancel
 * sets m_option and disposes the dialog, after which a caller reads getOption and the two maps.
 */
package com.evdaren.report.ide.property;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.ColorComboBox;
import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellRegion;
import com.evdaren.report.control.EditControl;
import com.evdaren.report.ide.DialogExpression;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class DialogPropertyDefine extends JDialog {
   
   /**
    * Receives seven tabs in jbInit, in the order they are added: 显示格式 (display format), 数据值 (data
    * value), 对齐 (alignment), 扩展 (extension), 显示值 (display value), 字体 (font) and WEB. jbInit ends
    * by selecting the 数据值 tab rather than the first one.
    */
   JTabbedPane jTabbedPane1 = new JTabbedPane();
   JPanel jPanel1 = new JPanel();
   JPanel jPanel2 = new JPanel();
   //按钮面板
   JPanel jPanel3 = new JPanel();
   /**
    * OK button. The three-argument constructor makes it the root pane's default button, so Enter
    * can trigger it, and its handler sets m_option to 0 before disposing the dialog.
    */
   JButton jBOK = new JButton();
   /**
    * Cancel button. Its handler sets m_option back to 2 and disposes the dialog without clearing
    * either map.
    */
   JButton jButton2 = new JButton();
   
   JPanel jPanel4 = new JPanel();
   JPanel jPanel5 = new JPanel();
   
   FlowLayout flowLayout1 = new FlowLayout();
   
   
   JPanel jPanel6 = new JPanel();
   JPanel jPanel7 = new JPanel();
   JPanel jPanel8 = new JPanel();
   
   ButtonGroup buttonGroup1 = new ButtonGroup();
   /**
    * Edits data value 4102. Whether its text is stored as a value or as an expression depends on
    * which of jRadioButton1 and jRadioButton2 is selected at the moment it loses focus.
    */
   JTextArea jTextArea1 = new JTextArea();
   XYLayout xYLayout1 = new XYLayout();
   JPanel jPanel10 = new JPanel();
   TitledBorder titledBorder1;
   TitledBorder titledBorder2;
   JRadioButton jRadioButton1 = new JRadioButton();
   JRadioButton jRadioButton2 = new JRadioButton();
   JButton jButton3 = new JButton();
   Border border1;
   /**
    * Format categories. jList1_mouseClicked switches on the selected index, not on the text, so
    * the order of these eight names must match its cases; for example index 6, labelled 分数, lists
    * percent patterns.
    */
   JList jList1 = new JList(new String[] { "常规", "数值", "货币", "日期", "时间", "日期时间", "分数", "科学计数" });
   XYLayout xYLayout2 = new XYLayout();
   XYLayout xYLayout3 = new XYLayout();
   JPanel jPanel11 = new JPanel();
   JPanel jPanel12 = new JPanel();
   Border border2;
   TitledBorder titledBorder3;
   XYLayout xYLayout4 = new XYLayout();
   XYLayout xYLayout5 = new XYLayout();
   JLabel jLabel1 = new JLabel();
   JLabel jLabel2 = new JLabel();
   JLabel jLabel3 = new JLabel();
   /**
    * jComboBox1 and jComboBox2 edit horizontal alignment 4201 and vertical alignment 4202. jbInit
    * fills both through x_setData, and each is read back through x_getSelectedItem when it loses
    * focus.
    */
   JComboBoxEx jComboBox1 = new JComboBoxEx();
   JComboBoxEx jComboBox2 = new JComboBoxEx();
   /**
    * Edits indent 4203. Unlike most widgets it records on every state change rather than on focus
    * loss, so setting its value from code also records it.
    */
   JSpinner jSpinner1 = new JSpinner();
   JCheckBox jCheckBox1 = new JCheckBox();
   JCheckBox jCheckBox2 = new JCheckBox();
   JCheckBox jCheckBox3 = new JCheckBox();
   JCheckBox jCheckBox4 = new JCheckBox();
   
   JPanel jPanel13 = new JPanel();
   XYLayout xYLayout6 = new XYLayout();
   JPanel jPanel14 = new JPanel();
   XYLayout xYLayout7 = new XYLayout();
   XYLayout xYLayout8 = new XYLayout();
   JLabel jLabel4 = new JLabel();
   JLabel jLabel5 = new JLabel();
   JLabel jLabel6 = new JLabel();
   JTextField jTextField1 = new JTextField();
   JTextField jTextField2 = new JTextField();
   /**
    * Edits property 4501 on the extension tab (labelled 扩展方向). It stays enabled only when every
    * row of the region reads CRT_NORMAL for row property 3103; the mixed-row and other-row cases
    * both disable it.
    */
   JComboBoxEx jComboBox3 = new JComboBoxEx();
   /**
    * Edits 4108 (相对表右边位置固定). It is the opposite of jComboBox3: it stays enabled only when the rows
    * agree on a 3103 value other than CRT_NORMAL.
    */
   JCheckBox jCheckBox5 = new JCheckBox();
   JPanel jPanel15 = new JPanel();
   /**
    * jRadioButton3 (数据区单元格) and jRadioButton4 (其他区域单元格) only display the shared 3103 row value.
    * initProperty disables both in every case, so the user can never change the row kind here.
    */
   JRadioButton jRadioButton3 = new JRadioButton();
   XYLayout xYLayout9 = new XYLayout();
   JRadioButton jRadioButton4 = new JRadioButton();
   JPanel jPanel16 = new JPanel();
   XYLayout xYLayout10 = new XYLayout();
   XYLayout xYLayout11 = new XYLayout();
   JRadioButton jRadioButton5 = new JRadioButton();
   JRadioButton jRadioButton6 = new JRadioButton();
   JTextArea jTextArea2 = new JTextArea();
   JButton jButton4 = new JButton();
   XYLayout xYLayout12 = new XYLayout();
   XYLayout xYLayout13 = new XYLayout();
   JPanel jPanel17 = new JPanel();
   XYLayout xYLayout14 = new XYLayout();
   JLabel jLabel10 = new JLabel();
   JLabel jLabel11 = new JLabel();
   JPanel jPanel18 = new JPanel();
   JCheckBox jCheckBox6 = new JCheckBox();
   XYLayout xYLayout15 = new XYLayout();
   JCheckBox jCheckBox7 = new JCheckBox();
   JCheckBox jCheckBox8 = new JCheckBox();
   JPanel jPanel19 = new JPanel();
   XYLayout xYLayout16 = new XYLayout();
   JLabel jLabel7 = new JLabel();
   JLabel jLabel8 = new JLabel();
   /**
    * Sixteen font sizes stored as strings, from "8" to "72". Property 4302 holds an Integer, so
    * initProperty converts the value with String.valueOf before selecting it, and the focus
    * handler parses the chosen string back with new Integer.
    */
   JComboBoxEx jComboBox4 = new JComboBoxEx(new String[] { "8",
       "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26",
       "28", "36", "48", "72" });   
   /**
    * ge and fontNames are computed at field initialization. Each dialog instance therefore queries
    * the installed font families once, before any constructor body runs, and jComboBox5 lists
    * exactly those names.
    */
   GraphicsEnvironment ge = GraphicsEnvironment.
   getLocalGraphicsEnvironment();   
   String[] fontNames = ge.getAvailableFontFamilyNames();   
   JComboBox jComboBox5 = new JComboBox(fontNames);
   /**
    * jComboBox6 edits foreground colour 4303 and jComboBox7 edits background colour 4413, as the
    * comment below states. Both report through action listeners rather than focus listeners.
    */
   ColorComboBox jComboBox6 = new ColorComboBox();
   ColorComboBox jComboBox7 = new ColorComboBox();
   XYLayout xYLayout17 = new XYLayout();
   JLabel jLabel9 = new JLabel();
   JLabel jLabel12 = new JLabel();
   JLabel jLabel13 = new JLabel();
   JTextArea jTextArea3 = new JTextArea();
   JTextField jTextField3 = new JTextField();
   JTextField jTextField4 = new JTextField();
   TitledBorder titledBorder4;
   TitledBorder titledBorder5;
   TitledBorder titledBorder6;
   TitledBorder titledBorder7;
   TitledBorder titledBorder8;
   TitledBorder titledBorder9;
   TitledBorder titledBorder10;
   TitledBorder titledBorder11;
   TitledBorder titledBorder12;
   JButton jButton5 = new JButton();
   JButton jButton6 = new JButton();
   JButton jButton7 = new JButton();
   JButton jButton8 = new JButton();
   JButton jButton9 = new JButton();
   JButton jButton10 = new JButton();
   JButton jButton11 = new JButton();
   JButton jButton12 = new JButton();
   JButton jButton13 = new JButton();
   JButton jButton14 = new JButton();

   /**
    * Supplies cell properties to initProperty and the owner frame for each DialogExpression. After
    * the no-argument constructor it stays null, and in that case initProperty returns at once.
    */
   private EditControl editControl;
   /**
    * Its bounds are inclusive: every scan runs from getTop to getBottom and from getLeft to
    * getRight using <=. A one-cell region therefore has top equal to bottom and left equal to
    * right, and each loop runs exactly once.
    */
   private CellRegion cellRegion;
   
   //表达式列表
   private IntHashtable propertyExpression = new IntHashtable();
   //属性值列表
   private IntHashtable propertyValue = new IntHashtable();
   /**
    * Sentinel that replaces refObject in initProperty when the rows disagree on 3103. It is tested
    * with equals, so a row value of another type can never be mistaken for it.
    */
   private static String DIFF = "different";
   JButton jButton15 = new JButton();
   JButton jButton16 = new JButton();
   JButton jButton17 = new JButton();

   /**
    * Result code read through getOption. It starts at 2, which matches JOptionPane.CANCEL_OPTION,
    * and only the OK handler sets it to 0, which is JOptionPane.OK_OPTION. Closing the window any
    * other way therefore reports cancel.
    */
   private int m_option = 2;
   
   /**
    * Passed unchanged as the second argument of every DialogExpression this dialog opens; nothing
    * else in the dialog reads it.
    */
   private HashMap dsMap = null;
   Border border3;
   Border border4;
   Border border5;
   Border border6;
   Border border7;
   Border border8;
   Border border9;
   Border border10;
   Border border11;
   Border border12;
   Border border13;
   Border border14;
   Border border15;
   Border border16;
   Border border17;
   Border border18;
   Border border19;
   Border border20;
   Border border21;
   TitledBorder titledBorder13;
   TitledBorder titledBorder14;
   TitledBorder titledBorder15;
   TitledBorder titledBorder16;
   Border border22;
   Border border23;
   Border border24;
   Border border25;
   
   /**
    * 提示: jComboBox6是前景色, jComboBox7是背景色
    */
   private ActionListener preColorAction = new ActionListener() {

      // Reads getColor rather than the selected item, so the stored Integer is whatever
      // ColorComboBox reports. It records on every action event without checking whether the
      // colour changed, and it does not wait for focus loss.
      public void actionPerformed(ActionEvent e) {
         Integer color = jComboBox6.getColor();
         propertyValue.put(4303, color);
      }
      
   };
   
   private ActionListener preColorAction1 = new ActionListener() {

      // Same as preColorAction, but for the background combo jComboBox7 under key 4413.
      public void actionPerformed(ActionEvent e) {
         Integer color = jComboBox7.getColor();
         propertyValue.put(4413, color);
      }
      
   };

   private ActionListener preColorAction2 = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         // Records the slant-line colour from jComboBox10 under 4415. That field is declared
         // further down, which works because the anonymous class reads it only when an event
         // arrives, and construction has finished by then.
         Integer color = jComboBox10.getColor();
         propertyValue.put(4415, color);
      }
      
   };

   JLabel jLabel14 = new JLabel();
   /**
    * Edits format string 4104 (格式串). The user can type it or copy it from jList2 by
    * double-clicking.
    */
   JTextField jTextField5 = new JTextField();
   JLabel jLabel15 = new JLabel();
   /**
    * Pattern list for the selected jList1 category. It starts empty and is refilled by
    * jList1_mouseClicked; a double-click copies one entry into jTextField5.
    */
   JList jList2 = new JList();
   Border border26;
   JPanel jPanel9 = new JPanel();
   TitledBorder titledBorder17;
   JLabel jLabel16 = new JLabel();
   XYLayout xYLayout18 = new XYLayout();
   JScrollPane jScrollPane1 = new JScrollPane();
   JButton jButton18 = new JButton();
   /**
    * jComboBox8 edits the size-adjustment setting 4109 (尺寸调整). jbInit fills it from
    * CellPropertyDefine.getValues for that same id.
    */
   JComboBoxEx jComboBox8 = new JComboBoxEx();
   JLabel jLabel17 = new JLabel();
   /**
    * jCheckBox9 and jCheckBox10 edit page break after row (3102) and after column (2103).
    * initProperty still reads both cell by cell across the whole region.
    */
   JCheckBox jCheckBox9 = new JCheckBox();
   JButton jButton19 = new JButton();
   JPanel jPanel20 = new JPanel();
   TitledBorder titledBorder18;
   TitledBorder titledBorder19;
   /**
    * jComboBox9 and jComboBox10 edit slant-line width 4414 and colour 4415 (斜线粗细, 斜线颜色). jButton20
    * and jButton21 open expression editors for the same two keys.
    */
   JComboBoxEx jComboBox9 = new JComboBoxEx();
   ColorComboBox jComboBox10 = new ColorComboBox();
   XYLayout xYLayout19 = new XYLayout();
   JLabel jLabel18 = new JLabel();
   JLabel jLabel19 = new JLabel();
   JButton jButton20 = new JButton();
   JButton jButton21 = new JButton();
   JCheckBox jCheckBox10 = new JCheckBox();
   
   /**
    * Builds the widgets only. With no EditControl or CellRegion, initProperty is never called, and
    * any exception from jbInit is reported through Tools.showException instead of propagating to
    * the caller.
    */
   public DialogPropertyDefine() throws HeadlessException {
      try {
         jbInit();
      }
      catch (Exception e) {
         Tools.showException(e);
      }
   }

   /**
    * 构造函数
    * @param control EditControl
    * @param region CellRegion
    * @param dsHash HashMap
    * @throws HeadlessException
    */
   public DialogPropertyDefine(EditControl control,
                               CellRegion region,
                               HashMap dsHash) throws
      HeadlessException {
      // Makes the dialog modal over the control's top-level ancestor, so the ancestor must be a
      // JFrame for the cast to succeed. Because super must come first, a failure here is not
      // caught by the try below and escapes the constructor.
      super((JFrame) (control.getTopLevelAncestor()),true);
      this.cellRegion = region;
      this.editControl = control;
      this.dsMap = dsHash;
      try {
         // jbInit must run before initProperty. jbInit creates the borders, fills the code combos
         // through x_setData and registers the listeners, and initProperty then selects items and
         // sets text in those already-built widgets. Reversing the order would load values into
         // combos with no data and would skip the listeners that record some of them.
         jbInit();
         initProperty();
         // Fixed 470 by 380 size, not resizable, to match the absolute XYLayout coordinates used
         // in jbInit; Tools.centerWindow then places the dialog.
         this.setSize(470, 380);
         this.setResizable(false);
         Tools.centerWindow(this);
         // Once loading has finished, jBOK becomes the default button and requests focus, so the
         // dialog opens ready to confirm.
         this.getRootPane().setDefaultButton(jBOK);
         jBOK.requestFocus();
      }
      catch (Exception e) {
         Tools.showException(e);
      }
   }

   /**
    * 设置区域
    * @param region CellRegion
    */
   public void setCellRegion(CellRegion region) {
      // Only replaces the field. initProperty is private and is called only from the
      // three-argument constructor, so a later call here does not reload the widgets.
      this.cellRegion = region;
   }

   /**
    * 设置表格控件
    * @param control EditControl
    */
   public void setEditControl(EditControl control) {
     // This control is also the source of the owner frame for every DialogExpression, through
     // getTopLevelAncestor cast to JFrame, so it must be set before any expression button is
     // pressed.
     this.editControl = control;
   }


   /**
    * Returns the live expression map keyed by property id, not a copy. It holds the expressions
    * that initProperty found shared by all scanned cells, plus any the user set through the ...
    * buttons, the expression radio buttons or the text areas in expression mode.
    */
   public IntHashtable getPropertyExpression() {
     return propertyExpression;
   }

   /**
    * Returns the live value map keyed by property id, not a copy. Entries appear only for widgets
    * whose handlers ran, including listeners fired while initProperty loaded them, so a missing
    * key means that property was never recorded.
    */
   public IntHashtable getPropertyValue() {
     return propertyValue;
   }

   /**
    * Null-safe equality used by every comparison in initProperty. Two nulls are equal and a single
    * null is not; otherwise a.equals(b) decides, so Integer 1 and Long 1 count as different.
    */
   private boolean equals(Object a, Object b) {
      if (a == null && b == null) {
         return true;
      }
      else if (a == null && b != null) {
         return false;
      }
      else if (a != null && b == null) {
         return false;
      }
      else {
         return a.equals(b);
      }
   }

   /**
    * 初始化属性
    */
   private void initProperty() {
      // Either guard leaves every widget at its jbInit default and both maps empty.
      if (this.editControl == null) {
        return;
      }
      if (this.cellRegion == null) {
        return;
      }
      //表达式
      String strExpression = null;
      //值
      Object objValue = null;
      //左上角
      int i = cellRegion.getTop();
      // i and j are the region's top row and left column. The cell (i, j) is the reference every
      // property below is compared against.
      int j = cellRegion.getLeft();

      //是否有分歧
      boolean diff = false;

      //图形单元格不能设置格式等
      boolean graphDisable = false;

      //如果图形单元格则有部分属性不能设置
      for (int m = i; m <= cellRegion.getBottom(); m++) {
         for (int n = j; n <= cellRegion.getRight(); n++) {
            // Scans every cell for 4101 equal to CDT_GRAPH. The result matters only at the end,
            // where a single graph cell disables the text, format, alignment, font and colour
            // widgets for the whole region.
            Object value = editControl.getCellPropertyValue(m, n,
               4101);
            // The cast assumes 4101 holds an Integer. For a region two rows by three columns with
            // a graph cell at the second row, first column, the scan stops after four reads.
            if (value != null && ( (Integer) value).intValue() ==
                CellPropertyDefine.CDT_GRAPH.intValue()) {
               graphDisable = true;
               break;
            }
         }
         // The inner break leaves only the column loop, so this second test is what stops the row
         // loop as well.
         if (graphDisable) {
            break;
         }
      }

      diff = false;
      // Row property 3103 is read once per row at column 0, whatever j is, starting with the top
      // row as the reference. For rows 4 to 6 reading A, A, B, the loop sets diff at row 6 and
      // stops.
      Object refObject = this.editControl.getCellPropertyValue(i, 0,
         3103);
      for (int m = i + 1; m <= cellRegion.getBottom(); m++) {
         Object tmpObject = this.editControl.getCellPropertyValue(m, 0,
            3103);
         if (!equals(refObject, tmpObject)) {
            diff = true;
            break;
         }
      }
      // Replacing refObject with DIFF makes the test below skip both branches, so no 4501 to 4503
      // or 4108 value is loaded. Only the four widgets here are disabled; jButton15 to jButton17
      // stay enabled.
      if (diff) {
         refObject = DIFF;
         jCheckBox5.setEnabled(false);
         jComboBox3.setEnabled(false);
         jTextField1.setEnabled(false);
         jTextField2.setEnabled(false);
      }
      else {
         // Assumes 3103 holds an Integer. CRT_NORMAL selects 数据区单元格, and any other value selects
         // 其他区域单元格.
         if (((Integer)refObject).intValue() == CellPropertyDefine.CRT_NORMAL.intValue()) {
            jRadioButton3.setSelected(true);
         }
         else {
            jRadioButton4.setSelected(true);
         }
      }

      // Both radio buttons are disabled whichever outcome was reached above.
      jRadioButton3.setEnabled(false);
      jRadioButton4.setEnabled(false);

      // Only agreeing rows get past this test, so here refObject is the shared 3103 value.
      if (!refObject.equals(DIFF)) {
         Integer value = (Integer) refObject;
         if (value.intValue() == CellPropertyDefine.CRT_NORMAL.intValue()) {
            // Data-region rows disable jCheckBox5 and load 4501, 4502 and 4503 instead of 4108.
            jCheckBox5.setEnabled(false);
            
            diff = false;
            // Each property from here on follows one pattern. It reads the expression and value at
            // (i, j), then compares every cell, including (i, j) itself, and any cell whose
            // expression or value differs sets diff. For a one-by-three region with values R, R
            // and D, the third read mismatches and the widget keeps its default.
            strExpression = editControl.getCellPropertyExpression(i, j,
                4501);
            objValue = editControl.getCellPropertyValue(i, j,
                4501);
            for (int m = i; m <= cellRegion.getBottom(); m++) {
                for (int n = j; n <= cellRegion.getRight(); n++) {
                    String expression = editControl.getCellPropertyExpression(m,
                            n, 4501);
                    Object object = editControl.getCellPropertyValue(m, n,
                            4501);
                    if (!equals(strExpression, expression) ||
                            !equals(objValue, object)) {
                        diff = true;
                        break;
                    }
                }
                if (diff) {
                    break;
                }
            }
            // When the cells agree, an expression takes precedence: it is stored in
            // propertyExpression and its ... button is tinted (204, 204, 255) to mark it.
            // Otherwise a non-null value is shown in the widget, and when both are null nothing
            // changes.
            if (!diff) {
                if (strExpression != null) {
                    this.propertyExpression.put(4501,
                            strExpression);
                    this.jButton15.setBackground(new Color(204, 204, 255));
                } else {
                    if (objValue != null) {
                        // The stored value is handed to x_setSelectedCodeItem as it is; the
                        // combo's lists come from the x_setData call jbInit made for 4501.
                        this.jComboBox3.x_setSelectedCodeItem(objValue);
                    }
                }
            }
            diff = false;
            strExpression = editControl.getCellPropertyExpression(i, j,
                4502);
            objValue = editControl.getCellPropertyValue(i, j,
                4502);
            for (int m = i; m <= cellRegion.getBottom(); m++) {
                for (int n = j; n <= cellRegion.getRight(); n++) {
                    String expression = editControl.getCellPropertyExpression(m,
                            n, 4502);
                    Object object = editControl.getCellPropertyValue(m, n,
                            4502);
                    if (!equals(strExpression, expression) ||
                            !equals(objValue, object)) {
                        diff = true;
                        break;
                    }
                }
                if (diff) {
                    break;
                }
            }
            if (!diff) {
                if (strExpression != null) {
                    this.propertyExpression.put(4502,
                            strExpression);
                    this.jButton16.setBackground(new Color(204, 204, 255));
                } else {
                    if (objValue != null) {
                        // String.valueOf lets 4502 hold any type, so an Integer 3 shows as "3".
                        // jTextField1_focusLost later stores the text back as a String, not in its
                        // original type.
                        this.jTextField1.setText(String.valueOf(objValue));
                    }
                }
            }
            diff = false;
            strExpression = editControl.getCellPropertyExpression(i, j,
                4503);
            objValue = editControl.getCellPropertyValue(i, j,
                4503);
            for (int m = i; m <= cellRegion.getBottom(); m++) {
                for (int n = j; n <= cellRegion.getRight(); n++) {
                    String expression = editControl.getCellPropertyExpression(m,
                            n, 4503);
                    Object object = editControl.getCellPropertyValue(m, n,
                            4503);
                    if (!equals(strExpression, expression) ||
                            !equals(objValue, object)) {
                        diff = true;
                        break;
                    }
                }
                if (diff) {
                    break;
                }
            }
            if (!diff) {
                if (strExpression != null) {
                    this.propertyExpression.put(4503,
                            strExpression);
                    this.jButton17.setBackground(new Color(204, 204, 255));
                } else {
                    if (objValue != null) {
                        this.jTextField2.setText(String.valueOf(objValue));
                    }
                }
            }
        }
        else {
               // Other-region rows disable the 4501 to 4503 widgets and their expression buttons.
               // Only 4108 is compared, and only by value, since it has no expression button.
               this.jComboBox3.setEnabled(false);
               this.jTextField1.setEnabled(false);
               this.jTextField2.setEnabled(false);
               this.jButton15.setEnabled(false);
               this.jButton16.setEnabled(false);
               this.jButton17.setEnabled(false);
               
               diff = false;
               objValue = editControl.getCellPropertyValue(i, j,
                                                           4108);
               for (int m = i; m <= cellRegion.getBottom(); m++) {
                  for (int n = j; n <= cellRegion.getRight(); n++) {
                     Object object = editControl.getCellPropertyValue(m, n,
                        4108);
                     if (!equals(objValue, object)) {
                        diff = true;
                        break;
                     }
                  }
                  if (diff) {
                     break;
                  }
               }
               if (!diff) {
                  if (objValue != null) {
                     // 4108 must hold a Boolean. With TRUE in every cell the box is ticked; mixed
                     // values leave it unticked, as jbInit created it.
                     this.jCheckBox5.setSelected( ( (Boolean) objValue).booleanValue());
                  }
               }
            }

        }

        // Data value 4102 is only displayed here. An expression selects the expression radio
        // button and fills jTextArea1, but neither map is written until the user clicks a radio
        // button or leaves the text area; setSelected raises no action event.
        diff = false;
        strExpression = editControl.getCellPropertyExpression(i, j,
                4102);
        objValue = editControl.getCellPropertyValue(i, j,
                4102);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m, n,
                        4102);
                Object object = editControl.getCellPropertyValue(m, n,
                        4102);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        //如果没有分歧则显示
        if (!diff) {
            if (strExpression != null) {
                this.jRadioButton2.setSelected(true);
                jTextArea1.append(strExpression);
                // The tint marks that an expression exists. jButton3 keeps the enabled state it
                // had after jbInit, whichever radio button is chosen here.
                jButton3.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    // append adds to the empty text that jbInit set, so it acts as a plain set.
                    // The value passes through String.valueOf, so a number 12.5 shows as "12.5".
                    jTextArea1.append(String.valueOf(objValue));
                    jRadioButton1.setSelected(true);
                }
            }
        }
        //显示值
        diff = false;
        // Display value 4105 uses the same reference cell (i, j) but skips merged cells in its
        // scan.
        strExpression = editControl.getCellPropertyExpression(i, j,
                4105);
        objValue = editControl.getCellPropertyValue(i, j,
                4105);
        // The labelled block lets break SHOW leave both loops at once, in place of the second diff
        // test the other sections use.
        SHOW:
        {
            for (int m = i; m <= cellRegion.getBottom(); m++) {
                for (int n = j; n <= cellRegion.getRight(); n++) {
                    //如果被合并单元格则忽略掉
                    if (editControl.isMerged(m,n)) {
                      continue;
                    }
                    String expression = editControl.getCellPropertyExpression(m, n,
                            4105);
                    Object object = editControl.getCellPropertyValue(m, n,
                            4105);
                    if (!equals(strExpression, expression) ||
                            !equals(objValue, object)) {
                        diff = true;
                        break SHOW;
                    }
                }
            }
        }

        if (!diff) {
            if (strExpression != null) {
                this.jRadioButton6.setSelected(true);
                jTextArea2.append(strExpression);
                jButton4.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    // Unlike 4102, this value is cast to String, so 4105 must hold a String or
                    // null.
                    jTextArea2.append((String) objValue);
                    jRadioButton5.setSelected(true);
                }
            }
        }
        //格式串
        diff = false;
        // Format string 4104: an expression goes to propertyExpression and tints jButton18;
        // otherwise the String value fills jTextField5. Neither case picks a jList1 category, so
        // jList2 stays empty until the user clicks one.
        strExpression = editControl.getCellPropertyExpression(i, j,
                4104);
        objValue = editControl.getCellPropertyValue(i, j,
                4104);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4104);
                Object object = editControl.getCellPropertyValue(m, n,
                        4104);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (strExpression != null) {
                this.propertyExpression.put(4104,
                        strExpression);
                this.jButton18.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    jTextField5.setText((String) objValue);
                }
            }
        }
        //水平对齐
        diff = false;
        // Horizontal alignment 4201 feeds jComboBox1. Vertical alignment 4202 and indent 4203
        // below follow the same pattern with jComboBox2 and jSpinner1.
        strExpression = editControl.getCellPropertyExpression(i, j,
                4201);
        objValue = editControl.getCellPropertyValue(i, j,
                4201);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4201);
                Object object = editControl.getCellPropertyValue(m, n,
                        4201);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (strExpression != null) {
                this.propertyExpression.put(4201,
                        strExpression);
                this.jButton5.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    this.jComboBox1.x_setSelectedCodeItem(objValue);
                }
            }
        }
        diff = false;
        strExpression = editControl.getCellPropertyExpression(i, j,
                4202);
        objValue = editControl.getCellPropertyValue(i, j,
                4202);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4202);
                Object object = editControl.getCellPropertyValue(m, n,
                        4202);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (strExpression != null) {
                this.propertyExpression.put(4202,
                        strExpression);
                this.jButton6.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    this.jComboBox2.x_setSelectedCodeItem(objValue);
                }
            }
        }
        diff = false;
        strExpression = editControl.getCellPropertyExpression(i, j,
                4203);
        objValue = editControl.getCellPropertyValue(i, j,
                4203);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4203);
                Object object = editControl.getCellPropertyValue(m, n,
                        4203);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (strExpression != null) {
                this.propertyExpression.put(4203,
                        strExpression);
                this.jButton7.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    // jSpinner1's change listener is already attached. When the shared value
                    // differs from the spinner's current value, this call therefore also records
                    // it under 4203 in propertyValue, through jSpinner1_stateChanged.
                    this.jSpinner1.setValue(objValue);
                }
            }
        }

        // Properties 4106, 4107, 4602 and 4601 are compared by value only, with no expression.
        // Each must hold a Boolean, and a region with mixed values leaves its check box unticked.
        diff = false;
        objValue = editControl.getCellPropertyValue(i, j,
                                                    4106);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                Object object = editControl.getCellPropertyValue(m, n,
                        4106);
                if (!equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (objValue != null) {
                this.jCheckBox1.setSelected( ( (Boolean) objValue).booleanValue());
            }
        }

        diff = false;
        objValue = editControl.getCellPropertyValue(i, j,
                                                    4107);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                Object object = editControl.getCellPropertyValue(m, n,
                        4107);
                if (!equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (objValue != null) {
                this.jCheckBox2.setSelected( ( (Boolean) objValue).booleanValue());
            }
        }

        // The numbering crosses here: 4602 loads jCheckBox4 (合并格可分两页显示), and 4601 below loads
        // jCheckBox3 (分页断开时值重复显示). Their focus handlers write back to the same keys.
        diff = false;
        objValue = editControl.getCellPropertyValue(i, j,
                                                    4602);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                Object object = editControl.getCellPropertyValue(m, n,
                        4602);
                if (!equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (objValue != null) {
                this.jCheckBox4.setSelected( ( (Boolean) objValue).booleanValue());
            }
        }
        diff = false;
        objValue = editControl.getCellPropertyValue(i, j,
                                                    4601);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                Object object = editControl.getCellPropertyValue(m, n,
                        4601);
                if (!equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (objValue != null) {
                this.jCheckBox3.setSelected( ( (Boolean) objValue).booleanValue());
            }
        }
        // Slant-line width 4414. An agreed expression is stored in propertyExpression, but
        // jButton20 is not tinted, so nothing on screen shows that an expression exists.
        diff = false;
        strExpression = editControl.getCellPropertyExpression(i, j,
                4414);
        objValue = editControl.getCellPropertyValue(i, j,
                4414);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4414);
                Object object = editControl.getCellPropertyValue(m, n,
                        4414);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            //表达式
            if (strExpression != null) {
                this.propertyExpression.put(4414,
                        strExpression);
            } else {
                if (objValue != null) {
                    this.jComboBox9.x_setSelectedCodeItem(objValue);
                }
            }
        }
        diff = false;
        strExpression = editControl.getCellPropertyExpression(i, j,
                4415);
        objValue = editControl.getCellPropertyValue(i, j,
                4415);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4415);
                Object object = editControl.getCellPropertyValue(m, n,
                        4415);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (strExpression != null) {
                this.propertyExpression.put(4415,
                                            strExpression);
            } else {
                if (objValue != null) {
                    // jComboBox10 is a ColorComboBox, so the value goes through setSelectedItem
                    // rather than x_setSelectedCodeItem. Its action listener, preColorAction2, is
                    // attached before this selection is made.
                    this.jComboBox10.setSelectedItem(objValue);
                }
            }
        }

        //尺寸调整
        diff = false;
        // Size adjustment 4109 fills jComboBox8 or tints jButton19. The graph-cell block at the
        // end leaves both enabled.
        strExpression = editControl.getCellPropertyExpression(i, j,
                4109);
        objValue = editControl.getCellPropertyValue(i, j,
                4109);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4109);
                Object object = editControl.getCellPropertyValue(m, n,
                        4109);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            //表达式
            if (strExpression != null) {
                this.propertyExpression.put(4109,
                                            strExpression);
                this.jButton19.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    this.jComboBox8.x_setSelectedCodeItem(objValue);
                }
            }
        }

        //行后分页
        diff = false;
        // Page break after row, 3102, is compared cell by cell over the whole region, not per row
        // at column 0 as 3103 was. An agreed expression is stored even though no ... button edits
        // 3102.
        strExpression = editControl.getCellPropertyExpression(i, j,
                3102);
        objValue = editControl.getCellPropertyValue(i, j,
                3102);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 3102);
                Object object = editControl.getCellPropertyValue(m, n,
                        3102);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            //表达式
            if (strExpression != null) {
                this.propertyExpression.put(3102,
                                            strExpression);
            } else {
                if (objValue != null) {
                    this.jCheckBox9.setSelected( ( (Boolean) objValue).booleanValue());
                }
            }
        }

        //列后分页
        diff = false;
        // Page break after column, 2103, follows the same cell-by-cell rule and loads jCheckBox10.
        strExpression = editControl.getCellPropertyExpression(i, j,
                2103);
        objValue = editControl.getCellPropertyValue(i, j,
                2103);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 2103);
                Object object = editControl.getCellPropertyValue(m, n,
                        2103);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            //表达式
            if (strExpression != null) {
                this.propertyExpression.put(2103,
                                            strExpression);
            } else {
                if (objValue != null) {
                    this.jCheckBox10.setSelected( ( (Boolean) objValue).booleanValue());
                }
            }
        }

        //字体
        diff = false;
        // Font family 4301 is selected by name. jComboBox5 is not editable, so a family that is
        // not installed on this machine leaves the selection unchanged.
        strExpression = editControl.getCellPropertyExpression(i, j,
                4301);
        objValue = editControl.getCellPropertyValue(i, j,
                4301);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4301);
                Object object = editControl.getCellPropertyValue(m, n,
                        4301);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (strExpression != null) {
                this.propertyExpression.put(4301,
                        strExpression);
                this.jButton8.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    this.jComboBox5.setSelectedItem(objValue);
                }
            }
        }

        //字号
        diff = false;
        strExpression = editControl.getCellPropertyExpression(i, j,
                4302);
        objValue = editControl.getCellPropertyValue(i, j,
                4302);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4302);
                Object object = editControl.getCellPropertyValue(m, n,
                        4302);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (strExpression != null) {
                this.propertyExpression.put(4302,
                        strExpression);
                this.jButton9.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    // 4302 holds an Integer but the list holds strings, so Integer 14 becomes "14"
                    // to match an entry. A size such as 13, which is not in the list, leaves the
                    // selection unchanged.
                    this.jComboBox4.setSelectedItem(String.valueOf(((Integer) objValue).intValue()));
                }
            }
        }

        //粗体
        diff = false;
        // Bold 4304, italic 4305 and underline 4306 are value-only Booleans with no expression
        // button, each compared across every cell.
        objValue = editControl.getCellPropertyValue(i, j,
                                                    4304);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                Object object = editControl.getCellPropertyValue(m, n,
                        4304);
                if (!equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (objValue != null) {
                this.jCheckBox6.setSelected( ( (Boolean) objValue).booleanValue());
            }
        }

        //斜体
        diff = false;
        objValue = editControl.getCellPropertyValue(i, j,
                                                    4305);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                Object object = editControl.getCellPropertyValue(m, n,
                        4305);
                if (!equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (objValue != null) {
                this.jCheckBox7.setSelected( ( (Boolean) objValue).booleanValue());
            }
        }

        //下划线
        diff = false;
        objValue = editControl.getCellPropertyValue(i, j,
                                                    4306);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                Object object = editControl.getCellPropertyValue(m, n,
                        4306);
                if (!equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (objValue != null) {
                this.jCheckBox8.setSelected( ( (Boolean) objValue).booleanValue());
            }
        }

        //前景色属性
        diff = false;
        // Foreground colour 4303 selects an item in jComboBox6. Its action listener,
        // preColorAction, is already attached when this selection is made.
        strExpression = editControl.getCellPropertyExpression(i, j,
                4303);
        objValue = editControl.getCellPropertyValue(i, j,
                4303);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4303);
                Object object = editControl.getCellPropertyValue(m, n,
                        4303);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (strExpression != null) {
                this.propertyExpression.put(4303,
                        strExpression);
                this.jButton10.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    this.jComboBox6.setSelectedItem(objValue);
                }
            }
        }
        //背景色属性
        diff = false;
        // Background colour 4413 does the same for jComboBox7, tinting jButton11 when an
        // expression is shared.
        strExpression = editControl.getCellPropertyExpression(i, j,
                4413);
        objValue = editControl.getCellPropertyValue(i, j,
                4413);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4413);
                Object object = editControl.getCellPropertyValue(m, n,
                        4413);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (strExpression != null) {
                this.propertyExpression.put(4413,
                        strExpression);
                this.jButton11.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    this.jComboBox7.setSelectedItem(objValue);
                }
            }
        }
        //WEB
        diff = false;
        // On the WEB tab, 4701 loads the hyperlink text area jTextArea3, 4703 loads the
        // target-window field jTextField3, and 4702 loads the variable-name field jTextField4.
        // Each value is cast to String.
        strExpression = editControl.getCellPropertyExpression(i, j,
                4701);
        objValue = editControl.getCellPropertyValue(i, j,
                4701);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4701);
                Object object = editControl.getCellPropertyValue(m, n,
                        4701);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (strExpression != null) {
                this.propertyExpression.put(4701,
                        strExpression);
                this.jButton12.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    this.jTextArea3.append((String)objValue);
                }
            }
        }

        diff = false;
        strExpression = editControl.getCellPropertyExpression(i, j,
                4703);
        objValue = editControl.getCellPropertyValue(i, j,
                4703);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4703);
                Object object = editControl.getCellPropertyValue(m, n,
                        4703);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (strExpression != null) {
                this.propertyExpression.put(4703,
                        strExpression);
                this.jButton13.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    this.jTextField3.setText((String)objValue);
                }
            }
        }

        diff = false;
        strExpression = editControl.getCellPropertyExpression(i, j,
                4702);
        objValue = editControl.getCellPropertyValue(i, j,
                4702);
        for (int m = i; m <= cellRegion.getBottom(); m++) {
            for (int n = j; n <= cellRegion.getRight(); n++) {
                String expression = editControl.getCellPropertyExpression(m,
                        n, 4702);
                Object object = editControl.getCellPropertyValue(m, n,
                        4702);
                if (!equals(strExpression, expression) ||
                        !equals(objValue, object)) {
                    diff = true;
                    break;
                }
            }
            if (diff) {
                break;
            }
        }
        if (!diff) {
            if (strExpression != null) {
                this.propertyExpression.put(4702,
                        strExpression);
                this.jButton14.setBackground(new Color(204, 204, 255));
            } else {
                if (objValue != null) {
                    this.jTextField4.setText((String)objValue);
                }
            }
        }
        //禁止使用图形单元格属性
        if (graphDisable) {
            this.jComboBox1.setEnabled(false);
            this.jComboBox2.setEnabled(false);
            this.jButton5.setEnabled(false);
            this.jButton6.setEnabled(false);
            this.jSpinner1.setEnabled(false);
            this.jButton7.setEnabled(false);
            this.jCheckBox2.setEnabled(false);
            
            this.jList1.setEnabled(false);
            this.jList2.setEnabled(false);
            this.jTextField5.setEnabled(false);
            
            this.jRadioButton5.setEnabled(false);
            this.jRadioButton6.setEnabled(false);
            this.jTextArea2.setEnabled(false);
            this.jButton4.setEnabled(false);
            this.jButton3.setEnabled(false);
            this.jTextArea1.setEnabled(false);
            this.jRadioButton1.setEnabled(false);
            this.jRadioButton2.setEnabled(false);
            
            this.jComboBox5.setEnabled(false);
            this.jComboBox4.setEnabled(false);
            this.jCheckBox6.setEnabled(false);
            this.jCheckBox7.setEnabled(false);
            this.jCheckBox8.setEnabled(false);
            
            this.jComboBox6.setEnabled(false);
            this.jComboBox7.setEnabled(false);
            this.jButton8.setEnabled(false);
            this.jButton9.setEnabled(false);
            this.jButton10.setEnabled(false);
            this.jButton11.setEnabled(false);
            this.jButton18.setEnabled(false);

            this.jComboBox9.setEnabled(false);
            this.jComboBox10.setEnabled(false);
        }
    }

    /**
     * Constructs a dialog through the no-argument constructor, which runs jbInit only. With no
     * region, no cell values are loaded.
     */
    public static void main(String[] args) throws HeadlessException {
       new DialogPropertyDefine();
    }

    /**
     * Creates the borders, sets text, mnemonics and listeners, fills the code combos, then places
     * every widget with absolute XYConstraints. It never reads cell data, so it can run before
     * editControl is set.
     */
    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "字形：");
        // border3 to border17 are separate raised bevels, one per ... button. border6 is the
        // exception: jButton3, jButton18, jButton19, jButton20 and jButton21 all share it.
        border3 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border4 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border5 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border6 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border7 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border8 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border9 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border10 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border11 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border12 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border13 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border14 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border15 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border16 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border17 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        border18 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));
        border19 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));
        border20 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));
        border21 = BorderFactory.createEmptyBorder();
        titledBorder13 = new TitledBorder("");
        titledBorder14 = new TitledBorder("");
        titledBorder15 = new TitledBorder("");
        titledBorder16 = new TitledBorder("");

        // The lowered bevels border22 to border25 frame jTextField3, jTextField4, jTextField1 and
        // jTextField2, in that order.
        border22 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                           Color.white, Color.white,
                                           new Color(124, 124, 124),
                                           new Color(178, 178, 178));
        border23 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                           Color.white, Color.white,
                                           new Color(124, 124, 124),
                                           new Color(178, 178, 178));
        border24 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                           Color.white, Color.white,
                                           new Color(124, 124, 124),
                                           new Color(178, 178, 178));
        border25 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                           Color.white, Color.white,
                                           new Color(124, 124, 124),
                                           new Color(178, 178, 178));

        border26 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));
        titledBorder17 = new TitledBorder(BorderFactory.createEtchedBorder(
               Color.white, new Color(148, 145, 140)), "示例");
        titledBorder18 = new TitledBorder("");
        titledBorder19 = new TitledBorder(BorderFactory.createEtchedBorder(
            Color.white, new Color(148, 145, 140)), "单元格斜线");
        border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(124, 124, 124),new Color(178, 178, 178));
        border2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(103, 101, 98),new Color(148, 145, 140));
        // The titled borders below label the group panels; for example titledBorder5 (文本对齐) frames
        // jPanel11 and titledBorder12 (颜色) frames jPanel17.
        titledBorder3 = new TitledBorder(border2,"文本控制");
        titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"选项");
        titledBorder5 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"文本对齐");
        titledBorder6 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"文本控制");
        titledBorder7 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"单元格区域");
        titledBorder8 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"扩展属性");
        titledBorder9 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"重定位属性");
        titledBorder10 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"选项");
        titledBorder11 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"字体");
        titledBorder12 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),"颜色");

        // The mnemonics give Alt+O for OK and Alt+C for Cancel, and each label shows its letter in
        // brackets.
        jBOK.setHorizontalAlignment(SwingConstants.RIGHT);
        jBOK.setMnemonic('O');
        jBOK.setText("确定(O)");
        jBOK.setActionCommand("");
        // Each widget gets a small adapter class, defined after this class, that forwards its
        // event to the matching package-private handler here.
        jBOK.addActionListener(new
                               DialogPropertyDefine_jBOK_actionAdapter(this));
        jButton2.setAlignmentX( (float) 0.0);
        jButton2.setDebugGraphicsOptions(0);
        jButton2.setContentAreaFilled(true);
        jButton2.setHorizontalAlignment(SwingConstants.RIGHT);
        jButton2.setMnemonic('C');
        jButton2.setText("取消(C)");
        jButton2.addActionListener(new
                                   DialogPropertyDefine_jButton2_actionAdapter(this));
        jPanel1.setToolTipText("数据格式");
        jPanel1.setLayout(xYLayout2);
        jPanel2.setToolTipText("对齐");
        jPanel2.setLayout(xYLayout3);
        jTabbedPane1.setTabPlacement(JTabbedPane.TOP);
        jTabbedPane1.setToolTipText("");
        jTabbedPane1.setVerifyInputWhenFocusTarget(true);
        this.setResizable(false);
        this.setTitle("单元格属性编辑器");
        jPanel3.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        jTextArea1.setBorder(border1);
        jTextArea1.setToolTipText("");
        jTextArea1.setText("");
        // Text widgets, check boxes and code combos write to the maps only on focus loss, so a
        // change is counted once focus moves to another component.
        jTextArea1.addFocusListener(new
                                    DialogPropertyDefine_jTextArea1_focusAdapter(this));
        jPanel5.setLayout(xYLayout1);
        jPanel10.setBorder(titledBorder4);
        jPanel10.setToolTipText("");
        jPanel10.setLayout(xYLayout12);
        jRadioButton1.setText("数据值");
        jRadioButton1.addActionListener(new
            DialogPropertyDefine_jRadioButton1_actionAdapter(this));
        jRadioButton2.setText("表达式");
        jRadioButton2.addActionListener(new
            DialogPropertyDefine_jRadioButton2_actionAdapter(this));
        jButton3.setBorder(border6);
        jButton3.setToolTipText("");
        jButton3.setText("...");
        jButton3.addActionListener(new
            DialogPropertyDefine_jButton3_actionAdapter(this));
        // jList1 is wired to mouseClicked rather than to selection events, so jList2 is refilled
        // only when the user clicks a category.
        jList1.setBorder(BorderFactory.createLoweredBevelBorder());
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.addMouseListener(new DialogPropertyDefine_jList1_mouseAdapter(this));
        jPanel11.setBorder(titledBorder5);
        jPanel11.setLayout(xYLayout4);
        jPanel12.setBorder(titledBorder6);
        jPanel12.setLayout(xYLayout5);
        jLabel1.setText("水平对齐：");
        jLabel2.setText("垂直对齐：");
        jLabel3.setText("缩进：");
        jCheckBox1.setText("是否可见");
        jCheckBox1.addFocusListener(new
                                    DialogPropertyDefine_jCheckBox1_focusAdapter(this));
        jCheckBox2.setText("自动换行");
        jCheckBox2.addFocusListener(new
                                    DialogPropertyDefine_jCheckBox2_focusAdapter(this));
        jCheckBox3.setText("分页断开时值重复显示");
        jCheckBox3.addFocusListener(new
                                    DialogPropertyDefine_jCheckBox3_focusAdapter(
            this));
        jCheckBox4.setText("合并格可分两页显示");
        jCheckBox4.addFocusListener(new
                                    DialogPropertyDefine_jCheckBox4_focusAdapter(
            this));
        jPanel4.setLayout(xYLayout6);
        jPanel13.setBorder(titledBorder8);
        jPanel13.setLayout(xYLayout7);
        jPanel14.setBorder(titledBorder9);
        jPanel14.setLayout(xYLayout8);
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("扩展方向：");
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("左主格：");
        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("上主格：");
        jCheckBox5.setText("相对表右边位置固定");
        jCheckBox5.addFocusListener(new
                                    DialogPropertyDefine_jCheckBox5_focusAdapter(
            this));
        jPanel15.setBorder(titledBorder7);
        jPanel15.setLayout(xYLayout9);
        jRadioButton3.setText("数据区单元格");
        jRadioButton4.setText("其他区域单元格");
        jRadioButton4.setActionCommand("");
        jPanel6.setLayout(xYLayout10);
        jPanel16.setBorder(titledBorder10);
        jPanel16.setLayout(xYLayout11);
        jRadioButton6.setText("表达式");
        jRadioButton6.addActionListener(new
            DialogPropertyDefine_jRadioButton6_actionAdapter(this));
        jRadioButton5.setText("显示值");
        jRadioButton5.addActionListener(new
            DialogPropertyDefine_jRadioButton5_actionAdapter(this));
        jTextArea2.setBorder(BorderFactory.createLoweredBevelBorder());
        jTextArea2.setToolTipText("");
        jTextArea2.setText("");
        jTextArea2.addFocusListener(new
                                    DialogPropertyDefine_jTextArea2_focusAdapter(this));
        jButton4.setBorder(border13);
        jButton4.setText("...");
        jButton4.addActionListener(new
            DialogPropertyDefine_jButton4_actionAdapter(this));
        jPanel7.setLayout(xYLayout13);
        jPanel17.setBorder(titledBorder12);
        jPanel17.setLayout(xYLayout14);
        jLabel10.setText("前景色：");
        jLabel11.setText("背景色：");
        jPanel18.setBorder(titledBorder2);
        jPanel18.setLayout(xYLayout15);
        jCheckBox6.setText("粗体");
        jCheckBox6.addFocusListener(new
                                    DialogPropertyDefine_jCheckBox6_focusAdapter(this));
        jCheckBox7.setText("斜体");
        jCheckBox7.addFocusListener(new
                                    DialogPropertyDefine_jCheckBox7_focusAdapter(this));
        jCheckBox8.setText("下划线");
        jCheckBox8.addFocusListener(new
                                    DialogPropertyDefine_jCheckBox8_focusAdapter(this));
        jPanel19.setLayout(xYLayout16);
        jPanel19.setBorder(titledBorder11);
        jLabel7.setText("字体：");
        jLabel8.setText("字号：");
        jPanel8.setLayout(xYLayout17);
        jLabel9.setText("超链接：");
        jLabel12.setText("超链接目标窗口：");
        jLabel13.setText("作为WEB引用的变量名：");
        jTextArea3.setBorder(BorderFactory.createLoweredBevelBorder());
        jTextArea3.setText("");
        jTextArea3.addFocusListener(new
                                    DialogPropertyDefine_jTextArea3_focusAdapter(this));
        jButton5.setBorder(border7);
        jButton5.setText("...");
        jButton5.addActionListener(new
            DialogPropertyDefine_jButton5_actionAdapter(this));
        jButton6.setBorder(border8);
        jButton6.setText("...");
        jButton6.addActionListener(new
            DialogPropertyDefine_jButton6_actionAdapter(this));
        jButton7.setBorder(border9);
        jButton7.setText("...");
        jButton7.addActionListener(new
            DialogPropertyDefine_jButton7_actionAdapter(this));
        jButton8.setBorder(border14);
        jButton8.setText("...");
        jButton8.addActionListener(new
            DialogPropertyDefine_jButton8_actionAdapter(this));
        jButton9.setBorder(border15);
        jButton9.setText("...");
        jButton9.addActionListener(new
            DialogPropertyDefine_jButton9_actionAdapter(this));
        jButton10.setBorder(border16);
        jButton10.setText("...");
        jButton10.addActionListener(new
            DialogPropertyDefine_jButton10_actionAdapter(this));
        jButton11.setBorder(border17);
        jButton11.setText("...");
        jButton11.addActionListener(new
            DialogPropertyDefine_jButton11_actionAdapter(this));
        jButton12.setBorder(border3);
        jButton12.setText("...");
        jButton12.addActionListener(new
            DialogPropertyDefine_jButton12_actionAdapter(this));
        jButton13.setBorder(border4);
        jButton13.setText("...");
        jButton13.addActionListener(new
            DialogPropertyDefine_jButton13_actionAdapter(this));
        jButton14.setBorder(border5);
        jButton14.setText("...");
        jButton14.addActionListener(new
            DialogPropertyDefine_jButton14_actionAdapter(this));
        jButton15.setBorder(border10);
        jButton15.setText("...");
        jButton15.addActionListener(new
            DialogPropertyDefine_jButton15_actionAdapter(this));
        jButton16.setBorder(border11);
        jButton16.setText("...");
        jButton16.addActionListener(new
            DialogPropertyDefine_jButton16_actionAdapter(this));
        jButton17.setBorder(border12);
        jButton17.setActionCommand("...");
        jButton17.setText("...");
        jButton17.addActionListener(new
            DialogPropertyDefine_jButton17_actionAdapter(this));
        jTextField1.setBorder(border24);
        jTextField1.setText("");
        jTextField1.addFocusListener(new
            DialogPropertyDefine_jTextField1_focusAdapter(this));
        jTextField2.setBorder(border25);
        jTextField2.setToolTipText("");
        jTextField2.setText("");
        jTextField2.addFocusListener(new
            DialogPropertyDefine_jTextField2_focusAdapter(this));
        jTextField3.setBorder(border22);
        jTextField3.setText("");
        jTextField3.addFocusListener(new
            DialogPropertyDefine_jTextField3_focusAdapter(this));
        jTextField4.setBorder(border23);
        jTextField4.setToolTipText("");
        jTextField4.setText("");
        jTextField4.addFocusListener(new
            DialogPropertyDefine_jTextField4_focusAdapter(this));
        jComboBox1.addFocusListener(new
            DialogPropertyDefine_jComboBox1_focusAdapter(this));
        jComboBox2.addFocusListener(new
            DialogPropertyDefine_jComboBox2_focusAdapter(this));
        jComboBox3.addFocusListener(new
            DialogPropertyDefine_jComboBox3_focusAdapter(this));
        jComboBox5.addFocusListener(new
                                    DialogPropertyDefine_jComboBox5_focusAdapter(this));
        jComboBox4.addFocusListener(new
                                    DialogPropertyDefine_jComboBox4_focusAdapter(this));

        // The colour combos use action listeners instead of focus listeners, so each selection is
        // recorded immediately. They are registered here, before initProperty runs.
        jComboBox6.addActionListener(preColorAction);
        jComboBox7.addActionListener(preColorAction1);
        jComboBox10.addActionListener(preColorAction2);

        jLabel14.setText("分类：");

        jLabel15.setText("格式串：");
        // jList2 is placed in jScrollPane1 further down, so long pattern lists such as the twenty
        // currency patterns can scroll.
        jList2.setAutoscrolls(true);
        jList2.setBorder(null);
        jList2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList2.addMouseListener(new DialogPropertyDefine_jList2_mouseAdapter(this));
        jPanel9.setBorder(titledBorder17);
        jPanel9.setLayout(xYLayout18);
        jLabel16.setText("");
        jTextField5.setToolTipText("");
        jTextField5.setText("");
        jTextField5.addFocusListener(new
                                     DialogPropertyDefine_jTextField5_focusAdapter(
            this));
        jButton18.setText("...");
        jButton18.setBorder(border6);
        jButton18.addActionListener(new
                                    DialogPropertyDefine_jButton18_actionAdapter(this));
        // Registered before initProperty sets the spinner, so loading a shared indent also records
        // it in propertyValue.
        jSpinner1.addChangeListener(new
                                    DialogPropertyDefine_jSpinner1_changeAdapter(this));
        jLabel17.setText("尺寸调整");
        jComboBox8.addFocusListener(new
                                    DialogPropertyDefine_jComboBox8_focusAdapter(this));
        // Both arrays for 4109 come from CellPropertyDefine.getValues, one called with false and
        // one with true. The same id is read in initProperty and written in jComboBox8_focusLost.
        jComboBox8.x_setData(CellPropertyDefine.getValues(4109, false), CellPropertyDefine.getValues(4109, true));
        jCheckBox9.setText("行后分页");
        jCheckBox9.addFocusListener(new
                                    DialogPropertyDefine_jCheckBox9_focusAdapter(this));
        jButton19.setText("...");
        jButton19.addActionListener(new
                                    DialogPropertyDefine_jButton19_actionAdapter(this));
        jButton19.setBorder(border6);
        jPanel20.setBorder(titledBorder19);
        jPanel20.setLayout(xYLayout19);
        jLabel18.setText("斜线粗细：");
        jComboBox9.addFocusListener(new
                                    DialogPropertyDefine_jComboBox9_focusAdapter(this));
        jComboBox9.x_setData(CellPropertyDefine.getValues(4414, false), CellPropertyDefine.getValues(4414, true));
        jButton20.setText("...");
        jButton20.setBorder(border6);
        jButton20.addActionListener(new
                                    DialogPropertyDefine_jButton20_actionAdapter(this));
        jButton21.setText("...");
        jButton21.setBorder(border6);
        jButton21.addActionListener(new
                                    DialogPropertyDefine_jButton21_actionAdapter(this));
        jLabel19.setText("斜线颜色：");
        jCheckBox10.setText("列后分页");
        jCheckBox10.addFocusListener(new
                                     DialogPropertyDefine_jCheckBox10_focusAdapter(
            this));
        jSpinner1.setBorder(null);
        // XYConstraints take x, y, width and height in pixels; a width or height of -1 uses the
        // component's preferred size.
        jPanel10.add(jRadioButton1, new XYConstraints(57, 0, -1, 21));
        jPanel10.add(jRadioButton2, new XYConstraints(165, 0, -1, 21));
        // The ... button sits at y 59 − 30 = 29, just above the text area that starts at y 59. At
        // x 417 with width 28 it ends at 445, level with the area's right edge at 10 + 434 = 444.
        jPanel5.add(jButton3, new XYConstraints(417, 59 - 30, 28, 24));
        jPanel5.add(jPanel10, new XYConstraints(9, 2, 302, 54));
        jPanel5.add(jTextArea1, new XYConstraints(10, 59, 434, 208));
        // Tab order follows the add calls: 显示格式 first and 数据值 second, then 对齐, 扩展, 显示值, 字体 and
        // WEB, added further down.
        jTabbedPane1.add(jPanel1, " 显示格式 ");
        jTabbedPane1.add(jPanel5,  " 数据值 ");
        jPanel1.add(jList1, new XYConstraints(11, 21, 133, 247));
        jPanel1.add(jLabel14, new XYConstraints(11, 2, -1, -1));
        jPanel1.add(jScrollPane1, new XYConstraints(153, 118, 292, 151));
        jPanel1.add(jPanel9, new XYConstraints(153, 9, 292, -1));
        jPanel9.add(jLabel16, new XYConstraints(2, 0, 274, 31));
        jPanel1.add(jLabel15, new XYConstraints(153, 73, -1, -1));
        jPanel1.add(jTextField5, new XYConstraints(153, 91, 256, -1));
        jPanel1.add(jButton18, new XYConstraints(416, 91, 28, 24));

        // Adding jList2 to the viewport makes it the scroll pane's view, with jScrollPane1
        // supplying the bevel-free frame at 153, 118.
        jScrollPane1.getViewport().add(jList2, null);
        jTabbedPane1.add(jPanel2, " 对齐 ");
        jPanel11.add(jLabel1, new XYConstraints(7, 0, 69, 18));
        jPanel11.add(jLabel2, new XYConstraints(7, 45, -1, -1));
        jPanel11.add(jLabel17, new XYConstraints(210, 45, -1, -1));
        jPanel11.add(jButton19, new XYConstraints(363, 66, 28, 24));
        jPanel11.add(jComboBox8, new XYConstraints(210, 66, 147, -1));
        jPanel11.add(jButton7, new XYConstraints(363, 18, 28, 24));
        jPanel11.add(jComboBox2, new XYConstraints(7, 66, 147, -1));
        jPanel11.add(jButton6, new XYConstraints(164, 66, 28, 24));
        jPanel11.add(jComboBox1, new XYConstraints(7, 18, 147, -1));
        jPanel11.add(jButton5, new XYConstraints(164, 18, 28, 24));
        jPanel11.add(jLabel3, new XYConstraints(209, 0, -1, -1));
        jPanel11.add(jSpinner1, new XYConstraints(209, 18, 147, 23));
        jTabbedPane1.add(jPanel4, " 扩展 ");
        // Loading combo data after the combos are placed is harmless, because nothing is selected
        // until initProperty runs.
        jComboBox2.x_setData( CellPropertyDefine.getValues( 4202, false ),
                             CellPropertyDefine.getValues( 4202, true ));
        jComboBox1.x_setData( CellPropertyDefine.getValues( 4201, false ),
                             CellPropertyDefine.getValues( 4201, true ));
        jPanel12.add(jCheckBox1, new XYConstraints(54, 0, -1, -1));
        jPanel12.add(jCheckBox2, new XYConstraints(54, 26, -1, -1));
        jPanel12.add(jCheckBox4, new XYConstraints(180, 0, -1, -1));
        jPanel12.add(jCheckBox3, new XYConstraints(180, 26, -1, -1));
        // jCheckBox9 and jCheckBox10 join the text-control panel at y 52, below the other four
        // options in the same two columns.
        jPanel12.add(jCheckBox9, new XYConstraints(54, 52, -1, -1));
        jPanel12.add(jCheckBox10, new XYConstraints(180, 52, -1, -1));
        jPanel2.add(jPanel11, new XYConstraints(16, 7, 416, 130));
        jPanel2.add(jPanel12, new XYConstraints(16, 142,418, 124));
        jPanel13.add(jLabel4, new XYConstraints(8, 4, -1, -1));
        jPanel13.add(jLabel5, new XYConstraints(8, 34, 55, -1));
        jPanel13.add(jLabel6, new XYConstraints(8, 64, 55, -1));
        jPanel13.add(jTextField1, new XYConstraints(78, 28, 298, -1));
        jPanel13.add(jTextField2, new XYConstraints(78, 58, 298, -1));
        jPanel13.add(jButton16, new XYConstraints(382, 27, 28, 24));
        jPanel13.add(jButton15, new XYConstraints(382, 0, 28, 24));
        jPanel13.add(jButton17, new XYConstraints(382, 57, 28, 24));
        jPanel13.add(jComboBox3, new XYConstraints(78, 0, 298, -1));
        jTabbedPane1.add(jPanel6, " 显示值 ");
        jComboBox3.x_setData( CellPropertyDefine.getValues(4501, false),
                             CellPropertyDefine.getValues( 4501, true ));
        jPanel4.add(jPanel14, new XYConstraints(13, 188, 433, 79));
        jPanel14.add(jCheckBox5, new XYConstraints(79, 9, -1, -1));
        jPanel4.add(jPanel15, new XYConstraints(13, 8, 433, 61));
        jPanel15.add(jRadioButton3, new XYConstraints(6, 0, -1, -1));
        jPanel15.add(jRadioButton4, new XYConstraints(139, 0, -1, -1));
        jPanel4.add(jPanel13, new XYConstraints(13, 66, 433, 121));
        jPanel16.add(jRadioButton5, new XYConstraints(42, 0, -1, -1));
        jPanel16.add(jRadioButton6, new XYConstraints(140, 0, -1, -1));
        jPanel6.add(jButton4, new XYConstraints(418, 43, 28, 24));
        jPanel6.add(jTextArea2, new XYConstraints(10, 70, 437, 198));
        jTabbedPane1.add(jPanel7, " 字体 ");
        jPanel6.add(jPanel16, new XYConstraints(8, 1, 289, 60));
        jPanel17.add(jComboBox6, new XYConstraints(67, 0, 82, -1));
        jPanel17.add(jLabel10, new XYConstraints(17, 0, -1, -1));
        jPanel17.add(jComboBox7, new XYConstraints(294, 0, 88, -1));
        jPanel17.add(jButton11, new XYConstraints(390, 0, 28, 24));
        jPanel17.add(jLabel11, new XYConstraints(233, 0, -1, -1));
        jPanel17.add(jButton10, new XYConstraints(160, 0, 28, 24));

        jPanel7.add(jPanel19, new XYConstraints(8, 8, 438, 61));
        jPanel18.add(jCheckBox8, new XYConstraints(252, 0, -1, -1));
        jPanel18.add(jCheckBox6, new XYConstraints(68, 0, -1, -1));
        jPanel18.add(jCheckBox7, new XYConstraints(160, 0, -1, -1));
        jPanel7.add(jPanel17, new XYConstraints(8, 134, 438, 59));
        jPanel7.add(jPanel18, new XYConstraints(8, 74, 438, 59));

        jPanel19.add(jComboBox4, new XYConstraints(295, 0, 89, -1));
        jPanel19.add(jButton8, new XYConstraints(211, 0, 28, 24));
        jPanel19.add(jComboBox5, new XYConstraints(44, 0, 164, -1));
        jPanel19.add(jLabel7, new XYConstraints(8, 3, -1, -1));
        jPanel19.add(jButton9, new XYConstraints(390, 0, 28, 24));
        jPanel19.add(jLabel8, new XYConstraints(256, 0, -1, -1));

        jPanel7.add(jPanel20, new XYConstraints(7, 196, 438, 65));
        jPanel20.add(jComboBox9, new XYConstraints(67, 0, 82, -1));
        jPanel20.add(jLabel18, new XYConstraints(6, 0, -1, -1));
        jPanel20.add(jComboBox10, new XYConstraints(294, 0, 88, -1));
        jPanel20.add(jButton21, new XYConstraints(391, 0, 28, 24));
        jPanel20.add(jLabel19, new XYConstraints(220, 1, -1, -1));
        jPanel20.add(jButton20, new XYConstraints(159, 0, 28, 24));

        jTabbedPane1.add(jPanel8, " WEB ");
        jPanel8.add(jTextArea3, new XYConstraints(20, 32, 419, 168));
        jPanel8.add(jLabel9, new XYConstraints(23, 12, -1, -1));
        jPanel8.add(jButton14, new XYConstraints(408, 245, 28, 24));
        jPanel8.add(jLabel12, new XYConstraints(55, 218, -1, -1));
        jPanel8.add(jLabel13, new XYConstraints(16, 251, -1, -1));
        jPanel8.add(jTextField3, new XYConstraints(155, 212, 246, 24));
        jPanel8.add(jTextField4, new XYConstraints(155, 245, 246, 24));
        jPanel8.add(jButton13, new XYConstraints(408, 212, 28, 24));
        jPanel8.add(jButton12, new XYConstraints(408, 7, 28, 24));
        // OK and Cancel sit right-aligned in jPanel3 along the bottom, and the tabs fill the
        // centre.
        this.getContentPane().add(jPanel3, BorderLayout.SOUTH);
        jPanel3.add(jBOK, null);
        jPanel3.add(jButton2, null);
        this.getContentPane().add(jTabbedPane1, BorderLayout.CENTER);

        // The dialog opens on the 数据值 tab even though 显示格式 was added first.
        jTabbedPane1.setSelectedComponent(jPanel5);
    }

    /**
     * Returns 0 after OK and 2 after Cancel or when the window is closed any other way. Both maps
     * keep their entries either way, so only this value tells OK from cancel.
     */
    public int getOption() {
        return this.m_option;
    }

    /**
     * No validation runs. Whatever the handlers recorded stays in the maps as the result.
     */
    void jBOK_actionPerformed(ActionEvent e) {
        this.m_option = 0;
        this.dispose();
    }

    /**
     * Resets the option to 2 even if it was already 2, so the result does not depend on earlier
     * clicks.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        this.m_option = 2;
        this.dispose();
    }

    /**
     * Choosing 数据值 stores the current text as value 4102 and disables jButton3. Any 4102 entry
     * already in propertyExpression is left in place, so both maps can hold the key.
     */
    void jRadioButton1_actionPerformed(ActionEvent e) {
        jRadioButton1.setSelected(true);
        jRadioButton2.setSelected(false);
        jButton3.setEnabled(false);
        this.propertyValue.put(4102, jTextArea1.getText());
    }

    /**
     * Choosing 表达式 stores the same text as expression 4102 and re-enables jButton3. A 4102 entry
     * already in propertyValue is likewise left in place.
     */
    void jRadioButton2_actionPerformed(ActionEvent e) {
        jRadioButton2.setSelected(true);
        jRadioButton1.setSelected(false);
        jButton3.setEnabled(true);
        this.propertyExpression.put(4102,
                                    jTextArea1.getText());
    }

    /**
     * The same pair of radio handlers for display value 4105, using jTextArea2 and jButton4.
     */
    void jRadioButton5_actionPerformed(ActionEvent e) {
        jRadioButton5.setSelected(true);
        jRadioButton6.setSelected(false);
        jButton4.setEnabled(false);
        this.propertyValue.put(4105, jTextArea2.getText());
    }

    void jRadioButton6_actionPerformed(ActionEvent e) {
        jRadioButton6.setSelected(true);
        jRadioButton5.setSelected(false);
        jButton4.setEnabled(true);
        this.propertyExpression.put(4105,
                                    jTextArea2.getText());
    }

    /**
     * Opens the expression editor seeded with the text area's current text. getOption is read as
     * soon as show returns, and any result other than JOptionPane.OK_OPTION leaves the text, the
     * map and the button unchanged.
     */
    void jButton3_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression(jTextArea1.getText(),
                                                       this.dsMap,
                                                       (JFrame) this.editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        // On OK the edited expression replaces the text, is stored under 4102 and the button is
        // tinted. The radio selection is not changed.
        jTextArea1.setText(dialog.getExpress());
        this.propertyExpression.put(4102,
                                    dialog.getExpress());
        this.jButton3.setBackground(new Color(204, 204, 255));

    }

    /**
     * The ... handlers from here on share one shape: seed the editor with whatever
     * propertyExpression holds for their key, and on OK store the result and tint the button.
     * jButton5 edits 4201.
     */
    void jButton5_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4201),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4201,
                                    dialog.getExpress());
        jButton5.setBackground(new Color(204, 204, 255));

    }

    /**
     * jButton6 edits 4202, and jButton7 below edits 4203. Neither writes to the combo or spinner
     * beside it.
     */
    void jButton6_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4202),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4202,
                                    dialog.getExpress());
        this.jButton6.setBackground(new Color(204, 204, 255));
    }

    void jButton7_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4203),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4203,
                                    dialog.getExpress());
        this.jButton7.setBackground(new Color(204, 204, 255));

    }

    /**
     * jButton15, jButton16 and jButton17 edit the extension keys 4501, 4502 and 4503. initProperty
     * disables them for other-region rows.
     */
    void jButton15_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4501),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4501,
                                    dialog.getExpress());
        this.jButton15.setBackground(new Color(204, 204, 255));
    }

    void jButton16_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4502),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4502,
                                    dialog.getExpress());
        this.jButton16.setBackground(new Color(204, 204, 255));
    }

    void jButton17_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4503),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4503,
                                    dialog.getExpress());
        this.jButton17.setBackground(new Color(204, 204, 255));
    }

    /**
     * Like jButton3, but for display value 4105: seeded from jTextArea2, with the result written
     * back into it.
     */
    void jButton4_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression(jTextArea2.getText(),
                                                        this.dsMap,
                                                        (JFrame) editControl.
                                                        getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.jTextArea2.setText(dialog.getExpress());
        this.propertyExpression.put(4105,
                                    dialog.getExpress());
        jButton4.setBackground(new Color(204, 204, 255));
    }

    /**
     * jButton8 to jButton11 edit font 4301, size 4302, foreground 4303 and background 4413.
     * initProperty disables all four for graph cells.
     */
    void jButton8_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4301),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4301,
                                    dialog.getExpress());
        jButton8.setBackground(new Color(204, 204, 255));
    }

    void jButton9_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4302),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4302,
                                    dialog.getExpress());
        jButton9.setBackground(new Color(204, 204, 255));
    }

    void jButton10_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4303),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4303,
                                    dialog.getExpress());
        jButton10.setBackground(new Color(204, 204, 255));
    }

    void jButton11_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4413),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4413,
                                    dialog.getExpress());
        jButton11.setBackground(new Color(204, 204, 255));
    }

    /**
     * jButton12 to jButton14 edit the WEB keys 4701, 4703 and 4702. jButton13 pairs with 4703 and
     * jButton14 with 4702, matching jTextField3 and jTextField4.
     */
    void jButton12_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4701),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4701,
                                    dialog.getExpress());
        jButton12.setBackground(new Color(204, 204, 255));
    }

    void jButton13_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4703),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4703,
                                    dialog.getExpress());
        jButton13.setBackground(new Color(204, 204, 255));
    }

    void jButton14_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4702),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4702,
                                    dialog.getExpress());
        jButton14.setBackground(new Color(204, 204, 255));
    }

    /**
     * Stores the text as an expression only when the 表达式 radio button is selected. If neither
     * button is selected, as happens after a mixed region, the text is stored as a value.
     */
    void jTextArea1_focusLost(FocusEvent e) {
        if (!jRadioButton2.isSelected()) {
            this.propertyValue.put(4102,
                                   jTextArea1.getText());

        }
        else {
            this.propertyExpression.put(4102,
                                        jTextArea1.getText());

        }
    }

    /**
     * Stores x_getSelectedItem under 4201 each time the combo loses focus, even if the selection
     * did not change.
     */
    void jComboBox1_focusLost(FocusEvent e) {
        this.propertyValue.put(4201,
                               jComboBox1.x_getSelectedItem());
    }

    void jComboBox2_focusLost(FocusEvent e) {
        this.propertyValue.put(4202,
                               jComboBox2.x_getSelectedItem());
    }

    /**
     * Each check-box handler stores a new Boolean of its current state on focus loss; for example,
     * TRUE goes under 4106 when 是否可见 is ticked.
     */
    void jCheckBox1_focusLost(FocusEvent e) {
        this.propertyValue.put(4106,
                               new Boolean(jCheckBox1.isSelected()));
    }

    void jCheckBox2_focusLost(FocusEvent e) {
        this.propertyValue.put(4107,
                               new Boolean(jCheckBox2.isSelected()));
    }

    /**
     * jCheckBox4 writes 4602 and jCheckBox3 below writes 4601, the same crossing as in
     * initProperty.
     */
    void jCheckBox4_focusLost(FocusEvent e) {
        this.propertyValue.put(4602,
                               new Boolean(jCheckBox4.isSelected()));
    }

    void jCheckBox3_focusLost(FocusEvent e) {
        this.propertyValue.put(4601,
                               new Boolean(jCheckBox3.isSelected()));
    }

    void jComboBox3_focusLost(FocusEvent e) {
        this.propertyValue.put(4501,
                               jComboBox3.x_getSelectedItem());
    }

    /**
     * jTextField1 and jTextField2 store their text as Strings under 4502 and 4503, whatever type
     * the original value had.
     */
    void jTextField1_focusLost(FocusEvent e) {
        this.propertyValue.put(4502,
                               jTextField1.getText());
    }

    void jTextField2_focusLost(FocusEvent e) {
        this.propertyValue.put(4503,
                               jTextField2.getText());
    }

    void jCheckBox5_focusLost(FocusEvent e) {
        this.propertyValue.put(4108,
                               new Boolean(jCheckBox5.isSelected()));
    }

    /**
     * The same rule as jTextArea1_focusLost, using jRadioButton6 and key 4105.
     */
    void jTextArea2_focusLost(FocusEvent e) {
        if (!jRadioButton6.isSelected()) {
            this.propertyValue.put(4105,
                                   jTextArea2.getText());
        }
        else {
            this.propertyExpression.put(4105,
                                        jTextArea2.getText());
        }
    }

    /**
     * Stores the selected font family name under 4301, exactly as jComboBox5 reports it.
     */
    void jComboBox5_focusLost(FocusEvent e) {
        this.propertyValue.put(4301,
                               jComboBox5.getSelectedItem());
    }

    /**
     * Parses the selected size string back to an Integer for 4302, so "36" becomes 36. Every
     * listed entry is a plain integer.
     */
    void jComboBox4_focusLost(FocusEvent e) {
        this.propertyValue.put(4302, new Integer( (String)jComboBox4.getSelectedItem()));
    }

    void jCheckBox6_focusLost(FocusEvent e) {
        this.propertyValue.put(4304,
                               new Boolean(jCheckBox6.isSelected()));
    }

    void jCheckBox7_focusLost(FocusEvent e) {
        this.propertyValue.put(4305,
                               new Boolean(jCheckBox7.isSelected()));
    }

    void jCheckBox8_focusLost(FocusEvent e) {
        this.propertyValue.put(4306,
                               new Boolean(jCheckBox8.isSelected()));
    }

    /**
     * The WEB fields store their raw text: jTextArea3 writes 4701, jTextField3 writes 4703 and
     * jTextField4 writes 4702.
     */
    void jTextArea3_focusLost(FocusEvent e) {
        this.propertyValue.put(4701,
                               jTextArea3.getText());
    }

    void jTextField3_focusLost(FocusEvent e) {
        this.propertyValue.put(4703,
                               jTextField3.getText());
    }

    void jTextField4_focusLost(FocusEvent e) {
        this.propertyValue.put(4702,
                               jTextField4.getText());
    }

    /**
     * Refills jList2 according to the category index. Index 0 (常规) and no selection (-1) match no
     * list, so jList2 keeps whatever it last showed.
     */
    void jList1_mouseClicked(MouseEvent e) {
        switch (jList1.getSelectedIndex()) {
        case 0:
            break;
        case 1:
            // Number patterns in DecimalFormat syntax: "#,##0.00" shows 1234.5 as "1,234.50",
            // while "#.00" shows 0.5 as ".50" because # drops a zero integer digit.
            jList2.setListData(new String[] { "#0.00",
                               "#.00",
                               "#.#",
                               "#0.000",
                               "#.000",
                               "#,##0.00",
                               "#,###.00",
                               "#,###.#",
                               "#,##0.000",
                               "#,###.000"
            });
            break;

        case 2:
            // Ten yuan and ten dollar patterns. The symbols are literal prefix characters, so
            // "$#,##0.00" shows 1234.5 as "$1,234.50".
            jList2.setListData(new String[] { "￥#0.00",
                               "￥#.00",
                               "￥#.#",
                               "￥#0.000",
                               "￥#.000",
                               "￥#,##0.00",
                               "￥#,###.00",
                               "￥#,###.#",
                               "￥#,##0.000",
                               "￥#,###.000",

                               "$#0.00",
                               "$#.00",
                               "$#.#",
                               "$#0.000",
                               "$#.000",
                               "$#,##0.00",
                               "$#,###.00",
                               "$#,###.#",
                               "$#,##0.000",
                               "$#,###.000"
            });
            break;

        case 3:
            // Date patterns in SimpleDateFormat syntax: yyyy prints a four-digit year and yy only
            // the last two digits, while 年, 月 and 日 are copied as literal text.
            jList2.setListData(new String[] { "yyyy-MM-dd",
                               "yyyy年MM月dd日",
                               "yyyy/MM/dd",

                               "yy-MM-dd",
                               "yy年MM月dd日",
                               "yy/MM/dd"
            });
            break;

        case 4:
            // The time patterns differ in the hour field: HH counts 0 to 23, kk 1 to 24, hh 1 to
            // 12 and KK 0 to 11, so midnight prints as 00, 24, 12 and 00. A trailing S adds
            // milliseconds.
            jList2.setListData(new String[] { "HH:mm:ss",
                               "HH:mm:ssS",
                               "kk:mm:ss", 
                               "kk:mm:ssS", 

                               "hh:mm:ss", 
                               "hh:mm:ssS", 
                               "KK:mm:ss", 
                               "KK:mm:ssS"
            });
            break;

        case 5:
            // Date-time patterns combine the three date styles above with a 24-hour HH:mm:ss time.
            jList2.setListData(new String[] { "yyyy-MM-dd HH:mm:ss",
                               "yyyy年MM月dd日 HH:mm:ss",
                               "yyyy/MM/dd HH:mm:ss",

                               "yy-MM-dd HH:mm:ss",
                               "yy年MM月dd日 HH:mm:ss",
                               "yy/MM/dd HH:mm:ss"
            });
            break;

        case 6:
            // Percent patterns: DecimalFormat multiplies by 100 for %, so "#0.00%" shows 0.125 as
            // "12.50%".
            jList2.setListData(new String[] { "#0.00%",
                               "#.00%",
                               "#.#%",
                               "#0.000%",
                               "#.000%",
                               "#,##0.00%",
                               "#,###.00%",
                               "#,###.#%",
                               "#,##0.000%",
                               "#,###.000%"
            });
            break;

        case 7:
            // Scientific patterns: "0.##E0" shows 12345 as "1.23E4", while the extra ## before the
            // 0 in "##0.##E0" keeps the exponent a multiple of three, giving "12.3E3".
            jList2.setListData(new String[] { "0.#E0",
                               "0.##E0",
                               "0.###E0",
                               "00.#E0",
                               "00.##E0",
                               "00.###E0",
                               "##0.#E0",
                               "##0.##E0",
                               "##0.###E0"
            });
            break;
        }
    }

    /**
     * Only a double-click copies the selected pattern into jTextField5 and stores it as value
     * 4104; a single click just selects it.
     */
    void jList2_mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            this.jTextField5.setText((String) this.jList2.getSelectedValue());
            this.propertyValue.put(4104,
                                   this.jTextField5.getText());
        }
    }

    /**
     * Records any typed format string under 4104 when the field loses focus.
     */
    void jTextField5_focusLost(FocusEvent e) {
        this.propertyValue.put(4104, this.jTextField5.getText());
    }

    /**
     * jButton18 edits the format expression 4104. A later jList2 double-click writes only to
     * propertyValue, so it leaves this expression in place.
     */
    void jButton18_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4104),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4104,
                                    dialog.getExpress());
        jButton18.setBackground(new Color(204, 204, 255));
    }

    /**
     * Stores the spinner's current value under 4203 on every change, including changes made by
     * initProperty.
     */
    void jSpinner1_stateChanged(ChangeEvent e) {
        this.propertyValue.put(4203, jSpinner1.getValue());
    }

    /**
     * jButton20 and jButton21 edit the slant-line width expression 4414 and colour expression
     * 4415. They stay enabled even when initProperty disables the combos for graph cells.
     */
    void jButton20_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String) propertyExpression.get(4414),
                                                       this.dsMap,
                                                       (JFrame) editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4414,
                                    dialog.getExpress());
        jButton20.setBackground(new Color(204, 204, 255));
    }

    void jButton21_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4415),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4415,
                                    dialog.getExpress());
        jButton21.setBackground(new Color(204, 204, 255));
    }

    /**
     * jButton19 edits the size-adjustment expression 4109 and stays enabled for graph cells.
     */
    void jButton19_actionPerformed(ActionEvent e) {
        DialogExpression dialog = new DialogExpression( (String)propertyExpression.get(4109),
                                                       this.dsMap,
                                                       (JFrame)editControl.
                                                       getTopLevelAncestor());
        dialog.show();

        if (dialog.getOption() != JOptionPane.OK_OPTION) {
            return;

        }
        this.propertyExpression.put(4109,
                                    dialog.getExpress());
        jButton19.setBackground(new Color(204, 204, 255));
    }

    /**
     * jComboBox9 and jComboBox8 store their x_getSelectedItem under 4414 and 4109.
     */
    void jComboBox9_focusLost(FocusEvent e) {
        this.propertyValue.put(4414, this.jComboBox9.x_getSelectedItem());
    }

    void jComboBox8_focusLost(FocusEvent e) {
        this.propertyValue.put(4109, this.jComboBox8.x_getSelectedItem());
    }

    /**
     * jCheckBox9 and jCheckBox10 store new Booleans under 3102 and 2103.
     */
    void jCheckBox9_focusLost(FocusEvent e) {
        this.propertyValue.put(3102,
                               new Boolean(jCheckBox9.isSelected()));
    }

    void jCheckBox10_focusLost(FocusEvent e) {
        this.propertyValue.put(2103,
                               new Boolean(jCheckBox10.isSelected()));
    }
}

/**
 * This class and those below are one-method bridges. Each keeps the dialog in adaptee and forwards
 * its single event to the matching package-private handler.
 */
class DialogPropertyDefine_jBOK_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jBOK_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}

/**
 * Routes Cancel clicks to jButton2_actionPerformed.
 */
class DialogPropertyDefine_jButton2_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton2_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}

/**
 * Routes clicks on the 数据值 radio button; the adapter for jRadioButton2 below does the same for
 * 表达式.
 */
class DialogPropertyDefine_jRadioButton1_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jRadioButton1_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jRadioButton1_actionPerformed(e);
  }
}

class DialogPropertyDefine_jRadioButton2_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jRadioButton2_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jRadioButton2_actionPerformed(e);
  }
}

/**
 * Opens the data-value expression editor through jButton3_actionPerformed.
 */
class DialogPropertyDefine_jButton3_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton3_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton3_actionPerformed(e);
  }
}

class DialogPropertyDefine_jRadioButton5_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jRadioButton5_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jRadioButton5_actionPerformed(e);
  }
}

class DialogPropertyDefine_jRadioButton6_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jRadioButton6_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jRadioButton6_actionPerformed(e);
  }
}

/**
 * Each following action adapter maps one ... button to its handler, and the button number in the
 * class name matches the handler's name.
 */
class DialogPropertyDefine_jButton5_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton5_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton5_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton6_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton6_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton6_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton7_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton7_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton7_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton15_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton15_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton15_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton16_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton16_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton16_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton17_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton17_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton17_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton4_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton4_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton4_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton8_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton8_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton8_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton9_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton9_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton9_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton10_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton10_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton10_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton11_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton11_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton11_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton12_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton12_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton12_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton13_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton13_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton13_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton14_actionAdapter
    implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton14_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton14_actionPerformed(e);
  }
}

/**
 * The focus adapters extend FocusAdapter and override only focusLost, so gaining focus records
 * nothing.
 */
class DialogPropertyDefine_jTextArea1_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jTextArea1_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jTextArea1_focusLost(e);
  }
}

class DialogPropertyDefine_jComboBox1_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jComboBox1_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jComboBox1_focusLost(e);
  }
}

class DialogPropertyDefine_jComboBox2_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jComboBox2_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jComboBox2_focusLost(e);
  }
}

class DialogPropertyDefine_jCheckBox1_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jCheckBox1_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jCheckBox1_focusLost(e);
  }
}

class DialogPropertyDefine_jCheckBox2_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jCheckBox2_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jCheckBox2_focusLost(e);
  }
}

class DialogPropertyDefine_jCheckBox4_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jCheckBox4_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jCheckBox4_focusLost(e);
  }
}

class DialogPropertyDefine_jCheckBox3_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jCheckBox3_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jCheckBox3_focusLost(e);
  }
}

/**
 * Focus bridge for jComboBox3 on the extension tab, which writes key 4501.
 */
class DialogPropertyDefine_jComboBox3_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jComboBox3_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jComboBox3_focusLost(e);
  }
}

class DialogPropertyDefine_jTextField1_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jTextField1_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jTextField1_focusLost(e);
  }
}

class DialogPropertyDefine_jTextField2_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jTextField2_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jTextField2_focusLost(e);
  }
}

class DialogPropertyDefine_jCheckBox5_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jCheckBox5_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jCheckBox5_focusLost(e);
  }
}

class DialogPropertyDefine_jTextArea2_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jTextArea2_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jTextArea2_focusLost(e);
  }
}

class DialogPropertyDefine_jComboBox5_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jComboBox5_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jComboBox5_focusLost(e);
  }
}

/**
 * Focus bridge for the size combo; its handler parses the chosen string into an Integer.
 */
class DialogPropertyDefine_jComboBox4_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jComboBox4_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jComboBox4_focusLost(e);
  }
}

class DialogPropertyDefine_jCheckBox6_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jCheckBox6_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jCheckBox6_focusLost(e);
  }
}

class DialogPropertyDefine_jCheckBox7_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jCheckBox7_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jCheckBox7_focusLost(e);
  }
}

class DialogPropertyDefine_jCheckBox8_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jCheckBox8_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jCheckBox8_focusLost(e);
  }
}

class DialogPropertyDefine_jTextArea3_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jTextArea3_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jTextArea3_focusLost(e);
  }
}

class DialogPropertyDefine_jTextField3_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jTextField3_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jTextField3_focusLost(e);
  }
}

class DialogPropertyDefine_jTextField4_focusAdapter
    extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jTextField4_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jTextField4_focusLost(e);
  }
}

/**
 * Forwards every click on jList1, single or double, to jList1_mouseClicked.
 */
class DialogPropertyDefine_jList1_mouseAdapter extends java.awt.event.MouseAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jList1_mouseAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jList1_mouseClicked(e);
  }
}

/**
 * Forwards clicks on jList2; the handler itself filters for a click count of two.
 */
class DialogPropertyDefine_jList2_mouseAdapter extends java.awt.event.MouseAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jList2_mouseAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jList2_mouseClicked(e);
  }
}


/**
 * Focus bridge for the typed format string in jTextField5.
 */
class DialogPropertyDefine_jTextField5_focusAdapter extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jTextField5_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jTextField5_focusLost(e);
  }
}

class DialogPropertyDefine_jButton18_actionAdapter implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton18_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton18_actionPerformed(e);
  }
}

/**
 * Implements ChangeListener directly, because the spinner reports changes through stateChanged
 * rather than through focus.
 */
class DialogPropertyDefine_jSpinner1_changeAdapter implements javax.swing.event.ChangeListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jSpinner1_changeAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }
  public void stateChanged(ChangeEvent e) {
    adaptee.jSpinner1_stateChanged(e);
  }
}

/**
 * Focus bridge for jComboBox8, which writes key 4109.
 */
class DialogPropertyDefine_jComboBox8_focusAdapter extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jComboBox8_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jComboBox8_focusLost(e);
  }
}

class DialogPropertyDefine_jCheckBox9_focusAdapter extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jCheckBox9_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jCheckBox9_focusLost(e);
  }
}

class DialogPropertyDefine_jButton19_actionAdapter implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton19_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton19_actionPerformed(e);
  }
}

class DialogPropertyDefine_jComboBox9_focusAdapter extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jComboBox9_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jComboBox9_focusLost(e);
  }
}

class DialogPropertyDefine_jButton20_actionAdapter implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton20_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton20_actionPerformed(e);
  }
}

class DialogPropertyDefine_jButton21_actionAdapter implements java.awt.event.ActionListener {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jButton21_actionAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton21_actionPerformed(e);
  }
}

/**
 * Focus bridge for jCheckBox10, which writes column page break 2103.
 */
class DialogPropertyDefine_jCheckBox10_focusAdapter extends java.awt.event.FocusAdapter {
  DialogPropertyDefine adaptee;

  DialogPropertyDefine_jCheckBox10_focusAdapter(DialogPropertyDefine adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jCheckBox10_focusLost(e);
  }
}
