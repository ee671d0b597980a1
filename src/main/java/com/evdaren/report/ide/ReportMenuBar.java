/*
 * Builds the report designer's menu bar and turns menu choices into messages sent through
 * MessageDispatcher, where this bar is registered as object 2. Each fixed item is stored by
 * numeric id in an id-to-item table, so other objects can enable or disable items by id with
 * message 1400 or setMenuEnable. The bar also keeps per-window check box entries in the window
 * menu and two five-slot recent lists (files and connections) that are loaded from and saved to
 * the application config file. Document commands (new, open, save, close, preview) rely on the
 * shared currentFile and currentTitle fields, which the live-menu methods keep in step with the
 * active window.
 */
package com.evdaren.report.ide;

import com.evdaren.base.module.DialogDefineDataSet;
import com.evdaren.base.module.DialogTableImport;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.tool.XMLFile;
import com.evdaren.base.util.Escape;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.ide.wizard.DialogReportStyle;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Receives dispatched messages through receive; a ReportMenuBarAction listener is attached to
 * every item it creates.
 */
public class ReportMenuBar extends JMenuBar implements MessageAcceptor {

	/**
	 * Owner window, cast from the JFrame passed to the constructor, so that frame must be a
	 * ReportFrame.
	 */
	public ReportFrame parentFrame;
	/**
	 * File of the active report; set by open, by message 1500 and by save-as of a report being
	 * edited, and read by save and save-as.
	 */
	public File currentFile;
	
	/**
	 * Option set for the "save changes?" dialog in confirmCloseDocument; with the default a Cancel
	 * answer aborts the close.
	 */
	public int askOptionWhileExit = JOptionPane.YES_NO_CANCEL_OPTION;
	private ActionListener menuAction = new ReportMenuBarAction(this);

    /**
     * Title of the window last passed to addLiveMenu; close(null) and saveAsDocument use it.
     */
    private String currentTitle;
    /**
     * Set by saveAsDocument when its file dialog is dismissed, so confirmCloseDocument can tell
     * that the requested save did not happen.
     */
    private boolean saveCancelled;

	/**
	 * Maps each fixed menu id to its JMenuItem; window-menu check box entries are not put here.
	 */
	private IntHashtable menuItems;
	
	/**
	 * Scratch table cleared before several sends; message 1400 replaces it with the table
	 * received.
	 */
	IntHashtable argument;
	/**
	 * One Message object reused for every send, so each sender first sets consumer, name and
	 * argument on it.
	 */
	Message message;
	/**
	 * Start directory for the save-as file chooser, updated to the folder of each file saved
	 * there.
	 */
	String currentDirectory = System.getProperty("user.dir");

	/**
	 * Set from slot 0 of the recent files when auto-open is on, and from slot 0 of the recent
	 * connections when auto-connect is on.
	 */
	public String firstFileToOpen = null;
	public String firstConnect = null;

	/**
	 * Five fixed recent-file slots; empty ones are hidden instead of removed so the indexes stay 0
	 * to 4.
	 */
	private JMenuItem[] fileItem = new JMenuItem[5];
	private JMenuItem[] connItem = new JMenuItem[5];
    /**
     * The window menu: four fixed layout entries, then a separator and one check box per open
     * window.
     */
    private JMenu liveMenu;
    private HashSet liveMenuItems = new HashSet();

	/**
	 * Registers with the dispatcher first, then builds the menus; the recent lists are read while
	 * the file menu is built.
	 */
	public ReportMenuBar(JFrame frame) {
		super();
        setBackground(new Color(244, 245, 240));
		
		MessageDispatcher.addRelativeObject((short) 2, this);
		message = new Message();
		message.setProducer((short) 2);
		argument = new IntHashtable();
		
		// Each id given to newMenuItem below is the key used in setMenuEnable, setMenuAll,
		// getMenuItem and message 1400.
		menuItems = new IntHashtable(100);
		parentFrame = (ReportFrame) frame;
		JMenu jMenu;
		JMenu fileMenu = getMenu("文件(F)", 'F');

		fileMenu.add(newMenuItem(110, "新建报表(N)...", 'N', Boolean.TRUE, "/com/evdaren/report/ide/resources/M_NEW.gif"));
		fileMenu.add(newMenuItem(120, "打开(O)...", 'O', Boolean.TRUE, "/com/evdaren/report/ide/resources/M_OPEN.gif"));
        fileMenu.add(newMenuItem(135, "关闭", 's', Boolean.TRUE));
        fileMenu.add(newMenuItem(136, "关闭全部窗口", 'G', Boolean.FALSE));
		fileMenu.add(newMenuItem(125, "保存(S)", 'S', Boolean.TRUE, "/com/evdaren/report/ide/resources/M_SAVE.gif"));
		fileMenu.add(newMenuItem(130, "另存为(A)...", 'A', Boolean.FALSE, "/com/evdaren/report/ide/resources/M_SAVE.gif"));
		JMenu exportMenu = getMenu("导出(E)", 'E');
		exportMenu.add(newMenuItem(175, "不分页(E)XCEL文件", 'E', Boolean.FALSE));
		exportMenu.add(newMenuItem(176, "分页E(X)CEL文件", 'X', Boolean.FALSE));
		exportMenu.add(newMenuItem(180, "(H)TML文件", 'H', Boolean.FALSE));
		exportMenu.add(newMenuItem(185, "(P)DF文件", 'P', Boolean.FALSE));
		exportMenu.add(newMenuItem(188, "(T)EXT文件", 'T', Boolean.FALSE));
		fileMenu.add(exportMenu);

		fileMenu.add(newMenuItem(150, "打印(P)", 'P', Boolean.FALSE, "/com/evdaren/report/ide/resources/M_PRINTER.gif"));
		fileMenu.add(newMenuItem(155, "预览", 'x', null, "/com/evdaren/report/ide/resources/M_PREVIEW.gif"));
		
		jMenu = getMenu("最近文件(F)", 'F');
		getRecentFile(jMenu);
		fileMenu.add(jMenu);
		jMenu = getMenu("最近连接(J)", 'J');
		getRecentConn(jMenu);
		fileMenu.add(jMenu);
		fileMenu.add(newMenuItem(165, "退出(X)", 'X', Boolean.FALSE));
		add(fileMenu);
		JMenu editMenu = getMenu("编辑(E)", 'E');
		editMenu.add(newMenuItem(205, "撤销(Z)", 'Z', Boolean.TRUE, "/com/evdaren/report/ide/resources/M_UNDO.gif"));
		editMenu.add(newMenuItem(210, "重复(Y)", 'Y', Boolean.TRUE, "/com/evdaren/report/ide/resources/M_REDO.gif"));
		editMenu.add(newMenuItem(215, "剪切(X)", 'X', Boolean.TRUE, "/com/evdaren/report/ide/resources/M_CUT.gif"));
		editMenu.add(newMenuItem(220, "复制(C)", 'C', Boolean.TRUE, "/com/evdaren/report/ide/resources/M_COPY.gif"));
		editMenu.add(newMenuItem(225, "粘贴(V)", 'V', Boolean.TRUE, "/com/evdaren/report/ide/resources/M_PASTE.gif"));
		editMenu.add(newMenuItem(230, "删除(D)", 'D', Boolean.TRUE, "/com/evdaren/report/ide/resources/M_DELETE.gif"));
		editMenu.add(newMenuItem(231, "清除全部(A)", 'A', Boolean.FALSE));
		editMenu.add(newMenuItem(232, "清除格式(F)", 'F', Boolean.FALSE));
		// bound to the Delete key without modifiers
		editMenu.add(newMenuItem(233, "清除内容", '\u007f', null, "/com/evdaren/report/ide/resources/M_CLEAR_CONTENT.gif"));
		editMenu.add(newMenuItem(235, "查找(F)...", 'F', Boolean.TRUE));
		editMenu.add(newMenuItem(240, "替换(R)...", 'R', Boolean.TRUE));
		editMenu.add(newMenuItem(248, "设置为支持多片扩展填报表", 'U', Boolean.FALSE));
		editMenu.add(newMenuItem(249, "转换为填报表", 'V', Boolean.FALSE));
		
		add(editMenu);
		JMenu propertyMenu = getMenu("属性(A)", 'A');
		propertyMenu.add(newMenuItem(260, "行属性(R)...", 'R', Boolean.FALSE));
		propertyMenu.add(newMenuItem(270, "列属性(C)...", 'C', Boolean.FALSE));

		jMenu = propertyMenu;
		jMenu.add(newMenuItem(282, "常规属性(G)...", 'G', Boolean.FALSE));
		jMenu.add(newMenuItem(283, "边框(K)...", 'K', Boolean.FALSE));
		jMenu.add(newMenuItem(284, "数据类型及编辑风格(T)...", 'T', Boolean.FALSE));
		jMenu.add(newMenuItem(286, "统计图(S)...", 'S', Boolean.FALSE));
		jMenu.add(newMenuItem(287, "子报表(R)...", 'R', Boolean.FALSE));

		propertyMenu.add(newMenuItem(290, "报表属性(B)...", 'B', Boolean.FALSE));
		propertyMenu.add(newMenuItem(295, "更新设置(U)...", 'U', Boolean.FALSE));
		propertyMenu.add(newMenuItem(298, "填报属性(I)...", 'I', Boolean.FALSE));
		add(propertyMenu);
		
		JMenu insertMenu = getMenu("插入(I)", 'I');
		insertMenu.add(newMenuItem(510, "插入数据行(R)" ,'R',Boolean.FALSE, "/com/evdaren/report/ide/resources/M_INSERTROW.gif"));
		insertMenu.add(newMenuItem(520, "插入数据列(C)", 'C', Boolean.FALSE, "/com/evdaren/report/ide/resources/M_INSERTCOL.gif"));
		insertMenu.add(newMenuItem(525, "追加数据行(A)", 'A', Boolean.TRUE, "/com/evdaren/report/ide/resources/M_ADDROW.gif"));
		insertMenu.add(newMenuItem(530, "追加数据列(I)", 'I', Boolean.TRUE, "/com/evdaren/report/ide/resources/M_ADDCOL.gif"));
		insertMenu.add(newMenuItem(535, "背景图(B)", 'B', Boolean.FALSE, "/com/evdaren/report/ide/resources/M_BACKGROUND.gif"));
		insertMenu.add(newMenuItem(540, "清除背景图(D)" , 'D', Boolean.FALSE, "/com/evdaren/report/ide/resources/M_CLEARBACKGROUND.gif"));
		add(insertMenu);

		JMenu configMenu = getMenu("配置(C)", 'C');
		configMenu.add(newMenuItem(315, "报表参数(A)...", 'A', Boolean.FALSE));
		configMenu.add(newMenuItem(325, "宏定义(M)...", 'M', Boolean.FALSE));
		configMenu.add(newMenuItem(335, "数据集(T)...", 'T', Boolean.FALSE));
		add(configMenu);

		JMenu systemMenu = getMenu("系统(S)", 'S');
		systemMenu.add(newMenuItem(305, "数据源(S)...", 'S', Boolean.FALSE));
		systemMenu.add(newMenuItem(308, "登记表(R)...", 'R', Boolean.FALSE));
		systemMenu.add(newMenuItem(309, "导入表(I)...", 'I', Boolean.FALSE));
		systemMenu.add(newMenuItem(310, "表字典(D)...", 'D', Boolean.FALSE));
        systemMenu.add(newMenuItem(338, "选项(O)...", 'O', Boolean.FALSE));
		add(systemMenu);

		JMenu toolMenu = getMenu("工具(T)", 'T');
		toolMenu.add(newMenuItem(710, "导入(E)xcel...", 'E', Boolean.FALSE));
		toolMenu.add(newMenuItem(720, "数据库维护(D)...", 'D', Boolean.FALSE));
		toolMenu.add(newMenuItem(750, "(X)ML文件编辑器...", 'X', Boolean.FALSE));
		// The console entry exists only in debug mode, so id 740 may be missing from the table.
		if (AppOption.logDebugMessage) {
			toolMenu.add(newMenuItem(740, "控制台(A)", 'A', Boolean.FALSE));
		}
		add(toolMenu);

		JMenu windowMenu = getMenu("窗口(W)", 'W');
		liveMenu = windowMenu;
        windowMenu.add(newMenuItem(20001, "层叠(C)", 'C', Boolean.FALSE));
        windowMenu.add(newMenuItem(20002, "水平平铺(H)", 'H', Boolean.FALSE));
        windowMenu.add(newMenuItem(20003, "垂直平铺(V)", 'V', Boolean.FALSE));
        windowMenu.add(newMenuItem(20004, "填充(L)", 'L', Boolean.FALSE));
		add(windowMenu);
		
		JMenu helpMenu = getMenu("帮助(H)", 'H');
		helpMenu.add(newMenuItem(420, "关于(A)...", 'A', Boolean.FALSE));
		helpMenu.add(newMenuItem(10000, "清理内存(G)", 'G', Boolean.FALSE));
		add(helpMenu);
	}
	
	// shortcut: null = plain key, TRUE = Ctrl + key, FALSE = no accelerator
	private JMenuItem newMenuItem(int id, String text, char mnemonic, Boolean shortcut, String iconName) {
		// The id is also stored as the component name, as a string, which keeps fixed items apart
		// from window entries named by title.
		JMenuItem menuItem = new JMenuItem(text, mnemonic);
		menuItem.setName(Integer.toString(id));
		
		if(iconName != null) {
			ImageIcon icon = Tools.getImageIcon(iconName);
			menuItem.setIcon(icon);
		}
		
		// The mnemonic char is widened to an int key code: 'N' matches KeyEvent.VK_N, while
		// lowercase 's' (115) matches VK_F4, giving Ctrl+F4 for close, and 'x' (120) matches
		// VK_F9.
		if (shortcut == null) {
			KeyStroke keyStroke = KeyStroke.getKeyStroke(mnemonic, 0);
			menuItem.setAccelerator(keyStroke);
		} else if (shortcut) {
			KeyStroke keyStroke = KeyStroke.getKeyStroke(mnemonic, KeyEvent.CTRL_MASK);
			menuItem.setAccelerator(keyStroke);
		}
		
		menuItem.addActionListener(menuAction);
		menuItems.put(id, menuItem);
		
		return menuItem;
	}

	/**
	 * Same as the overload above but sets no icon.
	 */
	private JMenuItem newMenuItem(int id, String text, char mnemonic, Boolean shortcut) {
		JMenuItem menuItem = new JMenuItem(text, mnemonic);
		menuItem.setName(Integer.toString(id));
		
		if (shortcut == null) {
			KeyStroke keyStroke = KeyStroke.getKeyStroke(mnemonic, 0);
			menuItem.setAccelerator(keyStroke);
		} else if (shortcut) {
			KeyStroke keyStroke = KeyStroke.getKeyStroke(mnemonic, KeyEvent.CTRL_MASK);
			menuItem.setAccelerator(keyStroke);
		}
		
		menuItem.addActionListener(menuAction);
		menuItems.put(id, menuItem);
		
		return menuItem;
	}

    /**
     * Clears the check mark on every window entry so that only the one selected afterwards stays
     * checked.
     */
    private void resetLiveMenuItems() {
        Iterator it = liveMenuItems.iterator();
        while(it.hasNext()) {
            JCheckBoxMenuItem item = (JCheckBoxMenuItem) it.next();
            item.setSelected(false);
        }
    }

    /**
     * Looks the title up by component name over the whole bar; a known title is just re-checked,
     * an unknown one gets a new checked entry.
     */
    public void addLiveMenu(String newText) {
		JMenuItem item = Tools.findMenuItemByName(this, newText);
		
        resetLiveMenuItems();
        currentTitle = newText;
		
		if(item == null) {
			// separate the open windows from the four fixed window entries
			if(liveMenu.getItemCount() == 4) liveMenu.addSeparator();
		
			JCheckBoxMenuItem menu = new JCheckBoxMenuItem(newText);
			menu.setName(newText);
			menu.addActionListener(menuAction);
			
			liveMenu.add(menu);
            liveMenuItems.add(menu);
            menu.setSelected(true);
		} else {
            JCheckBoxMenuItem jcbmi = (JCheckBoxMenuItem) item;
            jcbmi.setSelected(true);
        }
	}
	
	/**
	 * Removes the window entry and unregisters a dispatcher object: object 15 for titles beginning
	 * with the browse prefix, object 5 only when closing the checked entry.
	 */
	public void removeLiveMenu(String text, boolean forClose) {
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) Tools.findMenuItemByName(this, text);
		
		if(item != null) {
			liveMenu.remove(item);
            liveMenuItems.remove(item);
            if(text.startsWith("浏览报表[  ")) {
                MessageDispatcher.removeRelativeObject((short) 15);
            } else if(forClose && item.isSelected()){
                MessageDispatcher.removeRelativeObject((short) 5);
            }
		}
	}

	/**
	 * Renames an entry's component name and text together, so later lookups must use the new
	 * title.
	 */
	public void renameLiveMenu(String text, String text1) {
		JMenuItem item = Tools.findMenuItemByName(this, text);
		if (item != null) {
			item.setName(text1);
			item.setText(text1);
		}
	}
	
	private JMenu getMenu(String text, char mnemonic) {
		JMenu menu = new JMenu(text);
		menu.setMnemonic(mnemonic);
		return menu;
	}
	
	/**
	 * Every id that has an item gets its new state, and the change is sent to consumer 3 as name =
	 * id, argument = Boolean; unknown ids are skipped.
	 */
	public void setMenuEnable(int[] names, boolean state) {
		JMenuItem menuItem;
		
		// Clearing resets the shared message before the producer and consumer are set again.
		message.clear();
		message.setProducer((short) 2);
		message.setConsumer((short) 3);
		for (int i = 0; i < names.length; i++) {
			menuItem = (JMenuItem) menuItems.get(names[i]);
			if (menuItem != null) {
				menuItem.setEnabled(state);
				
				message.setName(names[i]);
				message.setArgument(new Boolean(state));
				try {
					MessageDispatcher.send(message);
				} catch (Throwable e) {
					Tools.showException(e);
				}
			}
		}
		
	}
	
	/**
	 * Enables or disables every registered item, but sends notices to consumer 3 only for save
	 * (125) and preview (155).
	 */
	public void setMenuAll(boolean isTabChange) {
		IntHashtable.Enumerator enumeration = menuItems.keys();
		int key;
		Object obj;
		JMenuItem item;
		
		while (enumeration.hasMoreElements()) {
			key = enumeration.nextElement();
			obj = menuItems.get(key);
			item = (JMenuItem) obj;
			item.setEnabled(isTabChange);
		}
		
		message.clear();
		message.setProducer((short) 2);
		message.setConsumer((short) 3);
		try {
			message.setName(125);
			message.setArgument(new Boolean(isTabChange));
			MessageDispatcher.send(message);
			
			message.setName(155);
			message.setArgument(new Boolean(isTabChange));
			MessageDispatcher.send(message);

		} catch (Throwable e) {
			Tools.showException(e);
		}
	}
	
	/**
	 * Returns a new item sharing the id, icon, accelerator and listener of a registered one; the
	 * id must be in the table.
	 */
	public JMenuItem getMenuItem(int id) {
		JMenuItem jmi = new JMenuItem();
		JMenuItem tmpMenuItem = (JMenuItem) menuItems.get(id);
		String text = tmpMenuItem.getText();
		text = text.replace('-', ' ');
		text = text.trim();
		// The text is cut at the first parenthesis only when it is past position 0: "另存为(A)..."
		// gives "另存为", while "(H)TML文件" is kept whole.
		int index = text.indexOf("(");
		if (index > 0) {
			text = text.substring(0, index);
		}
		jmi.setText(text);
		jmi.setName(Integer.toString(id));
		jmi.setIcon(tmpMenuItem.getIcon());
		jmi.setAccelerator(tmpMenuItem.getAccelerator());
		jmi.addActionListener(menuAction);
		return jmi;
	}
	
	/**
	 * Reads five names from REPT/RECENTFILE/rpt0 to rpt4; an exception shows an error and ends the
	 * loop.
	 */
	private void getRecentFile(JMenu jm) {
		XMLFile configFile;

		AbstractAction recentFileAction = new ReportMenuBarRecentFileAction(this);

		try {
			configFile = new XMLFile(AppTools.CONFIG_FILE);
			for (int i = 0; i < 5; i++) {
				String ii = Integer.toString(i);
				String filename =
					configFile.getAttribute(
						"REPT/RECENTFILE/" + "rpt" + ii + "/filename");
				fileItem[i] = new JMenuItem(filename.trim());
				if (filename.equals(""))
					fileItem[i].setVisible(false);
				fileItem[i].addActionListener(recentFileAction);
				jm.add(fileItem[i]);
				// Only slot 0, the most recent file, becomes the file opened at startup.
				if (i == 0 && Tools.isValidString(filename) && AppOption.autoOpen)
					firstFileToOpen = filename;
			}
		} catch (Throwable e) {
			Tools.showException(e);
		}
	}
	
	/**
	 * Same as getRecentFile for the REPT/RECENTCONN/.../sourcename entries, feeding firstConnect.
	 */
	private void getRecentConn(JMenu jm) {
		XMLFile configFile;

		AbstractAction recentConnAction = new ReportMenuBarRecentConnAction(this);

		try {
			configFile = new XMLFile(AppTools.CONFIG_FILE);
			for (int i = 0; i < 5; i++) {
				String ii = Integer.toString(i);
				String sourcename =
					configFile.getAttribute(
						"REPT/RECENTCONN/" + "rpt" + ii + "/sourcename");
				connItem[i] = new JMenuItem(sourcename.trim());
				if (sourcename.equals(""))
					connItem[i].setVisible(false);
				connItem[i].addActionListener(recentConnAction);
				jm.add(connItem[i]);
				if (i == 0 && Tools.isValidString(sourcename) && AppOption.autoConnect)
					firstConnect = sourcename;
			}
		} catch (Throwable e) {
			Tools.showException(e);
		}
	}
	
	// moves the given entry to the top of the list, shifting the others down
	private void refreshRecentFile(String text) {
		// With no match, i stays 4, so the oldest entry drops off: for [a,b,c,d,e], new x gives
		// [x,a,b,c,d], while existing c gives [c,a,b,d,e].
		int i = 4;
		for (int ii = 0; ii < fileItem.length; ii++) {
			String s = fileItem[ii].getText();
			if (text.equals(s)) {
				i = ii;
				break;
			}
		}
	
		// Shifts slots 0 to i-1 down one place, hiding any slot that receives an empty name.
		for (int j = i; j > 0; j--) {
			String s = fileItem[j - 1].getText();
			fileItem[j].setText(s);
			
			fileItem[j].setVisible(!s.equals(""));
		}
	
		fileItem[0].setText(text);
		fileItem[0].setVisible(true);
		

		saveRecentMenu();
	}
	
	/**
	 * Same move-to-front as refreshRecentFile, applied to the connection slots; it also writes
	 * both lists to the config file.
	 */
	public void refreshRecentConn(String text) {
		int i = 4;
		for (int ii = 0; ii < 5; ii++) {
			String ss = connItem[ii].getText();
			if (text.equals(ss)) {
				i = ii;
				break;
			}
		}
	
		for (int j = i; j > 0; j--) {
			String sss = connItem[j - 1].getText();
			connItem[j].setText(sss);
			
			connItem[j].setVisible(!sss.equals(""));
		}
	
		connItem[0].setText(text);
		connItem[0].setVisible(true);
		

		saveRecentMenu();
	}
	
	/**
	 * Returns the Boolean result of close for message 135 and null otherwise.
	 */
	public Object receive(Message msg) throws Throwable {
		Boolean flag = null;
		
		int name = msg.getName();
		// Names 110, 120, 125 and 155 from producer 3 run the command and return at once; other
		// producer-3 names fall through to the switch below.
		switch (msg.getProducer()) {
			case 3:
				switch (name) {
					case 110:
				
						newDocumentWizard();
						return null;
					case 120:
				
						openDocument();
						return null;
					case 125:
				
						saveDocument(currentFile);
						return null;
					case 155:
				
						previewDocument();
						return null;
				}
				break;
				
			default:
		}
		
		try {
			switch (name) {
				case 135:
					flag = close((String) msg.getArgument());
					break;
		
				case 165:
					quit();
					break;
				// The argument maps item ids to Booleans; each known id is enabled or disabled and
				// echoed to consumer 3.
				case 1400 :
		
					// From here on the shared argument field refers to the received table.
					argument = (IntHashtable) msg.getArgument();
					IntHashtable.Enumerator enumeration = argument.keys();
					int key;
					JMenuItem item;
					Boolean tmp;
					boolean flag1 = false;
					
					message.setProducer((short) 2);
					message.setConsumer((short) 3);
					while (enumeration.hasMoreElements()) {
						key = enumeration.nextElement();
						item = (JMenuItem) menuItems.get(key);
						if (item != null) {
							tmp = (Boolean) argument.get(key);
							item.setEnabled(tmp.booleanValue());
							message.setName(key);
							message.setArgument(tmp);
							MessageDispatcher.send(message);
						}
					}
					break;
		
				// Opening a window: its title is taken as the current file path and gets a window
				// entry.
				case 1500 :
					String title = (String) msg.getArgument();
					currentFile = new File(title);
					addLiveMenu(title);
					break;
				default :
			}
		} catch (Exception e) {
			Tools.showException(e);
		}
		return flag;
	}
	
	// an enabled save item means the report has unsaved changes
	private boolean confirmCloseDocument() {
		// Returns true when closing may go ahead: no unsaved changes, a save that completed, or a
		// No answer.
		JMenuItem jmi;
        jmi = Tools.findMenuItemByText(this, "保存(S)");
		if (!jmi.isEnabled()) return true;
		
		int n =
			JOptionPane.showConfirmDialog(
				parentFrame,
				"报表已经被修改。需要保存吗？",
				"保存",
				askOptionWhileExit);
		// Yes saves; if the save turns into save-as and that dialog is dismissed, saveCancelled
		// makes the close stop. Cancel or closing the dialog also stops it.
		switch (n) {
			case JOptionPane.YES_OPTION :
				saveCancelled = false;
				saveDocument(currentFile);
				if (saveCancelled) return false;
				break;
			case JOptionPane.NO_OPTION :
				break;
			default :
				return false;
		}
		return true;
	}
	
	/**
	 * Sends name 110 to consumer 1 using whatever argument the shared message still holds.
	 */
	private void newDocument() throws Throwable {
		argument.clear();
		message.setConsumer((short) 1);
		message.setName(110);
		MessageDispatcher.send(message);
	}
	
	/**
	 * Deferred to the event queue; a style of 0 skips the data set dialog, any other style needs a
	 * confirmed data set string under key "datasource".
	 */
	final void newDocumentWizard() throws Throwable {
    	SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	try {
					DialogReportStyle drs = new DialogReportStyle(parentFrame, "请选择报表风格", true);
					drs.show();
					int option = drs.getOption();
					if(option != JOptionPane.OK_OPTION) return;
					HashMap parameterMap = new HashMap();
					if(drs.getStyle().intValue() != 0)
					{
						DialogDefineDataSet dds = new DialogDefineDataSet(parentFrame, AppOption.useSchema);
						dds.show();
						if(dds.getOption() != JOptionPane.OK_OPTION) return;
						String dataSource = dds.getDataSetString();
						parameterMap.put("datasource", dataSource);
					}
					// The new document is requested first, then the style, type and data source
					// map goes to consumer 5 under the same name 110.
					newDocument();
					parameterMap.put("style", drs.getStyle());
					parameterMap.put("type", drs.getType_2());
					message.setConsumer((short) 5);
					message.setName(110);
					message.setArgument(parameterMap);
					MessageDispatcher.send(message);
            	} catch (Throwable ex) {
            		Tools.showException(ex);
            	}
            }
    	});
	}
	
	/**
	 * The chosen file becomes currentFile only inside the deferred task, right before it is
	 * opened.
	 */
	final void openDocument() {
		String extentions = "xls,raq,rpt";
		File file = Tools.getFile(extentions);
		if (file != null){			
			SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
					currentFile = file;
					openSpecifiedFile(null);
	            }
	    	});
		}
	}
	
	/**
	 * With a null name, the file already in currentFile is opened; a given name also updates
	 * Tools.tmpDirectory.
	 */
	public void openSpecifiedFile(String fileName) {
		if(fileName != null) {
			currentFile = new File(fileName);
			Tools.tmpDirectory = currentFile.getParent();
		}
			
		message.setConsumer((short) 1);
		message.setName(120);
		message.setArgument(currentFile.getPath());
		// A missing file is only reported on the console: nothing is sent and the recent list is
		// left unchanged.
		if (!currentFile.exists()) {
			System.out.println("打开文件（" + currentFile + "）不存在。");
		} else {
			try {
				MessageDispatcher.send(message);
			} catch (Throwable e) {
				Tools.showException(e);
			}
			refreshRecentFile(currentFile.toString());
		}

	}

	/**
	 * Saves directly only when the canonical path ends in "rpt" or "raq"; a null file or any other
	 * name goes to saveAsDocument.
	 */
	final void saveDocument(File file) {
		try {
			// The save request goes to consumer 1 with the path, then the status bar shows a saved
			// notice.
			if (file != null && (file.getCanonicalPath().endsWith("rpt") ||
				file.getCanonicalPath().endsWith("raq"))) {
			
				message.setConsumer((short) 1);
				message.setName(125);
				message.setArgument(file.getPath());
				MessageDispatcher.send(message);
				ReportStatusBar statusLabel = ReportFrame.statusBar;
            	final String originalText = statusLabel.getText();
				statusLabel.setText("报表已保存");

				// restore the previous status text shortly afterwards
				SwingUtilities.invokeLater(new Runnable() {
	                public void run() {
				        try {
				        	Thread.currentThread();
							Thread.sleep(500);
						} catch (Exception e) {
				        }
						statusLabel.setText(originalText);
	                }
		    	});
				
			} else {
				saveAsDocument();
			}
		} catch (Throwable e) {
			Tools.showException(e);
		}
	}
	
	/**
	 * Builds the file chooser, then either renames the report window or lets the sheet window
	 * write the file, and finally calls saveDocument.
	 */
	final void saveAsDocument() throws Throwable {
		boolean editingReport = parentFrame.isReportEditing();
		JFileChooser jfc = new JFileChooser(currentDirectory);
		// If the title has two or more whitespace-separated tokens, the second is taken as the
		// path; for "/home/u/sales.rpt" with separator "/" the suggested name is "sales".
		StringTokenizer st = new StringTokenizer(currentTitle);
		String ft = st.nextToken();
		if(st.hasMoreTokens()) ft = st.nextToken();
		
		int index1 = ft.lastIndexOf(System.getProperty("file.separator"));
		int index2 = ft.lastIndexOf(".");
		if (index1 > -1 && index2 > -1)
			jfc.setSelectedFile(new File(ft.substring(index1 + 1, index2)));
		
		if (editingReport)
			jfc.addChoosableFileFilter(Tools.getFileFilter("rpt", "*.rpt"));
		else
			jfc.addChoosableFileFilter(Tools.getFileFilter("raq", "*.raq"));
		
		// A dismissed dialog only sets saveCancelled; nothing is saved and no fields change.
		if (jfc.showSaveDialog(parentFrame) != JFileChooser.APPROVE_OPTION) {
			saveCancelled = true;
			return;
		}
		
		File file = jfc.getSelectedFile();
		String fileName = file.getAbsolutePath();
		currentDirectory = file.getParent();
		
		// For a report being edited, ".rpt" is appended when missing, for example "/home/u/sales"
		// becomes "/home/u/sales.rpt", and the window entry, currentFile and recent list move to
		// the new name.
		if(editingReport) {
			if (!fileName.toLowerCase().endsWith("rpt")) {
				file =
					new File(
						file.getParent(),
						file.getName() + "." + "rpt");
				fileName = file.getAbsolutePath();
			}
			
			removeLiveMenu(currentFile.toString(), false);
			addLiveMenu(fileName);
			
			currentFile = file;
			currentDirectory = file.getParent();
			refreshRecentFile(fileName);
		} else {
			if (!fileName.toLowerCase().endsWith("raq")) {
				file =
					new File(
						file.getParent(),
						file.getName() + "." + "raq");
				fileName = file.getAbsolutePath();
			}
		
			// For other windows, ".raq" is appended when missing and the sheet window found by
			// currentTitle writes the file; currentFile is not changed here.
			SheetBrowser sheetFrame;
			sheetFrame = (SheetBrowser) parentFrame.getSheet(currentTitle);
			if(sheetFrame != null) {
				sheetFrame.save(fileName);
			}
		}
		
		// The extension appended above lets this call take the direct-save branch.
		saveDocument(file);
	}
	
	/**
	 * A null title means the current window; returns whether the close went ahead.
	 */
	final boolean close(String title) {
		if(title == null) title = currentTitle;

		boolean flag;
		// Close is sent to consumer 1 before the window entry is removed, so if the send throws,
		// the entry stays and false is returned.
		if (flag = confirmCloseDocument()) {			
			argument.clear();		
			message.setConsumer((short) 1);
			message.setName(135);
			message.setArgument(title);
			try {
				MessageDispatcher.send(message);
				removeLiveMenu(title, true);
			} catch (Throwable e) {
					return false;
			}
		}
		return flag;
	}
	
	/**
	 * Print is handled by consumer 1 under name 150.
	 */
	final void printDocument() throws Throwable {
		argument.clear();
		message.setConsumer((short) 1);
		message.setName(150);
		MessageDispatcher.send(message);
	}
	
	/**
	 * Preview goes to consumer 5 under name 155, unlike print and close, which go to consumer 1.
	 */
	final void previewDocument() throws Throwable {
		argument.clear();
		message.setConsumer((short) 5);
		message.setName(155);
		MessageDispatcher.send(message);
	}
	
	/**
	 * Writes all five slots of both lists, hidden empty ones included, and saves the config file
	 * once.
	 */
	private void saveRecentMenu() {
		XMLFile config;
	
		try {
			config = new XMLFile(AppTools.CONFIG_FILE);
			for (int i = 0; i < 5; i++) {
				String ii = "rpt" + Integer.toString(i);
				config.setAttribute(
					"REPT/RECENTFILE/" + ii + "/filename",
					fileItem[i].getText());
				config.setAttribute(
					"REPT/RECENTCONN/" + ii + "/sourcename",
					connItem[i].getText());
			}
			config.save();
		} catch (Throwable e) {
			Tools.showException(e);
		}
	}
	
	final void setOption() {
		DialogOption ro = new DialogOption(parentFrame, "", true);
		ro.show();
	}

	final void importTable() {
		DialogTableImport tableImport = new DialogTableImport(parentFrame);
		tableImport.show();
	}
	
	/**
	 * Saves the recent lists and the temp directory, then ends the JVM without asking about
	 * unsaved reports.
	 */
	final void quit() throws Throwable {
		saveRecentMenu();
		AppTools.saveTmpDirectory();
		System.exit(0);

	}
	
	/**
	 * Returns a numeric type code as a string, checked in the order written so the first matching
	 * test wins; null and non-number values get "6".
	 */
	private String getValueDataType(Object value) {
		String type = "";
		if (value instanceof BigDecimal
			|| value instanceof Double
			|| value instanceof Float
			|| value instanceof Number) {
			type = Integer.toString(19);
		} else if (
			value instanceof BigInteger
				|| value instanceof Integer
				|| value instanceof Long) {
			type = Integer.toString(17);
		} else {
				type = Integer.toString(6);
		}
		return type;
	}
	/**
	 * Returns a Segment string with keys "names", "types" and "data", or only the tab-joined
	 * column names when onlyColumnNames is set; columns and rows are 1-based.
	 */
	final String dataSet2String(DataSet dataset, boolean onlyColumnNames)
	{
		
		StringBuffer sb = new StringBuffer();
		Segment sg = new Segment();
		int colCount = dataset.getColumnCount();
		int rowCount = dataset.getAllRowCount();
		String names = "", types = "", datas = "";
		for(int i = 1; i <= colCount; ++i)
		{
			String columnName = dataset.getColumnName(i);
				
			names += "\t" + columnName;
			types += "\t" + Integer.toString(6);
		}
		// Drops the leading tab; with no columns both strings stay empty.
		if(Tools.isValidString(names)) 
		{
			names = names.substring(1);
			types = types.substring(1);
		}
		sg.put("names", names);
		// Early return: the bare names string, not a Segment.
		if(onlyColumnNames) return names;
		sg.put("types", types);		
		// Types are rebuilt from the first row; with zero rows the all-"6" types put above remain.
		names = types = datas = "";	
		for(int i = 1; i <= rowCount; ++i)
		{
			datas = "";
			for(int j = 1; j <= colCount; ++j)
			{
				Object value = dataset.getData(i, j);
				
				// column types are taken from the values of the first row
				if(i == 1) {
					// For two columns holding 5 and "a" in row 1, types get one code per value, in
					// column order.
					String valueType = getValueDataType(value);
					types += "\t" + valueType;
				}
				
				// Nulls become empty fields; other values are escaped against "()[]{}" with a
				// backslash, so tabs and newlines still separate fields and rows.
				if(value == null) value = "";
				else
					value = Escape.addEscAndQuote(value.toString(), true, "()[]{}", '\\');

				datas += "\t" + value;
			}
			if(Tools.isValidString(datas))
				datas = datas.substring(1);				
			sb.append("\n");
			sb.append(datas);			
		}
		// Rows are added as newline then row, so the first newline is removed here.
		if(Tools.isValidString(sb.toString()))
			sb = new StringBuffer(sb.substring(1));
		if(Tools.isValidString(types))
		{
			types = types.substring(1);
			sg.put("types", types);
		}	
		sg.put("data", sb.toString());
		return sg.toString();
	}

}
