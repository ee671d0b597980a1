/*
 * Modal dialog that edits one OLAP data source: its name, plus server IP, domain, plugin type,
 * port, OLAP service name, user and password. The constructor works on a new DataSource, filled
 * with defaults when none is given and built from the argument otherwise. jbInit builds the form,
 * and load fills it from dsHolder, which is parsed from the driver name when that string is valid.
 * OK runs save, which packs the fields into dsHolder and writes its text form to the driver name,
 * then checks the required values before closing. After the dialog closes, the caller reads
 * getOption for the choice and getDataSource for a clone of the result.
 */
package com.evdaren.base.module;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DialogOlapDsPara extends JDialog {

	/**
	 * Result code read by getOption: 0 after OK passes validation, 2 after Cancel, and -1 when the
	 * window is closed or OK fails validation.
	 */
	private int m_option = -1;

	/**
	 * Working instance changed by save; it is always a new object, never the one passed to the
	 * constructor.
	 */
	private DataSource dataSource;

	/**
	 * Key/value connection parameters; save writes its toString form into the driver name, and
	 * load rebuilds it from that string.
	 */
	Segment dsHolder = new Segment();
	
	/**
	 * Choices for the combo box; since the combo is disabled, the saved plugin type comes only
	 * from the stored or default parameters.
	 */
	private Object pluginType[] = new Object[] {
        "CORBA", "EJB",
        "HTTP",
        "TCPIP"};

	// UI
	JPanel panel1 = new JPanel();
	JButton jButtonOK = new JButton();
	JButton jBtCancel = new JButton();
	JPanel jPanel1 = new JPanel();
	XYLayout xYLayout1 = new XYLayout();
	JLabel jLabel1 = new JLabel("数据源名称");
	JTextField jTextName = new JTextField();
	JLabel jLabel2 = new JLabel();
	JTextField jTextIP = new JTextField();
	JLabel jLabel3 = new JLabel();
	JTextField jTextDomain = new JTextField();
	JLabel jLabel4 = new JLabel();
	JComboBox jCBPluginType = new JComboBox(pluginType);
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JLabel jLabel8 = new JLabel();
	JPasswordField jPassword = new JPasswordField();
	JTextField jTextUser = new JTextField();
	JTextField jTextPort = new JTextField();
	JTextField jTextOlapSvr = new JTextField();

	/**
	 * 构造函数
	 */
	public DialogOlapDsPara(JFrame frame, DataSource dataSource) {
		super(frame, "数据源参数", true);
		try {

			// Only a brand-new source gets these defaults; load may still replace them if the new
			// DataSource already has a valid driver name.
			if (dataSource == null) {
				this.dataSource = new DataSource();
				//设默认值
				dsHolder.put("IP", "192.168.0.1");
				dsHolder.put("Domain", "essbase");
				dsHolder.put("PluginType", "TCPIP");
				dsHolder.put("Port", "5001");

			} else {
				// Edits go to this new instance, so the caller's object is not changed through
				// this dialog's setters.
				this.dataSource = new DataSource(dataSource);
			}

			jbInit();
			load();

			setSize(410, 300);
			Tools.centerWindow(this);
			// Enter pressed in any field triggers OK through the default button.
			this.getRootPane().setDefaultButton(jButtonOK);
			this.jButtonOK.requestFocus();

		} catch (Throwable t) {
			// Setup errors are shown rather than thrown, so the caller still gets a dialog object
			// even if setup stopped part way.
			Tools.showException(t);
		}
	}

	/**
	 * A valid driver name replaces dsHolder entirely, so the constructor's defaults are kept only
	 * when that string is not valid.
	 */
	private void load() {

		this.jTextName.setText(dataSource.getSourceName());

		String paras = dataSource.getDriverName();
		if (Tools.isValidString(paras))
			dsHolder = new Segment(paras);

		this.jTextIP.setText(dsHolder.get(OLAPSessionFactory.ESSBASE_IP));
		this.jTextDomain.setText(dsHolder.get(OLAPSessionFactory.ESSBASE_DOMAIN));
		// On a non-editable combo, a value that is not in pluginType leaves the current selection
		// unchanged, and save then writes that selection back.
		this.jCBPluginType
				.setSelectedItem(dsHolder.get(OLAPSessionFactory.ESSBASE_PLUGINTYPE));
		this.jTextPort.setText(dsHolder.get(OLAPSessionFactory.ESSBASE_PORT));
		this.jTextOlapSvr
				.setText(dsHolder.get(OLAPSessionFactory.ESSBASE_OLAPSVR));
		this.jTextUser.setText(dsHolder.get(OLAPSessionFactory.ESSBASE_USER));
		this.jPassword.setText(dsHolder.get(OLAPSessionFactory.ESSBASE_PASSWORD));

	}

	/**
	 * Returns the same instance it changed, not a copy, and it changes it even if OK's later
	 * checks fail.
	 */
	private DataSource save() {

		// The ID comes from the name only when there is no ID yet, so renaming keeps the ID.
		// Example: a new source named Sales gets ID Sales; a later rename to Sales2 keeps ID
		// Sales.
		if (!Tools.isValidString(dataSource.getID()))
			dataSource.setID(this.jTextName.getText());

		dataSource.setSourceName(this.jTextName.getText());
		dataSource.setDBType(101); // OLAP 数据源类型

		dsHolder.put(OLAPSessionFactory.ESSBASE_IP, this.jTextIP.getText());
		dsHolder.put(OLAPSessionFactory.ESSBASE_DOMAIN, this.jTextDomain
				.getText());
		dsHolder.put(OLAPSessionFactory.ESSBASE_PLUGINTYPE, this.jCBPluginType
				.getSelectedItem().toString());
		dsHolder.put(OLAPSessionFactory.ESSBASE_PORT, this.jTextPort.getText());
		dsHolder.put(OLAPSessionFactory.ESSBASE_OLAPSVR, this.jTextOlapSvr
				.getText());
		dsHolder.put(OLAPSessionFactory.ESSBASE_USER, this.jTextUser.getText());
		// getPassword returns a char array, so it is turned into a String to be stored with the
		// other parameters.
		dsHolder.put(OLAPSessionFactory.ESSBASE_PASSWORD, new String(this.jPassword
				.getPassword()));

		// Must follow all the puts, because the driver name is a snapshot of dsHolder taken at
		// this point.
		dataSource.setDriverName(dsHolder.toString());

		return dataSource;
	}

	/**
	 * 返回数据源
	 */
	public DataSource getDataSource() {
		// Hands out a clone rather than the working instance itself.
		return (DataSource) dataSource.clone();
	}

	/**
	 * Meant to be read after the modal dialog closes.
	 */
	public int getOption() {
		return m_option;
	}

	/**
	 * Places the name and connection fields at fixed XYLayout positions in the centre panel and
	 * stacks OK and Cancel in a VFlowLayout panel on the east. It also attaches the adapter
	 * objects that forward button and window events to this dialog's handler methods.
	 */
	private void jbInit() throws Exception {
		this.getContentPane().setLayout(new BorderLayout());

		panel1.setLayout(new VFlowLayout());
		panel1.setForeground(Color.black);
		jButtonOK.setDefaultCapable(true);
		jButtonOK.setMnemonic('O');
		jButtonOK.setText("确定(O)");
		jButtonOK.addActionListener(new DialogOlapDsPara_jButtonOK_actionAdapter(this));
		jBtCancel.setMnemonic('C');
		jBtCancel.setText("取消(C)");
		jBtCancel.setDefaultCapable(false);
		jBtCancel.addActionListener(new DialogOlapDsPara_jBtCancel_actionAdapter(this));
		this.addWindowListener(new DialogOlapDsPara_this_windowAdapter(this));
		jPanel1.setLayout(xYLayout1);
		jTextName.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jLabel2.setText("服务器IP地址");
		jTextIP.setBorder(BorderFactory.createLoweredBevelBorder());
		jLabel3.setText("域名");
		jTextDomain.setBorder(BorderFactory.createLoweredBevelBorder());
		jLabel4.setText("OrbPluginType");
		jLabel5.setText("端口号");
		jLabel6.setText("OLAP服务名");
		jLabel7.setText("用户名");
		jLabel8.setText("密码");
		jPassword.setBorder(BorderFactory.createLoweredBevelBorder());
		jTextUser.setBorder(BorderFactory.createLoweredBevelBorder());
		jTextPort.setBorder(BorderFactory.createLoweredBevelBorder());
		jTextOlapSvr.setBorder(BorderFactory.createLoweredBevelBorder());
		setResizable(false);
		
		// Disabled, so the user cannot change the plugin type and the value set by load is saved
		// unchanged.
		jCBPluginType.setEnabled(false);
		
		panel1.add(jButtonOK);
		panel1.add(jBtCancel);
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jLabel1, new XYConstraints(9, 7, 78, -1));
		jPanel1.add(jTextName, new XYConstraints(9, 26, 290, -1));
		jPanel1.add(jLabel2, new XYConstraints(9, 53, -1, -1));
		this.getContentPane().add(panel1, BorderLayout.EAST);
		jPanel1.add(jTextIP, new XYConstraints(9, 73, 290, -1));
		jPanel1.add(jLabel3, new XYConstraints(9, 102, -1, -1));
		jPanel1.add(jTextDomain, new XYConstraints(9, 122, 140, -1));
		jPanel1.add(jLabel4, new XYConstraints(159, 102, -1, -1));
		jPanel1.add(jCBPluginType, new XYConstraints(159, 120, 140, -1));
		jPanel1.add(jLabel5, new XYConstraints(9, 152, -1, -1));
		jPanel1.add(jLabel6, new XYConstraints(159, 152, -1, -1));
		jPanel1.add(jLabel7, new XYConstraints(9, 209, -1, -1));
		jPanel1.add(jLabel8, new XYConstraints(159, 209, -1, -1));
		jPanel1.add(jPassword, new XYConstraints(159, 236, 140, -1));
		jPanel1.add(jTextUser, new XYConstraints(9, 236, 140, -1));
		jPanel1.add(jTextPort, new XYConstraints(9, 180, 140, -1));
		jPanel1.add(jTextOlapSvr, new XYConstraints(159, 180, 140, -1));
		
	}

	/**
	 * Validation runs after save, so dataSource and dsHolder are already updated when a check
	 * fails. A failure shows the message, leaves m_option at -1 and keeps the dialog open.
	 */
	void jButtonOK_actionPerformed(ActionEvent e) {
		try {
			
			save();

			if (!Tools.isValidString(dataSource.getSourceName()))
				throw new Exception("数据源名不能为空！");

			// Only the user and the OLAP service name are required here; the IP, domain, port and
			// password are not checked.
			if (!Tools.isValidString(this.dsHolder.get("User")))
				throw new Exception("用户名不能为空！");
			if (!Tools.isValidString(this.dsHolder.get("OlapSvr")))
				throw new Exception("OLAP服务名不能为空！");

			// dispose ends the modal wait, so the caller can then read getOption and
			// getDataSource.
			m_option = 0; // 确定
			dispose();

		} catch (Exception ex) {
			Tools.showException(ex);
		}
	}

	void jBtCancel_actionPerformed(ActionEvent e) {
		m_option = 2; // 取消
		dispose();
	}

	/**
	 * Closing from the window frame leaves m_option unchanged, so the caller sees -1, the same as
	 * when no button was used.
	 */
	void this_windowClosing(WindowEvent e) {
		dispose();
	}
}
