/*
 * Edits the table definitions kept under evdaren/TABLES in the application config XML. The left
 * grid holds one row per table: its physical name, a hidden column holding the table's columns as
 * a Vector of HashMaps keyed name, text and appr, and its title. The right grid shows only the
 * selected table's columns. These edits are copied back into that table's hidden Vector by
 * storeColumns whenever the selection changes, a table is added or deleted, or OK is pressed. OK
 * then rewrites the whole TABLES element from the left grid and saves the file; Cancel discards
 * the changes.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.tool.XMLFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DialogTableCols extends JDialog {
	JFrame parentFrame;
	BorderLayout borderLayout1 = new BorderLayout();
	VFlowLayout vFlowLayout1 = new VFlowLayout();
	JButton jButtonOK = new JButton();
	JButton jBCancel = new JButton();
	JButton jBAdd = new JButton("增加表");
	JButton jBDel = new JButton("删除表");
	JScrollPane jScrollPaneField = new JScrollPane();
	JScrollPane jScrollPaneTable = new JScrollPane();
	GridLayout gridLayout1 = new GridLayout();
	/**
	 * Column 1 stays in the model so that each row keeps its own column list, but jbInit hides it,
	 * so only the name and title are shown.
	 */
	JTableEx jTableTable = new JTableEx("物理表,字段列,表标题"){
		// keep the columns of the row left and show those of the row entered
		public void rowfocusChanged(int oldRow,int newRow) {
			storeColumns(oldRow);
			refreshColumns(newRow);
		}
	};
	/**
	 * Holds only the selected table's columns. Its rows are not part of any table's list until
	 * storeColumns copies them into the hidden column of jTableTable.
	 */
	JTableEx jTableField = new JTableEx("列名称,列标题,列属性");

	/**
	 * Stays at -1 until a button closes the dialog. OK sets it to 0 before saving is attempted,
	 * and Cancel sets it to 2.
	 */
	protected int m_option=-1;
	public int getOption(){
		return m_option;
	}

	JPanel jPanelContent = new JPanel();
	JPanel jPanelButton = new JPanel();
	JPanel jPanelTable = new JPanel();
	JPanel jPanelField = new JPanel();
	JPanel jPanelTableButton = new JPanel();
	JPanel jPanelFieldButton = new JPanel();
	JButton jBAddC = new JButton("增加列");
	JButton jBDelC = new JButton("删除列");
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();

	/**
	 * Deletes TABLES and builds it again from the grid, so tables deleted in the dialog also leave
	 * the file. Each row becomes a child element named by its physical name and carrying a text
	 * attribute. Each column map becomes a grandchild element with text and appr attributes. Names
	 * from column 0 are used as element names as they stand.
	 */
	public void save() throws Throwable{
		XMLFile xmlfile = new XMLFile(AppTools.CONFIG_FILE);
		String xml = "evdaren/TABLES";
		if(xmlfile.isPathExists(xml))xmlfile.deleteElement(xml);
		xmlfile.newElement("evdaren","TABLES");
		jTableTable.acceptText();
		for(int i=0;i<jTableTable.getRowCount();i++){
			String tname = (String)jTableTable.data.getValueAt(i,0);
			xmlfile.newElement(xml,tname);
			String ttitle = (String)jTableTable.data.getValueAt(i,2);
			xmlfile.setAttribute(xml+"/"+tname+"/text",ttitle);
			// Every row must hold a Vector here. load fills it from the file, and jBAdd starts new
			// rows with an empty one.
			Vector cols = (Vector)jTableTable.data.getValueAt(i,1);
			for(int j=0;j<cols.size();j++){
				HashMap columns = (HashMap)cols.get(j);
				String cname = (String)columns.get("name");
				String ctext = (String)columns.get("text");
				String appr = (String)columns.get("appr");
				xmlfile.newElement(xml+"/"+tname,cname);
				xmlfile.setAttribute(xml+"/"+tname+"/"+cname+"/text",ctext);
				xmlfile.setAttribute(xml+"/"+tname+"/"+cname+"/appr",appr);
			}
		}
		xmlfile.save();
	}

	/**
	 * Creates TABLES if it is absent, then sets one grid row per child element, in element order.
	 * The physical name goes in column 0, the column list in column 1 and the text attribute in
	 * column 2. Nothing is written to disk here; only save calls xmlfile.save.
	 */
	public void load() throws Throwable{
		XMLFile xmlfile = new XMLFile(AppTools.CONFIG_FILE);
		Section section = new Section();
		String xml = "evdaren/TABLES";
		if(!xmlfile.isPathExists(xml))xmlfile.newElement("evdaren","TABLES");
		section = xmlfile.listElement(xml);
		int count = section.countSection();
		jTableTable.data.setRowCount(count);
		for(int i=0;i<count;i++){
			jTableTable.data.setValueAt(section.getSection(i),i,0);
			String path = xml+"/"+section.getSection(i)+"/text";
			String ttitle = xmlfile.getAttribute(path);
			jTableTable.data.setValueAt(ttitle,i,2);
			Vector cols = loadColumns(xmlfile,section.getSection(i));
			jTableTable.data.setValueAt(cols,i,1);
		}
	}

	/**
	 * Builds a table's column list in the same map shape that storeColumns produces: one HashMap
	 * per child element of the table, in element order.
	 */
	Vector loadColumns(XMLFile xmlfile,String table) throws java.lang.Exception{
		Vector columns = new Vector();
		String xml = "evdaren/TABLES";
		Section section = xmlfile.listElement(xml+"/"+table);
		for(int i=0;i<section.countSection();i++){
			String cname = section.getSection(i);
			HashMap hash = new HashMap();
			hash.put("name",cname);
			String ctext = xmlfile.getAttribute(xml+"/"+table+"/"+cname+"/text");
			hash.put("text",ctext);
			String appr = xmlfile.getAttribute(xml+"/"+table+"/"+cname+"/appr");
			hash.put("appr",appr);
			columns.addElement(hash);
		}
		return columns;
	}

	/**
	 * The grid is cleared first. A negative row, an empty table list, a row past the end or a null
	 * list all leave it empty.
	 */
	void refreshColumns(int row){
		jTableField.data.setRowCount(0);
		if((row)<0)return;
		if(((jTableTable.getRowCount()))==0)return ;
		if(row<jTableTable.getRowCount()){
			Vector columns = (Vector)jTableTable.data.getValueAt(row,1);
			if(columns==null)return;
			jTableField.data.setRowCount(columns.size());
			for(int j=0;j<columns.size();j++){
				HashMap hash = (HashMap)columns.get(j);
				String cname = (String)hash.get("name");
				String ctext = (String)hash.get("text");
				String appr = (String)hash.get("appr");
				jTableField.data.setValueAt(cname,j,0);
				jTableField.data.setValueAt(ctext,j,1);
				jTableField.data.setValueAt(appr,j,2);
			}
		}
	}

	/**
	 * Builds a new Vector from every row of the column grid and replaces the row's old list, so
	 * deleted columns disappear from it. A null title becomes an empty string; name and appr are
	 * stored as they are. A negative or out-of-range row changes nothing.
	 */
	void storeColumns(int row){
		if(row<0)return;
		if(row<jTableTable.getRowCount()){
			Vector columns = new Vector();
			jTableField.acceptText();
			for(int i=0;i<jTableField.getRowCount();i++){
				String cname = (String)jTableField.data.getValueAt(i,0);
				String ctext = (String)jTableField.data.getValueAt(i,1);
				String appr = (String)jTableField.data.getValueAt(i,2);
				if(ctext==null)ctext="";
				HashMap hash = new HashMap();
				hash.put("name",cname);
				hash.put("text",ctext);
				hash.put("appr",appr);
				columns.addElement(hash);
			}
			jTableTable.data.setValueAt(columns,row,1);
		}
	}

	/**
	 * The dialog is modal. If any step throws, including reading the config file, the exception is
	 * shown and the steps after it are skipped.
	 */
	public DialogTableCols(JFrame parent) {
		super(parent,true);
		try {
			this.parentFrame  = parent;
			jbInit();
			load();
			jTableTable.selectRow(0);
			this.setSize(500,400);
			Tools.centerWindow(this);
		}
		catch(Throwable e) {
			Tools.showException(e);
		}
	}

	private void jbInit() throws Exception {
		this.setTitle("数据表设置");
		this.setModal(true);
		jPanelButton.setLayout(vFlowLayout1);
		jBCancel.setMnemonic('C');
		jBCancel.setText("取消(C)");
		jBCancel.addActionListener(new DialogTableCols_jBCancel_actionAdapter(this));
		jBAddC.addActionListener(new DialogTableCols_jBAddC_actionAdapter(this));
		jBAdd.addActionListener(new DialogTableCols_jBAdd_actionAdapter(this));
		jBDelC.addActionListener(new DialogTableCols_jBDelC_actionAdapter(this));
		jBDel.addActionListener(new DialogTableCols_jBDel_actionAdapter(this));
		jPanelContent.setLayout(gridLayout1);
		jScrollPaneTable.setBorder(BorderFactory.createLoweredBevelBorder());
		jButtonOK.setMnemonic('O');
		jButtonOK.setText("确定(O)");
		jButtonOK.addActionListener(new DialogTableCols_jButtonOK_actionAdapter(this));
		jScrollPaneField.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanelContent.setBorder(null);
		jPanelButton.setBorder(null);
		gridLayout1.setColumns(2);
		gridLayout1.setHgap(0);
		gridLayout1.setRows(1);
		gridLayout1.setVgap(5);
		jPanelTable.setLayout(borderLayout2);
		jPanelField.setLayout(borderLayout3);
		jPanelTable.setBorder(null);
		jTableTable.setBorder(null);
		jPanelField.setBorder(null);
		jTableField.setBorder(null);
		jPanelButton.add(jButtonOK, null);
		jPanelButton.add(jBCancel, null);
		jScrollPaneTable.getViewport().add(jTableTable, null);
		jPanelTableButton.add(jBAdd,null);
		jPanelTableButton.add(jBDel,null);
		jPanelFieldButton.add(jBAddC,null);
		jPanelFieldButton.add(jBDelC,null);
		jPanelTable.add(jPanelTableButton,BorderLayout.NORTH);
		jPanelField.add(jPanelFieldButton,BorderLayout.NORTH);
		jPanelTable.add(jScrollPaneTable,BorderLayout.CENTER);
		jPanelField.add(jScrollPaneField,BorderLayout.CENTER);
		jPanelContent.add(jPanelTable,null);
		jPanelContent.add(jPanelField,null);
		jPanelTableButton.add(jBAdd, null);
		jPanelTableButton.add(jBDel, null);
		jPanelFieldButton.add(jBAddC, null);
		jPanelFieldButton.add(jBDelC, null);
		jScrollPaneField.getViewport().add(jTableField, null);
		// The column is hidden, not removed, so each row's Vector remains in the model.
		jTableTable.hideColumn("字段列");
		TableColumn col = jTableField.getColumn("列属性");
		// Draws appr as a triangle. When Tools.isValidString rejects the value the triangle is red
		// and hollow; otherwise it is blue and filled. A new text field is created for each cell
		// drawn.
		col.setCellRenderer(new TableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				JTextField defaultRenderer = new JTextField("△");
				defaultRenderer.setForeground(Color.RED);
				if(Tools.isValidString(value)){
					defaultRenderer.setForeground(Color.BLUE);
					defaultRenderer.setText("▲");
				}
				defaultRenderer.setBorder(BorderFactory.createEmptyBorder());
				return defaultRenderer;
			}
		});
		// The attribute cell is edited through ThisDefaultButtonEditor, which is given this
		// dialog. The column is kept at most 10 pixels wide.
		col.setCellEditor(new ThisDefaultButtonEditor(this));
		col.setMaxWidth(10);
		getContentPane().setLayout(borderLayout1);
		getContentPane().add(jPanelContent, BorderLayout.CENTER);
		getContentPane().add(jPanelButton, BorderLayout.EAST);
		// Makes OK the button that Enter activates within the dialog.
		this.getRootPane().setDefaultButton(this.jButtonOK);
		this.jButtonOK.requestFocus();
	}

	/**
	 * Opens the dialog without an owner frame. The constructor passes the null parent to super.
	 */
	public static void main(String []args){
		DialogTableCols dlg = new DialogTableCols(null);
		dlg.show();
	}

	/**
	 * Stores the selected table's columns before removing its row, then selects the last remaining
	 * row and shows its columns. With no rows left, row is -1 and refreshColumns only clears the
	 * grid.
	 */
	void jBDel_actionPerformed(ActionEvent e) {
		int row = jTableTable.getSelectedRow();
		storeColumns(row);
		jTableTable.acceptText();
		jTableTable.removeCurrentRow();
		row= jTableTable.getRowCount()-1;
		refreshColumns(row);
		jTableTable.clearSelection();
		jTableTable.selectRow(row);
	}

	/**
	 * Finds the smallest n from 1 for which no existing name equals "Table" + n, ignoring case.
	 * For example, with Table1 and table3 present, n=1 matches, n=2 does not, so the new name is
	 * Table2. The inner loop reaching sum means no row matched.
	 */
	void jBAdd_actionPerformed(ActionEvent e) {
		int row = jTableTable.getSelectedRow();
		storeColumns(row);
		int sn = 0;
		int sum = jTableTable.getRowCount();
		while(true){
			sn++;
			int i=0;
			for(i = 0;i<sum;i++){
				String temp = (String)jTableTable.data.getValueAt(i,0);
				if(temp.equalsIgnoreCase("Table".concat(String.valueOf(Integer.toString(sn))))){
					break;
				}
			}
			if(i>=sum)break;
		}
		// sum now holds the chosen number rather than the row count.
		sum=sn;
		row = jTableTable.addRow();
		jTableTable.clearSelection();
		jTableTable.data.setValueAt("Table".concat(String.valueOf(Integer.toString(sum))),row,0);
		jTableTable.selectRow(row);
		// Gives the new table an empty list so that save, which calls size on every row's Vector,
		// can handle it.
		jTableTable.data.setValueAt(new Vector(),row,1);
		refreshColumns(row);
	}

	void jBCancel_actionPerformed(ActionEvent e) {
		m_option = 2;
		this.dispose();
	}

	/**
	 * Stores the selected table's columns first so that the last edits in the right grid reach the
	 * model before save rewrites the file. On any failure the error is shown and the dialog stays
	 * open.
	 */
	void jButtonOK_actionPerformed(ActionEvent e) {
		try{
			m_option = 0;
			jTableField.acceptText();
			int row = jTableTable.getSelectedRow();
			storeColumns(row);
			save();
			this.dispose();
		}catch(Throwable ex) {
			Tools.showException(ex);
		}
	}

	/**
	 * Uses the same smallest-free-number search as jBAdd_actionPerformed, over column names with
	 * the prefix "Field". The new row stays only in the grid until storeColumns copies it into the
	 * selected table's list.
	 */
	void jBAddC_actionPerformed(ActionEvent e) {
		jTableField.acceptText();
		int sn = 0;
		int sum = jTableField.getRowCount();
		while(true){
			sn++;
			int i=0;
			for(i = 0;i<sum;i++){
				String temp = (String)jTableField.data.getValueAt(i,0);
				if(temp.equalsIgnoreCase("Field".concat(String.valueOf(Integer.toString(sn))))){
					break;
				}
			}
			if(i>=sum)break;
		}
		sum=sn;
		int row = jTableField.addRow();
		jTableField.clearSelection();
		jTableField.data.setValueAt("Field".concat(String.valueOf(Integer.toString(sum))),row,0);
		jTableField.selectRow(row);
	}

	/**
	 * Removes the column row from the grid only; the table's list changes when storeColumns next
	 * runs. Afterwards the last remaining row is selected.
	 */
	void jBDelC_actionPerformed(ActionEvent e) {
		jTableField.acceptText();
		jTableField.removeCurrentRow();
		int row = jTableField.getRowCount()-1;
		jTableField.clearSelection();
		jTableField.selectRow(row);
	}
}
