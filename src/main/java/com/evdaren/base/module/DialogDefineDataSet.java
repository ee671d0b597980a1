/*
 * Provides a modal dialog for editing a list of data set definitions as table rows, and serialises
 * them back to text. setDataSetString parses the text into dscs and calls load, which puts one row
 * per data set into jTable1; column 4 carries a HashMap of argument and paging settings, and
 * column 6 carries a field-title List. The Edit, Chinese-name and convert buttons open a
 * sub-dialog chosen by the row's numeric type and write the result back into the row. On OK, save
 * rebuilds dscs from the rows. getDataSetString then returns that text and getOption returns
 * OK_OPTION.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.swing.JTableExListener;
import com.evdaren.base.swing.JTextAreaEditor;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.DialogInputText;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Receives jTable1's mouse events through JTableExListener. Of these, only double-click does
 * anything.
 */
public class DialogDefineDataSet extends JDialog implements JTableExListener {
  JFrame       parentWin;
  BorderLayout borderLayout1   = new BorderLayout();
  /**
   * Holds the parsed definitions. load reads from it, and save clears and refills it, so
   * getDataSetString reflects the table only after a successful save.
   */
  DataSetConfigs dscs          = new DataSetConfigs("");
  JPanel       jPanel1         = new JPanel();
  VFlowLayout  vFlowLayout1    = new VFlowLayout();
  JButton      jButtonOK       = new JButton();
  JButton      jBCancel        = new JButton();
  JButton      jBAdd           = new JButton();
  JButton      jBDel           = new JButton();
  /**
   * The seven column headers fix the model indexes used throughout: 0 name, 1 definition, 2 type
   * name, 3 data source, 4 parameter map, 5 cache flag, 6 field-title list.
   */
  JTableEx     jTable1         = new JTableEx("名称,定义,类型,数据源,参数,缓存,中文标题");
  JScrollPane  jScrollPane1    = new JScrollPane();

  /**
   * Stays -1 until OK or Cancel sets it. Closing the window through the window adapter disposes
   * the dialog without changing it.
   */
  protected int m_option       = -1;
  public int getOption() { return m_option; }

  JButton      jBedit          = new JButton();
  boolean      useSchema       = false;
  JLabel       jLabel1         = new JLabel();
  JButton      jBText          = new JButton();
  JButton      jBConvert2BuildIn = new JButton();

  public void clicked(int iState, int row, int col, int colx, MouseEvent evt) {
  }

  public void rightClicked(int iState, int row, int col, int colx, MouseEvent evt) {
  }

  public void doubleClicked(int iState, int row, int col, int colx, MouseEvent evt) {
    // Opens a text dialog on the clicked cell's current string. A non-zero option from that dialog
    // leaves the cell unchanged.
    String s = (String)jTable1.data.getValueAt(row, col);
    DialogInputText dlg = new DialogInputText(parentWin);
    dlg.setText(s);
    dlg.show();
    if (dlg.getOption() != 0)
      return;
    jTable1.acceptText();
    // The new text is written straight into the model at the clicked row and column, between two
    // acceptText calls on the table.
    jTable1.data.setValueAt(dlg.getText(), row, col);
    jTable1.acceptText();
  }

  public void rowfocusChanged(int oldRow, int newRow) { }

  /**
   * Fills one row per name returned by getDataSetNames. A null SQL or data source name is not
   * written, so those cells keep whatever value setRowCount gave them.
   */
  private void load()
  {
    String sNames[] = dscs.getDataSetNames();
    jTable1.data.setRowCount(sNames.length);
    for (int i = 0; i < sNames.length; i++) {
      DataSetConfig dsc = dscs.get(sNames[i]);
      jTable1.data.setValueAt(dsc.getName(), i, 0);
      String s = dsc.getSQL();
      if (s != null)
        jTable1.data.setValueAt(s, i, 1);
      jTable1.data.setValueAt(DataSetConfig.getSqlTypeName(dsc.getSQLType()), i, 2);
      s = dsc.getDataSourceName();
      if (s != null)
        jTable1.data.setValueAt(s, i, 3);
      // Packs every argument, count-query, row-range, class and index setting into one map in the
      // hidden column 4. save unpacks this map key by key, so the key names here and there must
      // match.
      HashMap hm = new HashMap();
      hm.put("args", dsc.getSqlArguments());
      hm.put("types", dsc.getArgumentTypes());
      hm.put("countArgs", dsc.getSqlArgumentsCount());
      hm.put("countTypes", dsc.getArgumentTypesCount());
      hm.put("countSql", dsc.getCountSql());
      
      hm.put("beginrow", dsc.getBeginRow());
      hm.put("endrow", dsc.getEndRow());
      hm.put("classname", dsc.getClassName());
      hm.put("indexCols", dsc.getIndexCols());
      hm.put("indexIsUnique", dsc.getIndexIsUnique());
      hm.put("indexSorted", dsc.getIndexSorted());
      jTable1.data.setValueAt(hm, i, 4);
      jTable1.data.setValueAt(boolToString( dsc.ifNeedCached() ), i, 5);
      jTable1.data.setValueAt(dsc.getFieldTextList(), i, 6);
    }
    // Selects the first row, so the Edit and Chinese-name buttons have a row to act on without a
    // click.
    if (jTable1.getRowCount() > 0)
      jTable1.setRowSelectionInterval(0, 0);
  }

  /**
   * Maps the cache flag to the two strings offered by the cache column's combo box. stringToBool
   * reverses it, and any string other than 需要 reads as false.
   */
  String boolToString(boolean b) {
    if (b) return "需要";
    return "不要";
  }

  boolean stringToBool(String s) {
    return s.equalsIgnoreCase("需要");
  }

  /**
   * Rebuilds dscs from every table row and returns false if a row fails validation. dscs is
   * cleared before the loop, so a failed save leaves it holding only the rows before the failing
   * one.
   */
  private boolean save() {
    HashSet names = new HashSet();

    int rows = jTable1.getRowCount();
    // Commits any in-progress cell edit before the row values are read. rows is taken before this
    // call.
    jTable1.acceptText();

    dscs.clear();

    for (int i = 0; i < rows; i++) {
      // 名称
      String name = (String)jTable1.data.getValueAt(i, 0);
      // A row with an empty or missing name is skipped silently and is not saved.
      if (!Tools.isValidString(name))
        continue;
      // Names are compared exactly through a HashSet, so "ds1" and "DS1" both pass. This differs
      // from jBAdd, which compares without regard to case.
      if (names.contains(name)) {
        JOptionPane.showMessageDialog(null, "重复的数据源名称："+name);
        return false;
      }
      names.add(name);

      DataSetConfig dsc = new DataSetConfig();
      dsc.setName(name);

      // sql
      String sql = (String)jTable1.data.getValueAt(i, 1);
      if (sql != null)
        dsc.setSQL(sql);

      
      // 类型
      int iType = DataSetConfig.getSqlType((String)jTable1.data.getValueAt(i, 2));
      dsc.setSQLType(iType);

      // ds
      String ds = (String)jTable1.data.getValueAt(i, 3);
      // Type 9 is the one type that needs a data source name. The message calls it OLAP.
      if (iType == 9 && !Tools.isValidString(ds)) {
        JOptionPane.showMessageDialog(null, "OLAP数据集类型必须指定数据源名称。");
        return false;
      }
      if (ds != null)
        dsc.setDataSourceName(ds);

      // params
      Object obj = jTable1.data.getValueAt(i, 4);
      if (obj != null) {
        HashMap hm = (HashMap) obj;
        dsc.setSQLArguments((String[]) hm.get("args"));
        dsc.setArgumentTypes((int[]) hm.get("types"));
        dsc.setCountSql((String) hm.get("countSql"));
        // Count-query arguments and types are copied only for type 4, whose editor is the paged
        // dialog that fills them. countSql itself is copied for every type.
        if (iType == 4) {
          dsc.setSQLArgumentsCount((String[]) hm.get("countArgs"));
          dsc.setArgumentTypesCount((int[]) hm.get("countTypes"));
        }

        dsc.setBeginRow((String) hm.get("beginrow"));
        dsc.setEndRow((String) hm.get("endrow"));        
  
        dsc.setClassName((String) hm.get("classname"));
        dsc.setIndexCols((String[]) hm.get("indexCols"));
        dsc.setIndexIsUnique((Boolean)hm.get("indexIsUnique"));
        dsc.setIndexSorted((Boolean)hm.get("indexSorted"));
      }

      // 缓存
      String cache = (String)jTable1.data.getValueAt(i, 5);
      dsc.setNeedCached( stringToBool(cache) );

      // 中文标题
      obj = jTable1.data.getValueAt(i, 6);
      // Column 6 is cast to List without a check. jBAdd seeds it with an empty ArrayList, and load
      // fills it from getFieldTextList.
      dsc.setFieldTextList( (List)obj );

      dscs.put(dsc);
    } //for loop

    return true;
  }

  public String getDataSetString() {
    return dscs.toString();
  }
  /**
   * Replaces the whole configuration with a fresh parse of the given text and reloads the table
   * from it.
   */
  public void setDataSetString(String sDataSetDefine) {
    dscs = new DataSetConfigs(sDataSetDefine);
    load();
  }

  /**
   * Builds a modal dialog. to_schema is kept in useSchema and passed only to the SQL editor of
   * type 1. Any error during setup is shown to the user instead of thrown, so the dialog can still
   * appear partly built.
   */
  public DialogDefineDataSet(JFrame parent, boolean to_schema) {
    super(parent, true);
    useSchema = to_schema;
    try {
      parentWin = parent;
      jbInit();
      setSize(600, 480);
      Tools.centerWindow(this);
      getRootPane().setDefaultButton(jButtonOK);
      jButtonOK.requestFocus();
    }
    catch(Throwable e) {
      Tools.showException(e);
    }
  }

  private void jbInit() throws Throwable {
    this.setTitle("数据集设置");
    this.getContentPane().setLayout(borderLayout1);
    this.setModal(true);
    jPanel1.setLayout(vFlowLayout1);
    jButtonOK.setToolTipText("");
    jButtonOK.setText("确定(O)");
    jButtonOK.addActionListener(new DialogDefineDataSet_jButtonOK_actionAdapter(this));
    jButtonOK.setMnemonic('O');
    jBCancel.setMnemonic('C');
    jBCancel.setText("取消(C)");
    jBCancel.addActionListener(new DialogDefineDataSet_jBCancel_actionAdapter(this));
    jBAdd.setAlignmentX((float) 0.0);
    jBAdd.setAlignmentY((float) 5.0);
    jBAdd.setMnemonic('A');
    jBAdd.setText("增加(A)");
    jBAdd.addActionListener(new DialogDefineDataSet_jBAdd_actionAdapter(this));
    jBDel.setMnemonic('D');
    jBDel.setText("删除(D)");
    jBDel.addActionListener(new DialogDefineDataSet_jBDel_actionAdapter(this));
    jBedit.setMnemonic('E');
    jBedit.setText("编辑(E)");
    jBedit.addActionListener(new DialogDefineDataSet_jBedit_actionAdapter(this));
    jLabel1.setIconTextGap(4);
    jLabel1.setText("  ");
    jBText.setText("中文名");
    jBText.addActionListener(new DialogDefineDataSet_jBText_actionAdapter(this));
    jBConvert2BuildIn.setMnemonic('B');
    jBConvert2BuildIn.setText("转为内建");
    jBConvert2BuildIn.setEnabled(false);
    jBConvert2BuildIn.setActionCommand("");
    jBConvert2BuildIn.addActionListener(new DialogDefineDataSet_jBConvert2BuildIn_actionAdapter(this));
    this.getContentPane().add(jPanel1, BorderLayout.EAST);
    jPanel1.add(jButtonOK, null);
    jPanel1.add(jBCancel, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jBAdd, null);
    jPanel1.add(jBedit, null);
    jPanel1.add(jBDel, null);
    jPanel1.add(jBText, null);
    jPanel1.add(jBConvert2BuildIn, null);
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    // Hiding 参数 and 中文标题 removes them from view only. load, save and the button handlers still
    // read them by model index 4 and 6.
    jTable1.getColumn("定义").setCellEditor(new JTextAreaEditor(jTable1, false));
    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jTable1.setRowHeight(20);
    jTable1.hideColumn("参数");
    jTable1.hideColumn("中文标题");
    jTable1.addTableExListener(this);
    // type
    JComboBox cbx = new JComboBox();
    cbx.addItem(DataSetConfig.getSqlTypeName(1));
    cbx.addItem(DataSetConfig.getSqlTypeName(2));
    cbx.addItem(DataSetConfig.getSqlTypeName(3));
    cbx.addItem(DataSetConfig.getSqlTypeName(4));
    cbx.addItem(DataSetConfig.getSqlTypeName(5));
    cbx.addItem(DataSetConfig.getSqlTypeName(6));
    cbx.addItem(DataSetConfig.getSqlTypeName(7));
    cbx.addItem(DataSetConfig.getSqlTypeName(8));
    cbx.addItem(DataSetConfig.getSqlTypeName(9));
    DefaultCellEditor ce = new DefaultCellEditor(cbx);
    jTable1.getColumn("类型").setCellEditor(ce);
    // need cache
    cbx = new JComboBox();
    cbx.addItem("需要");
    cbx.addItem("不要");
    ce = new DefaultCellEditor(cbx);
    jTable1.getColumn("缓存").setCellEditor(ce);

    int w = 1000;
    jTable1.getColumn("名称").setMaxWidth(w);
    jTable1.getColumn("类型").setMaxWidth(70);
    jTable1.getColumn("定义").setMaxWidth(w);
    jTable1.getColumn("缓存").setMaxWidth(50);
    w = 40;
    jTable1.getColumn("名称").setPreferredWidth(w+20);
    jTable1.getColumn("定义").setPreferredWidth(w*6);

    // data source
    cbx = new JComboBox();
    cbx.setEditable(true);
    DataSourceListModel dslm = new DataSourceListModel(null, null);
    for (Enumeration e = dslm.elements(); e.hasMoreElements(); ) {
      DataSource ds = (DataSource)e.nextElement();
      cbx.addItem(ds.getSourceName());
    }
    ce = new DefaultCellEditor(cbx);
    jTable1.getColumn("数据源").setCellEditor(ce);

    jScrollPane1.getViewport().add(jTable1, null);
    addWindowListener(new DialogDefineDataSet_this_windowAdapter(this));
  }

  void jBDel_actionPerformed(ActionEvent e) {
    jTable1.deleteSelectedRows();
  }

  /**
   * Finds the smallest n from 1 up such that no row is named "ds"+n, ignoring case. For example,
   * with rows ds1 and DS2, n=1 and n=2 each hit a match and break the inner loop early, and n=3
   * runs it to rowCount and ends the search.
   */
  void jBAdd_actionPerformed(ActionEvent e) {
    jButtonOK.setEnabled(true);
    int newID = 0;
    int rowCount = jTable1.getRowCount();
    NEXTID_LOOP:
    while (true) {
      newID++;
      int i = 0;
      for(i = 0; i < rowCount; i++) {
        String idx = (String)jTable1.getValueAt(i, 0);
        if (idx.equalsIgnoreCase("ds"+Integer.toString(newID)))
          break;
      }
      if (i >= rowCount)
        break NEXTID_LOOP;
    }

    int row = jTable1.addRow();
    jTable1.clearSelection();
    jTable1.data.setValueAt("ds"+Integer.toString(newID), row, 0);
    // New rows get the type name for code -1, the cache value 不要 and an empty title list. The
    // hidden parameter column is not set here.
    jTable1.data.setValueAt(DataSetConfig.getSqlTypeName(-1), row, 2);
    jTable1.data.setValueAt("不要", row, 5);
    jTable1.data.setValueAt(new ArrayList(), row, 6);
    jTable1.selectRow(row);
  }

  /**
   * Closes with OK only if save succeeds. On a duplicate name or a type 9 row without a data
   * source, the dialog stays open after the message.
   */
  void jButtonOK_actionPerformed(ActionEvent e) {
    if (!save())
      return;
    m_option = JOptionPane.OK_OPTION;
    this.dispose();
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    m_option = JOptionPane.CANCEL_OPTION;
    this.dispose();
  }

  /**
   * Holds the count query of the paged type 4 between the values read before its editor opens and
   * the values read after it closes.
   */
  protected String countSql;
  /**
   * Opens the editor matching the selected row's type, then writes columns 1 and 4 back. Types 2
   * to 6 return on cancel and leave the row untouched. Types 1, 7, 8 and 9 fall through on cancel
   * and write back the unchanged values.
   */
  void jBedit_actionPerformed(ActionEvent e) {
    jTable1.acceptText();
    if (jTable1.getRowCount() == 0)
      return;
    int sel = jTable1.getSelectedRow();
    if (sel == -1 || !Tools.isValidString(jTable1.getValueAt(sel, 0))) {
      JOptionPane.showMessageDialog(this, "请选择要编辑的数据行。");
      return;
    }
    Object objType = jTable1.data.getValueAt(sel, 2);
    int sqlType = DataSetConfig.getSqlType( (String)objType );

    String sql = (String)jTable1.data.getValueAt(sel, 1);
    // hm may be null for a row added by jBAdd. Type 4 checks for this before reading countSql.
    HashMap hm = (HashMap)jTable1.data.getValueAt(sel, 4);

    String dstype = "";
    String ext = "";
    switch (sqlType) {
      case 1:
        DialogSqlEditor sqlEditor = new DialogSqlEditor(parentWin, DataSourceListModel.getActiveDS(),useSchema);
        if (Tools.isValidString(sql))
          sqlEditor.setSql(sql);
        sqlEditor.setParam(hm);
        sqlEditor.show();
        // A null SQL from an accepted editor leaves the row untouched. A cancelled editor still
        // reaches the write-back with the original sql and hm.
        if (sqlEditor.getOption() == JOptionPane.OK_OPTION) {
          sql = sqlEditor.getSql();
          hm = sqlEditor.getParam();
          if (sql == null)
            return;
        }
        break;
      case 2:
      case 3:
        DialogInputString dialogInputString = new DialogInputString(parentWin, true);
        if (sqlType == 2) {
          dialogInputString.setTitle("复杂SQL编辑");
        } else {
          dialogInputString.setTitle("存储过程编辑");
          // Type 3 uses the same string dialog as type 2, with a stored-procedure title and the
          // procedure tips shown on its argument panel.
          dialogInputString.args.showProcTips();
        }
        dialogInputString.setString(sql);
        dialogInputString.setParam(hm);
        dialogInputString.show();
        if (dialogInputString.getOption() != JOptionPane.OK_OPTION)
          return;
        sql = dialogInputString.getString();
        hm = dialogInputString.getParam();
        break;
      case 4:
        DialogInputStringPage dialogInputStringPage = new DialogInputStringPage(parentWin, true);
        dialogInputStringPage.setTitle("分页报表编辑");
        dialogInputStringPage.setString(sql);
        // The paged editor takes both the main and the count query. Both parameter sets are read
        // from and returned into the same hm, whose countSql key holds the count query.
        countSql = hm != null ? (String) hm.get("countSql") : null;
        dialogInputStringPage.setCountString(countSql);
        dialogInputStringPage.setParam(hm);
        dialogInputStringPage.setCountParam(hm);
        dialogInputStringPage.show();
        if (dialogInputStringPage.getOption() != JOptionPane.OK_OPTION)
          return;
        sql = dialogInputStringPage.getString();
        countSql = dialogInputStringPage.getCountString();
        hm = dialogInputStringPage.getParam();
        HashMap cm = dialogInputStringPage.getCountParam();
        // The count parameters are merged into the main map, so entries in cm replace any entries
        // in hm with the same key.
        hm.putAll( cm );
        hm.put("countSql", countSql);
        break;
      case 5:
        // Type 5 sets dstype and the prompt, then falls through. Because dstype is then non-empty,
        // type 6's defaults below are skipped. Type 6 entered directly starts with an empty dstype
        // and gets the xml values.
        dstype = "txt";
        ext = "请输入文本数据源名称：";
        // falls through to the file dialog
      case 6:
        if (!Tools.isValidString(dstype)) {
          dstype = "xml";
          ext = "请输入XML数据源名称：";
        }
        DialogInputFile dialogInputFile = new DialogInputFile(parentWin, ext, dstype);
        dialogInputFile.setFile(sql);
        dialogInputFile.show();
        if (dialogInputFile.getOption() != JOptionPane.OK_OPTION)
          return;
        // For file types the definition column holds the file returned by the dialog. hm is
        // written back unchanged.
        sql = dialogInputFile.getFile();
        break;
      case 7:
        DialogDefineDataSetCustom customDs = new DialogDefineDataSetCustom(parentWin);
        if (Tools.isValidString(sql))
          customDs.set(sql);
        customDs.show();
        int o = customDs.getOption();
        if (o != JOptionPane.OK_OPTION)
          break;
        sql = customDs.get();
        if (sql == null)
          return;
        break;
      case 8:
        DialogDataSetBuildIn buildInDs = new DialogDataSetBuildIn(parentWin);
        if (Tools.isValidString(sql))
          buildInDs.set(sql);
        buildInDs.show();
        int buildInOption = buildInDs.getOption();
        if (buildInOption != JOptionPane.OK_OPTION)
          break;
        sql = buildInDs.get();
        if (sql == null)
          return;
        break;
      case 9:
        // An existing definition is parsed as a Segment, and its dstype entry picks the editor,
        // defaulting to cube retrieve. Only a new, empty definition asks for the type, and
        // cancelling that question returns without changes.
        String esstype = OLAPSessionFactory.ESSBASE_TYPE_CUBE_RETRIEVE;
        if (Tools.isValidString(sql)) {
          Segment s = new Segment(sql);
          esstype = Tools.isValidString(s.get("dstype")) ? s.get("dstype") : esstype;
        } else {
          DialogEssDSType dialogDSType = new DialogEssDSType(parentWin);
          dialogDSType.show();
          if (dialogDSType.getOption() != JOptionPane.OK_OPTION) {
            return;
          }
          esstype = dialogDSType.getEssDSType();
        }
        // The cube-retrieve type opens the data set editor, and every other OLAP type opens the
        // dimension editor. Both take and return the whole definition string.
        if (esstype.equalsIgnoreCase(OLAPSessionFactory.ESSBASE_TYPE_CUBE_RETRIEVE)) {
          DialogOlapDataSet essdataset = new DialogOlapDataSet(parentWin);
          if (Tools.isValidString(sql))
            essdataset.set(sql);
          essdataset.show();
          int option = essdataset.getOption();
          if (option != JOptionPane.OK_OPTION)
            break;
          sql = essdataset.get();
          if (sql == null)
            return;
        } else {
          DialogOlapDimSet essDimSet = new DialogOlapDimSet(parentWin);
          if (Tools.isValidString(sql))
            essDimSet.set(sql);
          essDimSet.show();
          int option = essDimSet.getOption();
          if (option != JOptionPane.OK_OPTION)
            break;
          sql = essDimSet.get();
          if (sql == null)
            return;
        }
        break;
      // Other type codes, such as the -1 given to new rows, open no editor and write the current
      // values back unchanged.
      default:
        break;
    }

    jTable1.data.setValueAt(sql, sel, 1);
    jTable1.data.setValueAt(hm, sel, 4);
  }

  /**
   * Edits the field-title list in column 6 for the selected row. Type 8 rows are refused with a
   * message, and the list is replaced only when the dialog returns OK.
   */
  void jBText_actionPerformed(ActionEvent e) {
    jTable1.acceptText();
    if (jTable1.getRowCount() == 0)
      return;
    int sel = jTable1.getSelectedRow();
    if (sel == -1 || !Tools.isValidString(jTable1.getValueAt(sel, 0))) {
      JOptionPane.showMessageDialog(this, "请选择要设置中文标题的数据集。");
      return;
    }
    Object objType = jTable1.data.getValueAt(sel, 2);
    int sqlType = DataSetConfig.getSqlType( (String)objType );
    if (sqlType == 8) {
      JOptionPane.showMessageDialog(this, "内建数据集没必要设置中文名称,直接修改字段内建数据集的字段名称。");
      return;
    }
    String sql          = (String)jTable1.data.getValueAt(sel, 1);
    DialogDefineDataSetText dlg = new DialogDefineDataSetText(parentWin);
    dlg.set(sql, (List)jTable1.data.getValueAt(sel, 6) );
    dlg.show();
    if (dlg.getOption() == JOptionPane.OK_OPTION) {
      jTable1.data.setValueAt(dlg.get(), sel, 6);
    }
  }

  /**
   * Runs only after enableConvert2BuildIn, because the button is created disabled. The selected
   * row must be named and not already type 8.
   */
  void jBConvert2BuildIn_actionPerformed(ActionEvent e) {
    if (jTable1.getRowCount() == 0)
      return;
    int sel = jTable1.getSelectedRow();
    if (sel == -1 || !Tools.isValidString(jTable1.getValueAt(sel, 0))) {
      JOptionPane.showMessageDialog(this, "请选择要转换为内建数据集的数据集。");
      return;
    }
    Object objType = jTable1.data.getValueAt(sel, 2);
    int sqlType = DataSetConfig.getSqlType((String)objType);
    if (sqlType == 8) {
      JOptionPane.showMessageDialog(this, "您选择的数据集已经是内建数据集。");
      return;
    }

    // Saves the whole table first, so dscs holds this row's current settings under its name. If
    // the save fails, the convert stops and the table is unchanged.
    if (!save())
      return;

    String name = (String)jTable1.data.getValueAt(sel, 0);
    DataSetConfig dsc = dscs.get(name);
    // An empty or missing result leaves the row as it was. Otherwise the row's definition is
    // replaced and its type set to 8, which takes effect in dscs on the next save.
    String sql = calcBuildIn(dsc, false);
    if (!Tools.isValidString(sql))
      return;

    jTable1.data.setValueAt(sql, sel, 1);
    jTable1.data.setValueAt(DataSetConfig.getSqlTypeName(8), sel, 2);
  }

  public void enableConvert2BuildIn() {
    jBConvert2BuildIn.setEnabled(true);
  }

  /**
   * Receives the saved config of the row being converted. jBConvert2BuildIn always passes false
   * for withFilter, and its result becomes the new definition text unless it is empty.
   */
  public String calcBuildIn(DataSetConfig dsc, boolean withFilter) {
    return "";
  }
  
}


/**
 * Forwards the OK button's action to the dialog's handler. The other action adapters below follow
 * the same pattern for their buttons.
 */
class DialogDefineDataSet_jButtonOK_actionAdapter implements java.awt.event.ActionListener {
  DialogDefineDataSet adaptee;

  DialogDefineDataSet_jButtonOK_actionAdapter(DialogDefineDataSet adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonOK_actionPerformed(e);
  }
}

class DialogDefineDataSet_jBCancel_actionAdapter implements java.awt.event.ActionListener {
  DialogDefineDataSet adaptee;

  DialogDefineDataSet_jBCancel_actionAdapter(DialogDefineDataSet adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}

class DialogDefineDataSet_jBAdd_actionAdapter implements java.awt.event.ActionListener {
  DialogDefineDataSet adaptee;

  DialogDefineDataSet_jBAdd_actionAdapter(DialogDefineDataSet adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBAdd_actionPerformed(e);
  }
}

class DialogDefineDataSet_jBDel_actionAdapter implements java.awt.event.ActionListener {
  DialogDefineDataSet adaptee;

  DialogDefineDataSet_jBDel_actionAdapter(DialogDefineDataSet adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBDel_actionPerformed(e);
  }
}
class DialogDefineDataSet_jBedit_actionAdapter
    implements java.awt.event.ActionListener {
  DialogDefineDataSet adaptee;

  DialogDefineDataSet_jBedit_actionAdapter(DialogDefineDataSet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBedit_actionPerformed(e);
  }
}

class DialogDefineDataSet_jBText_actionAdapter implements java.awt.event.ActionListener {
  DialogDefineDataSet adaptee;

  DialogDefineDataSet_jBText_actionAdapter(DialogDefineDataSet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBText_actionPerformed(e);
  }
}

class DialogDefineDataSet_jBConvert2BuildIn_actionAdapter implements java.awt.event.ActionListener {
  DialogDefineDataSet adaptee;

  DialogDefineDataSet_jBConvert2BuildIn_actionAdapter(DialogDefineDataSet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBConvert2BuildIn_actionPerformed(e);
  }
}

/**
 * Disposes the dialog on window close without saving and without touching m_option.
 */
class DialogDefineDataSet_this_windowAdapter extends java.awt.event.WindowAdapter {
  DialogDefineDataSet adaptee;

  DialogDefineDataSet_this_windowAdapter(DialogDefineDataSet adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(java.awt.event.WindowEvent e) {
    adaptee.dispose();
  }
}
