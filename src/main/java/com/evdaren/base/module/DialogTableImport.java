/*
 * A modal dialog that copies table definitions from a chosen XML file into the application's
 * config file. The source-file button lets the user pick an .xml file, and loadTables then opens
 * both files and lists the tables found under evdaren/TABLES in the source. The import button
 * passes each selected table to importTable, which rebuilds that table's entry in the config file
 * and then saves once. A source file has to be loaded before importing, because the file and
 * srcFile fields are only assigned in loadTables.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JListEx;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.tool.XMLFile;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DialogTableImport extends JDialog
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

	JButton jBImport = new JButton();
	JListEx jList1 = new JListEx();
	XMLFile file = null;
	XMLFile srcFile=null;
	JButton jBsfile = new JButton();
	String currentDirectory = System.getProperty("user.dir");

	public DialogTableImport(JFrame frame)
	{
		super(frame, true);
		// Setup errors are shown through Tools.showException instead of being thrown, so the
		// dialog object is still returned to the caller.
		try
		{
			parentWin=frame;
			jbInit();
			setSize(500, 400);
			Tools.centerWindow(this);

		}
		catch (Throwable t)
		{
			Tools.showException(t);
		}
	}

	/**
	 * Opens the config file again on every load, so an import always writes into a fresh copy. The
	 * source file's TABLES children fill the list.
	 */
	private void loadTables(File f) throws Throwable
	{
		file = new XMLFile(AppTools.CONFIG_FILE);
		srcFile=new XMLFile(f.getAbsolutePath());
		jList1.setListData(srcFile.listElement("evdaren/TABLES").toString());
	}

	private void jbInit() throws Exception
	{
		this.setTitle("导入数据表定义");
		getContentPane().setLayout(borderLayout1);
		this.setModal(true);
		jPanel1.setLayout(vFlowLayout1);
		jBClose.setText("关闭(C)");
		jBClose.addActionListener(new DialogTableImport_jBClose_actionAdapter(this));
		jBClose.setMnemonic('C');
		jBImport.setMnemonic('I');
		jBImport.setText("导入(I)");
		jBImport.addActionListener(new DialogTableImport_jBImport_actionAdapter(this));
		jBsfile.setSelectedIcon(null);
		jBsfile.setText("源文件");
		jBsfile.addActionListener(new DialogTableImport_jBsfile_actionAdapter(this));
		getContentPane().add(jPanel1, BorderLayout.EAST);
		jPanel1.add(jBsfile, null);
		jPanel1.add(jBImport, null);
		jPanel1.add(jBClose, null);
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jList1, null);
		addWindowListener(new DialogTableImport_this_windowAdapter(this));
		getRootPane().setDefaultButton(jBClose);
		jBClose.requestFocus();
	}

	void jBImport_actionPerformed(ActionEvent e)
	{
		Object[] selectedValues = jList1.getSelectedValues();
		try
		{
			// With nothing selected, the user is told to pick a table and nothing is written or
			// saved.
			if (selectedValues.length>=1){
				// Creates the TABLES parent first, so the newElement call in importTable always
				// has a place to attach.
				if (!file.isPathExists("evdaren/TABLES"))
				{
					file.newElement("evdaren", "TABLES");
				}

				for (int i = 0; i < selectedValues.length; i++)
				{
					importTable((String) selectedValues[i]);
				}
				// Saves once after all the tables are done. A table the user declines to overwrite
				// is skipped, but the others are still saved.
				file.save();
				JOptionPane.showMessageDialog(parentWin,"导入数据表完成。");
			}else{
				JOptionPane.showMessageDialog(parentWin,"请选择要导入的表。");
			}
		}catch(Exception ex){
			Tools.showException(ex);
		}
	}

	/**
	 * Copies one table's field list from the source and writes each field's title as a text
	 * attribute in the config file.
	 */
	void importTable(String tname) throws Exception{
		String tbBasePath;
		tbBasePath = "evdaren/TABLES/" + tname;
		Vector fields = srcFile.listElement(tbBasePath)
		.toVector();
		// Read by the same index j as fields, so each entry is expected to line up with the field
		// at that position.
		Vector fdicts = AppTools.getFieldTitle(srcFile, tname,fields, true);



		// An existing table with the same name is deleted whole only after the user confirms.
		// Cancelling returns without changing that table.
		if (file.isPathExists(tbBasePath)){
			int cancel = JOptionPane.showConfirmDialog(this,"存在同名的数据表" + tname + ",覆盖吗？", "提示", JOptionPane.OK_CANCEL_OPTION);
			if (cancel != JOptionPane.OK_OPTION)
				return;
			file.deleteElement(tbBasePath);
		}
		file.newElement("evdaren/TABLES", tname);

		for (int j = 0; j < fields.size(); j++)
		{
			String dict = (String) fdicts.get(j);
			if (!Tools.isValidString(dict))
				dict = "";
			// For table ORDERS and field ID, the attribute path is evdaren/TABLES/ORDERS/ID/text.
			// A value that Tools.isValidString rejects is stored as "".
			file.setAttribute(tbBasePath + "/" + (String) fields.get(j) + "/text", dict);
		}
	}

	void jBClose_actionPerformed(ActionEvent e)
	{
		dispose();
	}

	void jBsfile_actionPerformed(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser(currentDirectory);
		chooser.setFileFilter(Tools.getFileFilter(".xml", "*.xml"));

		if (chooser.showOpenDialog(parentWin) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		// Remembers the folder of the chosen file, so the next chooser opens there instead of
		// user.dir.
		currentDirectory = chooser.getSelectedFile().getParent();
		File sfile = chooser.getSelectedFile();
		try{
			loadTables(sfile);
		}catch(Throwable ex){
			JOptionPane.showMessageDialog(this,"您打开的文件没有要登记的表。");
		}
	}


}
