/*
 * Dialog that lets the user pick physical tables from the active data source and record them, with
 * each column's remark, under evdaren/TABLES in the application's XML configuration file. The
 * constructor builds the controls and then fills the schema combo box. Choosing a schema reloads
 * the sorted table list. The register button writes each selected table through registTable and
 * saves the file once at the end. The XML file and the DBInformation instance are shared by every
 * step.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JListEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.tool.XMLFile;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DialogTableRegister extends JDialog
{
	JFrame parentWin;
	BorderLayout borderLayout1 = new BorderLayout();
	Vector vtDSItem = new Vector();
	JPanel jPanel1 = new JPanel();
	VFlowLayout vFlowLayout1 = new VFlowLayout();
	JButton jBClose = new JButton();
	JScrollPane jScrollPane1 = new JScrollPane();
	protected int m_option = -1;

	public int getOption()
	{
		return m_option;
	}

	JButton jBRegist = new JButton();
	JListEx jList1 = new JListEx();
	XMLFile file;
	DBInformation currentDBI = null;
	JComboBox jCBSchema = new JComboBox();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();

	public DialogTableRegister(JFrame frame, boolean modal)
	{
		super(frame, true);
		try
		{
			parentWin=frame;
			file = new XMLFile(AppTools.CONFIG_FILE);
			jbInit();
			// Runs after jbInit so the combo listener is already attached: adding the first item
			// selects it and fires that listener, which loads the first schema's tables.
			loadSchemas();
			setSize(500, 400);
			Tools.centerWindow(this);

		}
		catch (Throwable t)
		{
			// Any setup failure, such as a config read or schema lookup, is only reported, so the
			// dialog may still open with few or no schemas.
			Tools.showException(t);
		}
	}

	private void loadSchemas() throws Exception
	{
		// Created once, then reused by refreshTables and registTable.
		if (currentDBI==null){
			currentDBI = new DBInformation(DataSourceListModel.getActiveDS(), false);
		}
		Vector schemas = currentDBI.getSchemas();
		for (int i = 0; i < schemas.size(); i++)
		{
			jCBSchema.addItem(schemas.get(i));
		}
		// Goes last as a catch-all entry, which getSelectedSchema turns into null so that no
		// schema filter is applied.
		jCBSchema.addItem("全部");
	}

	private void refreshTables() throws Throwable
	{
		jList1.setListData(currentDBI.getTables(false, getSelectedSchema()));
		jList1.sort(true);
	}

	private void jbInit() throws Exception
	{
		this.setTitle("登记物理表");
		getContentPane().setLayout(borderLayout1);
		this.setModal(true);
		jPanel1.setLayout(vFlowLayout1);
		jBClose.setText("关闭(C)");
		jBClose.addActionListener(new DialogTableRegister_jBClose_actionAdapter(this));
		jBClose.setMnemonic('C');
		jBRegist.setMnemonic('R');
		jBRegist.setText("登记(R)");
		jBRegist.addActionListener(new DialogTableRegister_jBRegist_actionAdapter(this));
		jLabel1.setText("指定模式");
		jLabel2.setText(" ");
		jCBSchema.addActionListener(new DialogTableRegister_jCBSchema_actionAdapter(this));
		getContentPane().add(jPanel1, BorderLayout.EAST);
		jPanel1.add(jLabel1, null);
		jPanel1.add(jCBSchema, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(jBRegist, null);
		jPanel1.add(jBClose, null);
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jList1, null);
		addWindowListener(new DialogTableRegister_this_windowAdapter(this));
		// Pressing Enter closes the dialog rather than registering anything.
		getRootPane().setDefaultButton(jBClose);
		jBClose.requestFocus();
	}

	void jBRegist_actionPerformed(ActionEvent e)
	{
		Object[] selectedValues = jList1.getSelectedValues();
		try
		{
			// The parent node must exist before registTable adds table elements under it.
			if (!file.isPathExists("evdaren/TABLES"))
			{
				file.newElement("evdaren", "TABLES");
			}
			// With nothing selected, nothing is saved, though the TABLES node may already exist in
			// memory.
			if (selectedValues.length>=1){
				for (int i = 0; i < selectedValues.length; i++)
				{
					registTable((String) selectedValues[i]);
				}
				// There is one save after all tables. If a table fails partway, the exception
				// skips the save, but earlier changes stay in the in-memory document.
				file.save();
				JOptionPane.showMessageDialog(parentWin,"登记表完成。");
			}else{
				JOptionPane.showMessageDialog(parentWin,"请选择要登记的表。");
			}
		}catch(Throwable ex){
			Tools.showException(ex);

		}
	}

	String getSelectedSchema(){
		String selectedSchema=(String)jCBSchema.getSelectedItem();
		if (selectedSchema.equalsIgnoreCase("全部")){
			selectedSchema=null;
		}
		return selectedSchema;
	}

	/**
	 * Deletes and recreates the table's node, so columns that no longer exist are dropped. For
	 * table ORDERS, column ID gets its remark at evdaren/TABLES/ORDERS/ID/text.
	 */
	void registTable(String tname) throws Throwable{
		Vector fnames=currentDBI.getColumnNames(tname,getSelectedSchema());
		// 12: column remarks
		Vector fdicts=currentDBI.getColumnInfo(tname,12);
		String tbBasePath = "evdaren/TABLES/" + tname;
		if (file.isPathExists(tbBasePath))
			file.deleteElement(tbBasePath);
		file.newElement("evdaren/TABLES", tname);

		for (int j = 0; j < fnames.size(); j++)
		{
			// Remarks are read by the same index as names, so the two vectors must line up. An
			// invalid remark is stored as an empty string.
			String dict = (String) fdicts.get(j);
			if (!Tools.isValidString(dict))
				dict = "";
			file.newElement(tbBasePath, (String)fnames.get(j));
			file.setAttribute(tbBasePath + "/" + (String)fnames.get(j)+"/text",
												dict);
		}
	}

	void jBClose_actionPerformed(ActionEvent e)
	{
		dispose();
	}

	void jCBSchema_actionPerformed(ActionEvent e)
	{
		try{
			refreshTables();
		}catch(Throwable ex){
			Tools.showException(ex);
		}
	}


}
