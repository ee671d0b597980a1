/*
 * Shows a modal dialog that edits a private copy of a data source's connection settings and
 * returns the result to the caller. The constructor fills the type list, copies the given object,
 * builds the UI and then calls load() to copy the object's values into the form. save() writes the
 * form back into the copy, including the extended-properties table, which is stored as a string of
 * name=value pairs joined by semicolons. Opening the second tab loads the selected JDBC driver by
 * reflection, lists its properties in the table and then merges in the pairs already saved. OK
 * saves, checks the required fields and records the choice, which the caller reads through
 * getOption() and getDataSource().
 */
package com.evdaren.base.module;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

public class DialogDefineDataSourcePara
extends JDialog
{

  /**
   * Working copy that is edited, never the caller's object. It is set to null when the window is
   * closed.
   */
  private DataSource dataSource;
  private JTextField jTextName = new JTextField();
  private JLabel jLabel2 = new JLabel("数据库类型");
  private JLabel jLabel7 = new JLabel("驱动程序");
  private JLabel jLabel1 = new JLabel("数据源名称");
  private JLabel jLabel3 = new JLabel("数据源URL：注意替换括号中的内容");
  private JLabel jLabel4 = new JLabel("用户");
  private JLabel jLabel5 = new JLabel("口令");
  private JButton jButtonOK = new JButton("确定");
  private JButton jButtonCancel = new JButton("取消");
  private JPanel jPanelOKCancel = new JPanel();
  private JPanel jPanelGeneral = new JPanel();
  private JComboBox jComboBoxDriver = new JComboBox();
  private JComboBox jDBType = new JComboBox();
  private JComboBox jComboBoxURL = new JComboBox();
  private JTextField jTextUser=new JTextField();
  private JPasswordField jPassword=new JPasswordField();
  private JLabel jLabelEncoding=new JLabel("数据编码");
  /**
   * Preset encodings. The combo is made editable in jbInit, so any other encoding name can be
   * typed in.
   */
  private Object[] dbEncoding = {"GBK","iso-8859-1"};
  private JComboBox jDBEncoding=new JComboBox(dbEncoding);
  /**
   * Stays -1 until OK or Cancel sets it to a JOptionPane constant, so closing the window leaves it
   * at -1.
   */
  int m_option=-1;

  /**
   * Sets the driver and URL before the database type. Changing the type fires
   * jDBType_itemStateChanged, which rebuilds both lists but puts back the items that were already
   * selected, so the loaded values are kept.
   */
  private void load(){
    jTextName.setText(dataSource.getSourceName());
    jComboBoxDriver.setSelectedItem(dataSource.getDriverName());
    jComboBoxURL.setSelectedItem(dataSource.getUrlPath());
    // The stored type code is turned into its display name. This matches only because the
    // constructor added the names in code order.
    String dbType=DBTypeEx.getDBName(dataSource.getDBType());
    jDBType.setSelectedItem(dbType);
    jTextUser.setText(dataSource.getUserID());
    jPassword.setText(dataSource.getPassWord());
    jDBEncoding.setSelectedItem(dataSource.getDBEncoding());
    jCBEncodeSQL.setSelected(dataSource.getEncodeSQL());
  }
  /**
   * Returns the same working instance it changes. Callers outside the dialog get a clone through
   * getDataSource().
   */
  private DataSource save(){
    // The ID is taken from the name only once, while no valid ID exists, so renaming an existing
    // source keeps its ID.
    if (!Tools.isValidString(dataSource.getID()))
      dataSource.setID(jTextName.getText());
    dataSource.setSourceName(jTextName.getText());
    // The list index is stored as the type code. This works because item i was added as
    // DBTypeEx.getDBName(i).
    dataSource.setDBType(jDBType.getSelectedIndex());
    dataSource.setDriverName((String)jComboBoxDriver.getSelectedItem());
    dataSource.setUrlPath((String)jComboBoxURL.getSelectedItem());
    dataSource.setUserID(jTextUser.getText());
    dataSource.setPassWord(new String(jPassword.getPassword()));
    dataSource.setDBEncoding((String)jDBEncoding.getSelectedItem());
    dataSource.setEncodeSQL(jCBEncodeSQL.isSelected());

    // Commits any cell that is still being edited, so its value is included in the loop below.
    jTable1.acceptText();
    StringBuffer sb=new StringBuffer();
    // Rows whose name or value is not a valid string are dropped. Rows (a,1),(b,"") give ";a=1",
    // and the first character is then removed, leaving "a=1".
    for (int i=0;i<jTable1.getRowCount();i++){
      String paraName=(String)jTable1.getValueAt(i,0);
      if (Tools.isValidString(paraName)){
        String paraValue=(String)jTable1.getValueAt(i,1);
        if (Tools.isValidString(paraValue))
          sb.append(new StringBuffer(";").append(paraName).append("=").append(paraValue));
      }
    }
    // Every pair that is added is at least ";x=y", so length>1 means at least one pair was
    // written.
    if (sb.length()>1)
      dataSource.setExtendProperties(sb.substring(1));
    else dataSource.setExtendProperties("");
    return dataSource;
  }

  public DialogDefineDataSourcePara(JFrame frame,DataSource dataSource){

    super(frame,"数据源", true);
    mainFrame=frame;

    // Adds the names in code order 0..n-1 before jbInit registers the item listener, so filling
    // the list does not rebuild the driver and URL lists.
    for (int i=0;i<DBTypeEx.getTotalType();i++)
      jDBType.addItem(DBTypeEx.getDBName(i));
    // A null argument starts a new, empty source. Otherwise the copy constructor keeps the
    // caller's object untouched until OK.
    if (dataSource==null)
      this.dataSource=new DataSource();
    else
      this.dataSource=new DataSource(dataSource);
    // jbInit must run before load(), because load() triggers the type listener that jbInit
    // registers.
    jbInit();
    load();
    setSize(450, 380);
    Tools.centerWindow(this);
  }

  private void jbInit() {
    border1 = BorderFactory.createCompoundBorder(BorderFactory.
        createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white,
                          new Color(99, 99, 99), new Color(142, 142, 142)),
        BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.setModal(true);
    getContentPane().setLayout(borderLayout1);
    jButtonOK.setDebugGraphicsOptions(0);
    jButtonOK.setActionCommand("确定");
    jButtonOK.setMnemonic('O');
    jButtonOK.setText("确定(O)");
    jButtonOK.addActionListener(new
                                DialogDefineDataSourcePara_jButtonOK_actionAdapter(this));
    jButtonCancel.setMnemonic('C');
    jButtonCancel.setText("取消(C)");
    jButtonCancel.addActionListener(new
        DialogDefineDataSourcePara_jButtonCancel_actionAdapter(this));
    jTextName.setBorder(BorderFactory.createLoweredBevelBorder());
    jDBType.addItemListener(new DialogDefineDataSourcePara_jDBType_itemAdapter(this));
    jComboBoxURL.setBorder(null);
    jComboBoxURL.setPreferredSize(new Dimension(387, 25));
    jComboBoxURL.setEditable(true);
    jTextUser.setBorder(BorderFactory.createLoweredBevelBorder());
    jPassword.setBorder(BorderFactory.createLoweredBevelBorder());
    jComboBoxDriver.setBorder(null);
    jComboBoxDriver.setPreferredSize(new Dimension(387, 25));
    jComboBoxDriver.setEditable(true);
    jLabel2.setRequestFocusEnabled(true);
    jDBEncoding.setEditable(true);
    // A 2x2 grid filled row by row: the two labels added below form the first row, and the type
    // and encoding combos form the second.
    jPanel2.setLayout(gridLayout1);
    gridLayout1.setColumns(2);
    gridLayout1.setHgap(5);
    gridLayout1.setRows(2);
    jPanel2.setBorder(null);
    jPanel2.setPreferredSize(new Dimension(390, 50));
    jPanel2.setRequestFocusEnabled(true);
    jPanel3.setLayout(gridLayout2);
    gridLayout2.setColumns(2);
    gridLayout2.setHgap(5);
    gridLayout2.setRows(2);
    gridLayout2.setVgap(0);
    jPanelOKCancel.setEnabled(true);
    jPanelOKCancel.setForeground(Color.black);
    jPanelOKCancel.setDebugGraphicsOptions(0);
    jPanelOKCancel.setPreferredSize(new Dimension(387, 45));
    jPanelOKCancel.setLayout(xYLayout1);
    jScrollPane1.setViewportBorder(null);
    jScrollPane1.setAlignmentX((float) 5.0);
    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
    jScrollPane1.setPreferredSize(new Dimension(40, 40));
    jScrollPane1.setVerifyInputWhenFocusTarget(true);
    jPanelExtend.setLayout(borderLayout2);
    jBDel.setMnemonic('D');
    jBDel.setText("删除(D)");
    jBDel.addActionListener(new
                            DialogDefineDataSourcePara_jBDel_actionAdapter(this));
    jBAdd.setMnemonic('A');
    jBAdd.setText("增加(A)");
    jBAdd.addActionListener(new
                            DialogDefineDataSourcePara_jBAdd_actionAdapter(this));
    jPanel4.setLayout(verticalFlowLayout1);
    jTabbedPaneAttr.addChangeListener(new
                                      DialogDefineDataSourcePara_jTabbedPaneAttr_changeAdapter(this));
    jCBEncodeSQL.setText("转换SQL编码");

    jPanelGeneral.add(jLabel1, null);
    jPanelGeneral.add(jTextName, null);
    jPanelGeneral.add(jPanel2, null);
    jPanel2.add(jLabel2, null);
    jPanel2.add(jLabelEncoding, null);
    jPanel2.add(jDBType, null);
    jPanel2.add(jDBEncoding, null);
    jPanelGeneral.add(jLabel7);
    jPanelGeneral.add(jComboBoxDriver);
    jPanelGeneral.add(jLabel3, null);
    jPanelGeneral.add(jComboBoxURL, null);
    jPanelGeneral.add(jPanel3, null);
    jPanel3.add(jLabel4, null);
    jPanel3.add(jLabel5, null);
    jPanel3.add(jTextUser, null);
    jPanel3.add(jPassword, null);
    getContentPane().add(jPanelOKCancel,  BorderLayout.SOUTH);
    jPanelGeneral.setLayout(vFlowLayout1);
    jPanelOKCancel.add(jButtonOK, new XYConstraints(7, 8, 79, 26));
    jPanelOKCancel.add(jButtonCancel, new XYConstraints(88, 8, 79, 26));
    jPanelOKCancel.add(jCBEncodeSQL, new XYConstraints(220, 8, -1, -1));
    getContentPane().add(jTabbedPaneAttr, BorderLayout.CENTER);
    jTabbedPaneAttr.add(jPanelGeneral, "  常规属性  ");
    jTabbedPaneAttr.add(jPanelExtend, "  扩展属性  ");
    jPanelExtend.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTable1, null);
    jPanelExtend.add(jPanel4, BorderLayout.EAST);
    jPanel4.add(jBAdd, null);
    jPanel4.add(jBDel, null);

    // The required column is filled from the driver's metadata, so the user cannot edit it.
    jTable1.setColumnEnable("是否必须",false);
    jTable1.getColumn("是否必须").setMaxWidth(70);
    jTable1.getColumn("参数名称").setPreferredWidth(70);

    // Pressing Enter anywhere in the dialog triggers OK.
    this.getRootPane().setDefaultButton(jButtonOK);
    jButtonOK.requestFocus();
    setResizable(true);
    this.addWindowListener(new DialogDefineDataSourcePara_WindowAdapter(this));
  }

  /**
   * Closing the window clears the working copy and leaves m_option at -1.
   */
  void this_windowClosing(WindowEvent e) {
    dataSource=null;
    this.dispose();
  }

  /**
   * Replaces the driver and URL lists with sample entries for the chosen type. Both combos are
   * editable, so the previous text is selected again even when it is not among the new samples.
   */
  void jDBType_itemStateChanged(ItemEvent e) {
    int dbType=DBTypeEx.getDBType((String)jDBType.getSelectedItem());
    String[] driverName=DBTypeEx.getDBSampleDriver(dbType);
    Object oldURL=jComboBoxDriver.getSelectedItem();
    jComboBoxDriver.removeAllItems();
    for (int i=0;i<driverName.length;i++)
      jComboBoxDriver.addItem(driverName[i]);
    jComboBoxDriver.setSelectedItem(oldURL);

    driverName=DBTypeEx.getDBSampleURL(dbType);
    oldURL=jComboBoxURL.getSelectedItem();
    jComboBoxURL.removeAllItems();
    for (int i=0;i<driverName.length;i++)
      jComboBoxURL.addItem(driverName[i]);
    jComboBoxURL.setSelectedItem(oldURL);
  }

  JFrame mainFrame;
  VFlowLayout vFlowLayout1 = new VFlowLayout();
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel3 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTabbedPaneAttr = new JTabbedPane();
  JPanel jPanelExtend = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  JButton jBAdd = new JButton();
  JPanel jPanel4 = new JPanel();
  JButton jBDel = new JButton();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  Border border1;
  JTableEx jTable1 = new JTableEx("参数名称,参数值,是否必须");
  XYLayout xYLayout1 = new XYLayout();
  JCheckBox jCBEncodeSQL = new JCheckBox();
  /**
   * save() runs before the checks, so the working copy is updated even when a check fails. Only
   * the copy is affected, and the dialog stays open with the error shown.
   */
  void jButtonOK_actionPerformed(ActionEvent e) {
    try {
      this.save();
      // The checks run in order: name, user, URL, driver. The first empty one stops the rest.
      if (!Tools.isValidString(dataSource.getSourceName()))
        throw new Exception("数据源名不能为空！");
      if (!Tools.isValidString(dataSource.getUserID()))
        throw new Exception("用户名不能为空！");
      if (!Tools.isValidString(dataSource.getUrlPath()))
        throw new Exception("数据源不能为空！");
      if (!Tools.isValidString(dataSource.getDriverName()))
        throw new Exception("驱动程序不能为空！");
      m_option = JOptionPane.OK_OPTION;
      this.dispose();
    }catch(Exception exc){
      Tools.showException(exc);
    }
  }

  void jButtonCancel_actionPerformed(ActionEvent e) {
    m_option = JOptionPane.CANCEL_OPTION;
    this.dispose();
  }

  public int getOption(){
    return m_option;
  }

  /**
   * Returns a clone, so later edits in the dialog do not change the object handed out.
   */
  public DataSource getDataSource(){
    return (DataSource)dataSource.clone();
  }
  /**
   * Works only when the extended tab (index 1) is selected. With no driver or URL chosen, the
   * table is left as it is.
   */
  void jTabbedPaneAttr_stateChanged(ChangeEvent e) {
    try{
      int index=jTabbedPaneAttr.getSelectedIndex();
      if (index==1){
        String driverName=(String)jComboBoxDriver.getSelectedItem();
        if (driverName==null) return;
        String urlPath=(String)jComboBoxURL.getSelectedItem();
        if (urlPath==null) return;

        // The driver class must be on the classpath and have a public no-arg constructor.
        // Otherwise the exception is caught below and shown.
        Class driverClass=Class.forName(driverName);
        Driver driverInstance=(Driver)driverClass.newInstance();
        Properties prop=new Properties();
        DriverPropertyInfo[] driverPropertyInfo=driverInstance.getPropertyInfo(urlPath,prop);
        int totalCount=-1;
        // The table is rebuilt only when the driver reports more than two properties. The first
        // loop counts the rows needed, leaving out user and password (case-insensitive), because
        // the general tab already holds those.
        if (driverPropertyInfo.length>2){
          int rowCount=0;
          for (int i=0;i<driverPropertyInfo.length;i++)
            if (!(driverPropertyInfo[i].name.equalsIgnoreCase("user") || driverPropertyInfo[i].name.equalsIgnoreCase("password"))) rowCount++;
          jTable1.data.setRowCount(rowCount);
          for (int i=0;i<driverPropertyInfo.length;i++){
            if (!(driverPropertyInfo[i].name.equalsIgnoreCase("user") || driverPropertyInfo[i].name.equalsIgnoreCase("password"))){
              // Starts at -1 and is raised before use, so the first kept property goes to row 0.
              totalCount++;
              jTable1.data.setValueAt(driverPropertyInfo[i].name,totalCount,0);
              String requried=(driverPropertyInfo[i].required?"是":"");
              jTable1.data.setValueAt(requried,totalCount,2);
            }
          }
        }
        // The saved pairs come from the working copy, which only save() updates. They fill the
        // value column of matching rows, and names the driver did not report are added as new
        // rows.
        String extPro=dataSource.getExtendProperties();
        if (!Tools.isValidString(extPro)) extPro="";
        StringTokenizer st=new StringTokenizer(extPro,";");
        while (st.hasMoreTokens()){
          String tmp=st.nextToken();
          // Splits at the first '=', so "k=a=b" gives name "k" and value "a=b". A token with no
          // '=' makes substring throw, and the catch below shows that error.
          int pos=tmp.indexOf("=");
          String para=tmp.substring(0,pos);
          String val=tmp.substring(pos+1);
          int row=Tools.findValueInTable(jTable1,para,0);
          if (row==-1) {
            row=jTable1.addRow();
            jTable1.data.setValueAt(para,row,0);
            jTable1.data.setValueAt(val,row,1);
          }else
            jTable1.data.setValueAt(val,row,1);
        }
      }
    }catch(Exception exc){
      Tools.showException(exc);
    }
  }

  /**
   * Writes the whole form, not only the table, back into the working copy.
   */
  void jTable1_focusLost(FocusEvent e) {
    save();
  }

  void jBAdd_actionPerformed(ActionEvent e) {
    jTable1.addRow();
  }

  void jBDel_actionPerformed(ActionEvent e) {
    // Commits a pending cell edit before the row is removed, so the edit does not land on another
    // row.
    jTable1.acceptText();
    int row=jTable1.removeCurrentRow();
    jTable1.clearSelection();
    // Selects the row index that removeCurrentRow returned, so the user can keep deleting.
    jTable1.selectRow(row);
  }
}
