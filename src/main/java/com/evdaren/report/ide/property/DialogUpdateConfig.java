/*
 * A modal dialog that edits a list of named update definitions held in an UpdateProp parsed from
 * the string passed to the constructor. Each definition has a data source, a table, and matching
 * lists of key fields and update fields, each field paired with a cell. The left table lists the
 * definition names, and moving focus between its rows stores the editors into the old row of ups
 * and then reloads them from the new row. The constructor builds ups, lays out the controls and
 * loads schemas and tables, then packs, fills the lists and selects row 0. OK stores the selected
 * row and sets option 0, and the caller reads the result through getUpdateString.
 */
package com.evdaren.report.ide.property;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.module.DBInformation;
import com.evdaren.base.module.DataSource;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.report.ide.AppOption;
import com.evdaren.report.input.UpdateProp;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * 定义单元格更新属性
 * <p>	UpdateConfig
 */
public class DialogUpdateConfig extends JDialog
{
	DBInformation 	 currentDBI = null;
	JButton 	 jBOK = new JButton();
	XYLayout 	 xYLayout1 = new XYLayout();
	JLabel 		 jLabel1 = new JLabel();
	JScrollPane  jSPColumns = new JScrollPane();
	JScrollPane  jSPKeys = new JScrollPane();
	JComboBox 	 jCBDataSource = new JComboBox();
	JComboBoxEx  jCBTable = new JComboBoxEx();
	JScrollPane  jScrollPaneFields = new JScrollPane();
	JButton 	 jBSAdd = new JButton();
	JButton 	 jBSDel = new JButton();
	JLabel 		 jLabel2 = new JLabel();
	JTabbedPane  jTabbedPane1 = new JTabbedPane();
	JLabel 		 jLabel3 = new JLabel();
	JButton 	 jBCancel = new JButton();
	JButton 	 jBAdd = new JButton();
	JButton 	 jBDel = new JButton();
	JScrollPane  jSPSerial = new JScrollPane();
	/**
	 * Gates the store/refresh pair in rowfocusChanged; load clears it while it adds rows and
	 * selects row 0, and calls refresh itself.
	 */
	boolean 	 lb_exe = true;

	/**
	 * 序列号列表
	 */
	JTableEx jTableSerial = new JTableEx("名称")
	{
		// If no previous row is reported, the editors are stored into row 0; store ignores
		// out-of-range rows, so an empty table writes nothing.
		public void rowfocusChanged(int previous, int currow)
		{
			if(previous == -1)
				previous = 0;
			if(lb_exe)
			{
				store(previous);
				refresh(currow);
			}
		}
	};
	JTableEx jTableKeys    = new JTableEx("关键字段,单元格");
	JTableEx jTableColumns = new JTableEx("更新字段,单元格");
	JListEx  jListFields   = new JListEx();
	UpdateProp 	 ups 		   = null;
	/**
	 * Result code for getOption: 2 by default and after cancel, 0 after OK.
	 */
	int  		 m_option = 2;
	/**
	 * Used only for column lookups on a table change, while currentDBI supplies schemas and
	 * tables; both are built from the data source that is active at creation.
	 */
	DBInformation dbi = new DBInformation(DataSourceListModel.getActiveDS()
													  ,AppOption.useSchema);
	JTextField jTFUpdate = new JTextField();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JComboBox jCBSchema = new JComboBox();
	TitledBorder titledBorder1;
	JLabel jLbTip = new JLabel();

	/**
	 * 保存数据
	 */
	void store(int selrow)
	{
		// Writes the editors into definition selrow of ups; any out-of-range row, including -1
		// when nothing is selected, is ignored.
		if(selrow < 0 || selrow >= jTableSerial.getRowCount())
			return;

		String s_updcol = "",s_updval = "";
		String s_tablename = "";

		jTableSerial.acceptText();
		ups.setName(selrow,(String)jTableSerial.getValueAt(selrow,0));
		ups.setDataSource(selrow,(String)jCBDataSource.getSelectedItem());
		// The table combo shows display names; if one maps to a valid code item, the code is
		// stored instead, and an invalid selection stores an empty name.
		s_tablename = (String)jCBTable.x_getSelectedItem();
		if(Tools.isValidString(s_tablename))
		{
			String scode = (String)jCBTable.x_getCodeItem(s_tablename);
			if(Tools.isValidString(scode))
				s_tablename = scode;
		}
		else
		{
			s_tablename  = "";
		}
		ups.setTableName( selrow,s_tablename);
		jTableKeys.acceptText();
		int k_row = jTableKeys.getRowCount();
		// Each row adds a leading comma, and empty cells become "", so names and values keep
		// matching positions: rows (ID,A1),(TYPE,B1) give "ID,TYPE" and "A1,B1", and rows
		// (ID,""),(TYPE,B1) give values ",B1".
		for(int i=0;i<k_row;i++)
		{
			String  s_temp = (String)jTableKeys.getValueAt(i,0);
			if(s_temp == null)
				s_temp = "";
			s_updcol += "," + s_temp;
			s_temp    = (String)jTableKeys.getValueAt(i,1);
			if(s_temp == null)
				s_temp = "";
			s_updval += "," + s_temp;
		}
		// A single row with both cells empty leaves just "," (length 1), so an empty string is
		// stored rather than "".
		if(s_updcol.length() > 1)
			ups.setKeyCol(selrow,s_updcol.substring(1));
		else
			ups.setKeyCol(selrow,"");
		if(s_updval.length() > 1)
			ups.setKeyValue(selrow,s_updval.substring(1));
		else
			ups.setKeyValue(selrow,"");

		s_updcol = "";
		s_updval = "";
		jTableColumns.acceptText();
		int  k_col = jTableColumns.getRowCount();
		for(int i=0;i<k_col;i++)
		{
			String  s_temp = (String)jTableColumns.getValueAt(i,0);
			if(s_temp == null)
				s_temp = "";
			s_updcol += "," + s_temp;
			s_temp    = (String)jTableColumns.getValueAt(i,1);
			if(s_temp == null)
				s_temp = "";
			s_updval += "," + s_temp;
		}
		if(s_updcol.length() > 1)
			ups.setUpdateCol(selrow,s_updcol.substring(1));
		else
			ups.setUpdateCol(selrow,"");
		if(s_updval.length() > 1)
			ups.setUpdateValue(selrow,s_updval.substring(1));
		else
			ups.setUpdateValue(selrow,"");
	}

	/**
	 * 重置数据为初始状态
	 */
	private void reset()
	{
		// Clearing first means a definition with no stored data does not show the previous row's
		// source, table or fields.
		jCBDataSource.setSelectedIndex(-1);
		jCBTable.setSelectedIndex(-1);
		jListFields.x_removeAllElements();
		jTableKeys.data.setRowCount(0);
		jTableColumns.data.setRowCount(0);
	}
	
	/**
	 * True hides the reference field and its label and shows the tip, which sits at the same
	 * place; false does the reverse.
	 */
	public void setNewVersion(boolean flag) {
		jTFUpdate.setVisible(!flag);
		jLabel4.setVisible(!flag);
		jLbTip.setVisible(flag);
	}
	
	/**
	 * 根据指定的行号刷新数据
	 */
	void refresh(int currow)
	{
		// Reset runs before the range check, so an out-of-range row such as -1 after the last
		// definition is deleted still leaves the editors empty.
		reset();

		if( currow < 0 ||
			jTableSerial.getRowCount() ==0 ||
			currow >= jTableSerial.getRowCount())
			return;

		String s_datasource = ups.getDataSource(currow);
		if(Tools.isValidString(s_datasource))
		{
			jCBDataSource.setSelectedItem(s_datasource);
		}

		String s_tablename = ups.getTableName(currow);
		// The stored name is a table code; it is turned back into the display name the combo holds
		// when one is found.
		String s_dispname = (String)jCBTable.x_getDispItem(s_tablename);
		if(Tools.isValidString(s_dispname))
			s_tablename = s_dispname;

		if(Tools.isValidString(s_tablename))
		{
			jCBTable.setSelectedItem(s_tablename);
		}

		String sColumn = ups.getKeyCol(currow);
		if(Tools.isValidString(sColumn))
		{
			// The row count follows the key columns; if there are fewer values, the rest stay "",
			// and extra values are dropped. For example keys "ID,TYPE" with values "A1" give rows
			// (ID,A1) and (TYPE,"").
			ArgumentTokenizer st = new ArgumentTokenizer(sColumn,',');
			ArgumentTokenizer st_v;
			sColumn = ups.getKeyValue(currow);
			if(Tools.isValidString(sColumn))
			{
				st_v = new ArgumentTokenizer(sColumn,',');
			}
			else
			{
				st_v = new ArgumentTokenizer("",',');
			}
			int count = st.countTokens();
			jTableKeys.data.setRowCount(count);
			for(int i=0;i<count;i++)
			{
				sColumn = st.nextToken();
				String sColValue;
				if(st_v.hasMoreTokens())
					sColValue = st_v.nextToken();
				else
					sColValue = "";
				jTableKeys.data.setValueAt(sColumn,i,0);
				jTableKeys.data.setValueAt(sColValue,i,1);
			}
		}

		// Update fields are split the same way as the key fields above.
		sColumn = ups.getUpdateCol(currow);
		if(Tools.isValidString(sColumn))
		{
			ArgumentTokenizer st = new ArgumentTokenizer(sColumn,',');
			ArgumentTokenizer st_v;
			sColumn = ups.getUpdateValue(currow);
			if(Tools.isValidString(sColumn))
			{
				st_v = new ArgumentTokenizer(sColumn,',');
			}
			else
			{
				st_v= new ArgumentTokenizer("",',');
			}
			int count = st.countTokens();
			jTableColumns.data.setRowCount(count);
			for(int i=0;i<count;i++)
			{
				sColumn = st.nextToken();
				String sColValue;
				if(st_v.hasMoreTokens())
					sColValue = st_v.nextToken();
				else
					sColValue = "";
				jTableColumns.data.setValueAt(sColumn,i,0);
				jTableColumns.data.setValueAt(sColValue,i,1);
			}
		}
	}

	/**
	 * 输入数据到屏幕
	 */
	private void load()
	{
		// Fills the name table from ups and the data source combo from the listed sources, then
		// shows row 0; the editors are enabled only when at least one definition exists.
		int updcount = ups.getUpdateCount();
		setEnable(updcount > 0);
		lb_exe = false;
		for(int i=0;i<updcount;i++)
		{
			String sname = ups.getName(i);
			jTableSerial.addRow(new String[]{sname});
		}
		Enumeration dataSources;
		try
		{
			dataSources = (new DataSourceListModel(null,null)).elements();
		}
		catch(Throwable e)
		{
			// If the sources cannot be listed, loading stops with the combo empty and no row
			// shown.
			return;
		}
    
		while(dataSources.hasMoreElements())
		{
			DataSource ds = (DataSource)dataSources.nextElement();
			jCBDataSource.addItem(ds.getSourceName());
		}
		if(updcount > 0)
		{
			jTableSerial.clearSelection();
			jTableSerial.selectRow(0);
			refresh(0);
		}
		lb_exe = true;
	}

	public int getOption()
	{
		return m_option;
	}
	/**
	 * Serializes ups; edits reach it only when they are stored, on a row change, add or OK.
	 */
	public String getUpdateString()
	{
		return ups.toString();
	}
	/**
	 * Reads and writes the reference field, whose tooltip describes row, column and cell
	 * references.
	 */
	public String getUpdateRef(){
		return jTFUpdate.getText();
	}
	public void setUpdateRef(String ref){
		jTFUpdate.setText(ref);
	}
	
	public DialogUpdateConfig()
	{
		// Opens with no owner, an empty title and a null update string.
		this(null,"",null);
	}

	public DialogUpdateConfig(Frame frame,String title,String updstring)
	{
		super( frame, title, true );
		// ups must exist before load runs later in this constructor; any exception in setup is
		// only shown, and the dialog is still created.
		ups = new UpdateProp(updstring);

		try
		{
			jbInit();
			pack();
			load();
			Tools.centerWindow(this);
			getRootPane().setDefaultButton(jBOK);
			jBOK.requestFocus();
		}
		catch(Exception e)
		{
			Tools.showException(e);
		}
	}

	private void jbInit() throws Exception
  {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)), "");
    getContentPane().setLayout( xYLayout1 );
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener( new com.evdaren.report.ide.property.DialogUpdateConfig_jBOK_actionAdapter( this ) );
    jLabel1.setText("数据源");
    jBSAdd.setText("增加");
    jBSAdd.addActionListener( new com.evdaren.report.ide.property.DialogUpdateConfig_jBSAdd_actionAdapter( this ) );
    jBSDel.setText("删除");
    jBSDel.addActionListener( new com.evdaren.report.ide.property.DialogUpdateConfig_jBSDel_actionAdapter( this ) );
    jLabel2.setText("更新表");
    jLabel3.setText("可选字段  [双击字段添加]");
    jBCancel.setText("取消(C)");
    jBCancel.addActionListener( new com.evdaren.report.ide.property.DialogUpdateConfig_jBCancel_actionAdapter( this ) );
    jBAdd.setText("增加");
    jBAdd.addActionListener( new com.evdaren.report.ide.property.DialogUpdateConfig_jBAdd_actionAdapter( this ) );
    jBDel.setText("删除");
    jBDel.addActionListener( new com.evdaren.report.ide.property.DialogUpdateConfig_jBDel_actionAdapter( this ) );
    xYLayout1.setWidth( 526 );
    xYLayout1.setHeight( 431 );
    jCBDataSource.setEditable(true);
    jCBTable.setEditable(true);
    jCBTable.addItemListener( new com.evdaren.report.ide.property.DialogUpdateConfig_jCBTable_itemAdapter( this ) );
    jListFields.addMouseListener( new com.evdaren.report.ide.property.DialogUpdateConfig_jListFields_mouseAdapter( this ) );
    jLabel4.setText("引用");
    jTFUpdate.setToolTipText("1:行引用 行号(如: 3); 2:列引用 列名(如: B); 3:格引用 格名(如: A2)");
    jLabel5.setBorder(null);
    jLabel5.setText("指定模式");
    jLabel6.setText("更新设置");
    jCBSchema.addActionListener(new DialogUpdateConfig_jCBSchema_actionAdapter(this));
    jLbTip.setText("注意：设置在首格的更新属性不随格子扩展而变化，只是简单复制。");
    jTabbedPane1.add(jSPKeys, "关键字段");
    jTabbedPane1.add(jSPColumns, "更新字段");
    jSPColumns.getViewport().add(jTableColumns, null);
    jSPKeys.getViewport().add(jTableKeys, null);
    getContentPane().add(jCBDataSource,      new XYConstraints(169, 12, 248, -1));
    getContentPane().add(jCBTable,      new XYConstraints(169, 42, 248, -1));
    getContentPane().add(jLabel1,     new XYConstraints(118, 14, 46, -1));
    getContentPane().add(jLabel2,     new XYConstraints(118, 46, -1, -1));
    getContentPane().add(jBCancel,     new XYConstraints(428, 51, 79, -1));
    getContentPane().add(jBOK,     new XYConstraints(428, 12, 79, -1));
    getContentPane().add(jBAdd, new XYConstraints(424, 231, -1, -1));
    getContentPane().add(jBDel, new XYConstraints(424, 260, -1, -1));
    getContentPane().add(jLabel3, new XYConstraints(118, 70, -1, -1));
    getContentPane().add(jScrollPaneFields, new XYConstraints(121, 90, 296, 114));
    getContentPane().add(jTabbedPane1, new XYConstraints(121, 206, 296, 172));
    jScrollPaneFields.getViewport().add(jListFields, null);
    getContentPane().add(jBSAdd, new XYConstraints(11, 321, 98, -1));
    getContentPane().add(jBSDel, new XYConstraints(11, 351, 98, -1));
    getContentPane().add(jSPSerial,  new XYConstraints(10, 88, 98, 228));
    getContentPane().add(jTFUpdate, new XYConstraints(45, 393, 373, -1));
    getContentPane().add(jLabel4, new XYConstraints(11, 395, 28, -1));
    getContentPane().add(jLabel6, new XYConstraints(10,70,98,-1));
    getContentPane().add(jCBSchema, new XYConstraints(10,38,98, -1));
    getContentPane().add(jLabel5, new XYConstraints(10,14,98,23));
    jSPSerial.getViewport().add(jTableSerial, null);
    getContentPane().add(jLbTip, new XYConstraints(12, 393, 403, -1));
    // Runs after every control is placed, so the schema and table combos are filled before load
    // adds the definitions.
    constructor();
  }
  
  void constructor() throws Exception
  {
  	loadSchemas();
  	refreshTables();
  }
  
  private void loadSchemas() throws Exception
  {
  	if(currentDBI == null)
			currentDBI = new DBInformation(DataSourceListModel.getActiveDS(),AppOption.useSchema);
  	Vector schemas = currentDBI.getSchemas();
  	for(int i = 0; i < schemas.size(); i++)
  		jCBSchema.addItem(schemas.get(i));
  	// The last item "全部" is turned into a null schema by getSelectedSchema, so lookups are not
  	// limited to one schema.
  	jCBSchema.addItem("全部");
  }

	void jBOK_actionPerformed( ActionEvent e )
	{
		try
		{
			// The option is set to 0 before the store, so it stays 0 even if storing throws and
			// the error is shown.
			m_option = 0;

			jTableKeys.acceptText();
			jTableColumns.acceptText();

			int selrow = jTableSerial.getSelectedRow();
			// Only the selected row is saved here, because other rows were stored when focus left
			// them; with no selection store does nothing.
			store(selrow);
			
			dispose();
		}
		catch(Throwable ex)
		{
			Tools.showException(ex);
		}
	}

	void jBCancel_actionPerformed( ActionEvent e )
	{
		m_option = 2;
		dispose();
	}

	void jBSAdd_actionPerformed( ActionEvent e )
	{
		setEnable(true);
		int currow = jTableSerial.getSelectedRow();
		// The editors are saved into the current row before a new definition is added.
		store(currow);
		int i=0,j,newrowcount;
		newrowcount = jTableSerial.getRowCount();
		// find the first "UpdateN" name not yet used
		do
		{
			i++;
			for(j=0;j<newrowcount;j++)
			{
				String s = (String)jTableSerial.data.getValueAt(j,0);
				if(s.equalsIgnoreCase("Update"+String.valueOf(i)))
				{
					break;
				}
			}
		} while( j < newrowcount);

		j = i;
		// The new entry is appended to ups and to the name table, so row index and definition
		// index stay equal.
		i = ups.appendUpdate();
		ups.setName(i,"Update"+String.valueOf(j));
		jTableSerial.addRow(new Object[]{"Update"+String.valueOf(j)});
	}
    
  String getSelectedSchema()
  {
  	String schema = (String)jCBSchema.getSelectedItem();
  	// The "全部" entry means no schema filter.
  	if(schema.equalsIgnoreCase("全部")) schema = null;
  	
  	return schema;
  }

	void jCBTable_itemStateChanged( ItemEvent e )
	{
		try
		{
			String s_tabname = (String)jCBTable.x_getSelectedItem();
			if(s_tabname == null)
				return;
			// Loads the chosen table's columns and their titles into the field list, sorted; any
			// failure leaves the list as it was.
			Vector columns = dbi.getColumnNames(s_tabname,getSelectedSchema());
			Vector titles  = AppTools.getFieldTitle(null,s_tabname,columns,false);
			jListFields.x_setData(columns,titles);
			jListFields.x_sort(true,true);
		}
		catch(Throwable ex)
		{
			return;
		}
	}

	void jListFields_mousePressed( MouseEvent e )
	{
		// With an item selected, the list is disabled and the dialog shows a hand cursor.
		if(jListFields.getSelectedIndex() == -1)
			return;
		jListFields.setEnabled(false);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	void jBAdd_actionPerformed( ActionEvent e )
	{
		// Tab 0 is the key table; any other tab uses the update table.
		int index = jTabbedPane1.getSelectedIndex();
		JTableEx jt_temp;
		if(index == 0)
			jt_temp = jTableKeys;
		else
			jt_temp = jTableColumns;

		index = jt_temp.addRow();
	}

	void jBDel_actionPerformed( ActionEvent e )
	{
		int index = jTabbedPane1.getSelectedIndex();
		JTableEx jt_temp;
		if(index == 0)
			jt_temp = jTableKeys;
		else
			jt_temp = jTableColumns;
		// After the current row is removed, the last remaining row is selected, or -1 when the
		// table is empty.
		jt_temp.removeCurrentRow();
		index = jt_temp.getRowCount()-1;
		jt_temp.clearSelection();
		jt_temp.selectRow(index);
	}

	/**
	 * Tabs 0 and 1 are the key and update pages; load and the delete handler turn these off when
	 * no definitions remain.
	 */
	void setEnable(boolean benable)
	{
		jCBDataSource.setEnabled(benable);
		jCBTable.setEnabled(benable);
		jTabbedPane1.setEnabledAt(0,benable);
		jTabbedPane1.setEnabledAt(1,benable);
		jBAdd.setEnabled(benable);
		jBDel.setEnabled(benable);
		jTableKeys.setEnabled(benable);
		jTableColumns.setEnabled(benable);
		jListFields.setEnabled(benable);
	}

	void jBSDel_actionPerformed( ActionEvent e )
	{
		int currow = jTableSerial.getSelectedRow();

		// The row is removed from the table and from ups at the same index to keep both aligned.
		jTableSerial.data.removeRow(currow);
		ups.removeUpdate(currow);
		currow = jTableSerial.getRowCount()-1;
		// The new last row is refreshed directly, and the selection is moved with rowfocusChanged
		// disabled; with no rows left currow is -1, so the editors are cleared and disabled.
		refresh(currow);
		jTableSerial.disableRowfocusChanged();
		jTableSerial.clearSelection();
		jTableSerial.selectRow(currow);
		jTableSerial.enableRowfocusChanged();
		setEnable(currow > -1);
	}

	void jListFields_mouseClicked( MouseEvent e )
	{
		// Only double clicks add a field; the name goes into column 0 of the selected row of the
		// active tab's table, or into a new row if none is selected.
		if(e.getClickCount() != 2)
			return;
		int index = jTabbedPane1.getSelectedIndex();
		JTableEx jt_temp;
		if(index == 0)
			jt_temp = jTableKeys;
		else
			jt_temp = jTableColumns;
		jt_temp.acceptText();
		index = jt_temp.getSelectedRow();

		if(index < 0 )
		{
			index = jt_temp.addRow();
		}
		String columnname = jListFields.x_SelectedItems();
		jt_temp.setValueAt(columnname,index,0);
		jt_temp.acceptText();

		jt_temp.clearSelection();
		jt_temp.selectRow(index);
	}

	void jCBSchema_actionPerformed(ActionEvent e)
	{
		refreshTables();
	}
	
	/**
	 * Reloads the table combo for the chosen schema and passes the value that was selected before
	 * to x_setSelectedCodeItem, so it is chosen again when it is still listed; failures leave the
	 * combo unchanged.
	 */
	private void refreshTables()
	{
		String selectedTableName = (String)jCBTable.x_getSelectedItem();
		String selectedSchema    = getSelectedSchema();
		try
		{
			if(currentDBI == null)
				currentDBI = new DBInformation(DataSourceListModel.getActiveDS(),AppOption.useSchema);
			Vector tables = currentDBI.getTables(false, selectedSchema);
			Vector title  = AppTools.getTableTitle(null,tables);
			jCBTable.x_setData(tables,title);
			jCBTable.x_sort(true,true);
			jCBTable.x_setSelectedCodeItem(selectedTableName);
		}
		catch(Throwable t)
		{
			return;
		}
	}
}
