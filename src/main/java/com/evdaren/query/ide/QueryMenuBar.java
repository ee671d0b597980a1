/*
 * Builds the application menu bar and turns menu clicks into dispatcher messages sent from
 * producer 2 to consumer 1, with each item's numeric name as the message id. Items built by
 * newMenuItem are kept in menuItems by that id, so setMenuAll, both setMenuEnable overloads and
 * message 1400 can switch them on or off. The window menu gains one checkbox item per window title
 * through addLiveMenu or message 1500. Recent files and connections are read from the XML config
 * at construction into two five-slot arrays, reordered by the refresh methods and written back by
 * saveRecentMenu.
 */
package com.evdaren.query.ide;

import com.evdaren.base.tool.Tools;
import com.evdaren.base.tool.XMLFile;
import com.evdaren.base.util.IntHashtable;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class QueryMenuBar extends JMenuBar implements MessageAcceptor {
	//父窗口
	public JFrame mainFrame;

	//菜单命令处理
	private ActionListener menuAction = new ActionListener() {
		// Items built by newMenuItem carry their id as their name, for example "120" parses to
		// 120. Window items are named by their title, so parsing fails and the catch branch sends
		// id 430 with the title as argument. The single message object is reused for every send.
		public void actionPerformed(ActionEvent e)
		{
			JMenuItem item = (JMenuItem)e.getSource();
			argument.clear();
			message.setConsumer((short) 1);
			int id;
			try
			{
				id = Integer.parseInt(item.getName());
			}
			catch (NumberFormatException ex)
			{
				// 窗口菜单项以标题命名，激活对应窗口
				Object obj = e.getSource();
				if (obj == null)
					return;	
				// The cast relies on window checkbox items being the only items with non-numeric
				// names.
				JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem)obj;
				id = 430;
				message.setArgument(item.getName());
				cbmi.setSelected(true);				
			}
			try
			{	
				message.setName(id);
				MessageDispatcher.send(message);
			}
			catch (Throwable ex)
			{
				Tools.showException(ex);
			}
		}
	};

	//管理菜单项
	private IntHashtable menuItems;
	//管理菜单使能属性
	private IntHashtable argument;
	//菜单命令
	Message message;

	//live menu
	private static final String TITLE_PREVIEW_MAP = "浏览报表[  ";

	private String currentTitle;

	// 最近打开文件
	public String firstFileToOpen = null;
	public String firstConnect = null;

	/**
	 * Slot 0 is the most recent entry, and slots 0 to 4 map to the rq0 to rq4 config keys.
	 */
	private JMenuItem[] fileItem = new JMenuItem[5];
	private JMenuItem[] connItem = new JMenuItem[5];
	/**
	 * The window menu starts with four fixed arrange items, so a count of 4 means no window item
	 * has been added yet.
	 */
	private JMenu liveMenu;
	/**
	 * Holds every window checkbox item so resetLiveMenuItems can uncheck them all before one is
	 * checked.
	 */
	private HashSet liveMenuItems = new HashSet();

	public QueryMenuBar(JFrame f)
	{
		//注册
		MessageDispatcher.addRelativeObject((short) 2,this);
		// The menu is registered under 2 before this shared message is built, and every command
		// sent from this bar goes out as producer 2.
		message = new Message();
		message.setProducer((short) 2);
		argument = new IntHashtable();
		menuItems = new IntHashtable(100);
		this.mainFrame = f;

		JMenu menu;
		// 文件
		menu = getMenu("文件(F)", 'F');
		menu.add(newMenuItem(110, "新建查询(N)...", 'N', Boolean.TRUE, "/com/evdaren/query/ide/resources/M_NEW.gif"));
		menu.add(newMenuItem(120, "打开(O)...", 'O', Boolean.TRUE, "/com/evdaren/query/ide/resources/M_OPEN.gif"));
		menu.add(newMenuItem(135, "关闭", 's', Boolean.TRUE));
		menu.add(newMenuItem(125, "保存(S)", 'S', Boolean.TRUE, "/com/evdaren/query/ide/resources/M_SAVE.gif"));
		menu.add(newMenuItem(130, "另存为(A)...", 'A', Boolean.FALSE, "/com/evdaren/query/ide/resources/M_SAVE.gif"));
		menu.add(newMenuItem(145, "导出文本数据(T)", 'T', Boolean.FALSE));
		JMenu recentFile = getMenu("最近文件(F)", 'F');
		// Fills fileItem from the config and sets firstFileToOpen; getRecentConn does the same for
		// connItem and firstConnect.
		getRecentFile(recentFile);
		menu.add(recentFile);
		recentFile = getMenu("最近连接(J)", 'J');
		getRecentConn(recentFile);
		menu.add(recentFile);

		menu.add(newMenuItem(165, "退出(X)", 'X', Boolean.FALSE));
		add(menu);
		menu = getMenu("操作(I)", 'I');
		menu.add(newMenuItem(220, "增加(I)", 'I', Boolean.TRUE, "/com/evdaren/query/ide/resources/M_ADD.gif"));
		menu.add(newMenuItem(230, "插入(A)", 'A', Boolean.FALSE, "/com/evdaren/query/ide/resources/M_INSERT.gif"));
		menu.add(newMenuItem(225, "删除(D)", 'D', Boolean.TRUE, "/com/evdaren/query/ide/resources/M_DELETE.gif"));
		menu.add(newMenuItem(231, "修改(M)", 'M', Boolean.TRUE, "/com/evdaren/query/ide/resources/M_MODIFY.gif"));

		menu.addSeparator();
		// A null ctrl gives the bare key as accelerator, so plain x triggers preview with no
		// modifier.
		menu.add(newMenuItem(155, "预览", 'x', null, "/com/evdaren/query/ide/resources/M_PREVIEW.gif"));
		add(menu);
		// 系统
		menu = getMenu("系统(S)", 'S');
		// 服务器连接
		menu.add(newMenuItem(305, "数据库连接(S)...", 'S', Boolean.FALSE));
		menu.add(newMenuItem(325, "登记表(R)...", 'R', Boolean.FALSE));
		menu.add(newMenuItem(330, "导入表(I)...", 'I', Boolean.FALSE));
		menu.add(newMenuItem(335, "表字典(D)...", 'D', Boolean.FALSE));
		menu.add(newMenuItem(338, "维编辑(W)...", 'W', Boolean.FALSE));
		// 数据集
		menu.add(newMenuItem(308, "数据集定义(T)...", 'T', Boolean.FALSE));
		menu.addSeparator();
		menu.add(newMenuItem(310, "设置查询表(C)...", 'C', Boolean.FALSE));
		
		// 报表参数
		menu.add(newMenuItem(315, "报表参数(A)...", 'A', Boolean.FALSE));
		menu.add(newMenuItem(320, "宏定义(M)...", 'M', Boolean.FALSE));
		add(menu);

		menu = getMenu("窗口(W)", 'W');
		liveMenu = menu;
		// Ids 20001 to 20004 are the four fixed window items that addLiveMenu counts on.
		menu.add(newMenuItem(20001, "层叠(C)", 'C', Boolean.FALSE));
		menu.add(newMenuItem(20002, "水平平铺(H)", 'H', Boolean.FALSE));
		menu.add(newMenuItem(20003, "垂直平铺(V)", 'V', Boolean.FALSE));
		menu.add(newMenuItem(20004, "填充(L)", 'L', Boolean.FALSE));

		add(menu);

		// 帮助
		menu = getMenu("帮助(H)", 'H');
		menu.add(newMenuItem(410, "主题(T)...", 'T', Boolean.FALSE));
		menu.add(newMenuItem(420, "关于(A)...", 'A', Boolean.FALSE));
		add(menu);

	}
	/**
	 * A null ctrl binds the bare key, TRUE binds Ctrl plus the key, and FALSE leaves only the
	 * mnemonic. A failed icon load is reported, but the item is still built and registered.
	 */
	private JMenuItem newMenuItem(int name, String menuName, char key, Boolean ctrl, String imageName) {
		JMenuItem item = new JMenuItem(menuName, key);
		item.setName(Integer.toString(name));
		//安放图象
		if (imageName != null)
		{
			try {
				ImageIcon img = Tools.getImageIcon(imageName);
				item.setIcon(img);
			} catch (Exception e) {
				Tools.showException(e);
			}
		}
		//安放快捷键
		if (ctrl == null)
		{
			KeyStroke ks = KeyStroke.getKeyStroke(key, 0);
			item.setAccelerator(ks);
		}
		else
		{
			if (ctrl.booleanValue())
			{
				KeyStroke ks = KeyStroke.getKeyStroke(key, InputEvent.CTRL_MASK);
				item.setAccelerator(ks);
			}
		}
		item.addActionListener(menuAction);
		menuItems.put(name, item);
		return item;
	}
	/**
	 * Same as the icon overload, without loading an icon.
	 */
	private JMenuItem newMenuItem(int name, String menuName, char key, Boolean ctrl) {
		JMenuItem item = new JMenuItem(menuName, key);
		item.setName(Integer.toString(name));
		//安放快捷键
		if (ctrl == null)
		{
			KeyStroke ks = KeyStroke.getKeyStroke(key, 0);
			item.setAccelerator(ks);
		}
		else
		{
			if (ctrl.booleanValue())
			{
				KeyStroke ks = KeyStroke.getKeyStroke(key, InputEvent.CTRL_MASK);
				item.setAccelerator(ks);
			}
		}
		item.addActionListener(menuAction);
		menuItems.put(name, item);
		return item;
	}
	private void resetLiveMenuItems()
	{
		Iterator iterator = liveMenuItems.iterator();
		while (iterator.hasNext())
		{
			JCheckBoxMenuItem item = (JCheckBoxMenuItem)iterator.next();
			item.setSelected(false);
		}
	}
	// --------------------------- live menu
	public void addLiveMenu(String title)
	{
		// The search is by component name over the whole bar, so a title that was already added is
		// found and simply checked again.
		JMenuItem item = Tools.findMenuItemByName(this, title);
		// 重置所有激活
		resetLiveMenuItems(); 
		currentTitle = title;
		if (item == null)
		{
			// Puts a separator between the fixed arrange commands and the first window item.
			if (liveMenu.getItemCount() == 4)
				liveMenu.addSeparator();
			JCheckBoxMenuItem mi = new JCheckBoxMenuItem(title);
			mi.setName(title);
			mi.addActionListener(menuAction);
			liveMenu.add(mi); 
			liveMenuItems.add(mi);
			mi.setSelected(true);
		}
		else
		{
			// Assumes any item found by a window title is one of the checkbox items created below.
			JCheckBoxMenuItem mi = (JCheckBoxMenuItem)item;
			mi.setSelected(true);
		}
	}
	/**
	 * 
	 * @param title String
	 * @param b boolean 移去live menu会话相关监听，只有当此表被激活且b=true
	 */
	public void removeLiveMenu(String title, boolean b)
	{
		// After the item is removed, relative object 5 is always dropped for titles with the
		// preview prefix. For other titles it is dropped only when b is true and the removed item
		// was the checked one.
		JCheckBoxMenuItem item = (JCheckBoxMenuItem)Tools.findMenuItemByName(this, title);
		if (item != null)
		{
			liveMenu.remove(item); 
			liveMenuItems.remove(item);
			// 检查预览报表，直接移去会话
			if (title.startsWith(TITLE_PREVIEW_MAP))
				MessageDispatcher.removeRelativeObject((short) 5);
			// 其它窗口只在被激活时移去会话
			else if (b && item.isSelected())
				MessageDispatcher.removeRelativeObject((short) 5);
		}
	}
	/**
	 * Both name and text change, so later lookups by the new title and later 430 messages use the
	 * new name.
	 */
	public void renameLiveMenu(String preName, String menuName)
	{
		JMenuItem item = Tools.findMenuItemByName(this, preName);
		if (item != null)
		{
			item.setName(menuName);
			item.setText(menuName);
		}
	}

	private JMenu getMenu(String name, char key) {
		JMenu menu = new JMenu(name);
		menu.setMnemonic(key);
		return menu;
	}
	/**
	 * Only items registered through newMenuItem are affected; window items and recent-list items
	 * keep their state.
	 */
	public void setMenuAll(boolean isEnabled)
	{
		int name;
		JMenuItem item;
		Object obj;
		IntHashtable.Enumerator props = menuItems.keys();
		while (props.hasMoreElements())
		{
			name = props.nextElement();
			obj = menuItems.get(name);
			item = (JMenuItem)obj;
			item.setEnabled(isEnabled);
		}
	}
	/**
	 * Builds a separate item that sends the same id through menuAction. The id must already be
	 * registered. The text is cut before the first "(" when that is not at index 0, so "打开(O)..."
	 * becomes "打开".
	 */
	public JMenuItem getMenuItem(int name)
	{
		JMenuItem item = new JMenuItem();
		JMenuItem src = (JMenuItem)menuItems.get(name);
		String text = src.getText();
		int i = text.indexOf("(");
		if (i > 0)
			text = text.substring(0, i);
		item.setText(text);
		item.setName(Integer.toString(name));
		item.setIcon(src.getIcon());
		item.setAccelerator(src.getAccelerator());
		item.addActionListener(menuAction);
		return item; 
	}
	/**
	 * Ids with no registered item are skipped.
	 */
	public void setMenuEnable(int[] names, boolean isEnabled)
	{
		for (int i = 0; i < names.length; i++)
		{
			JMenuItem item = (JMenuItem)menuItems.get(names[i]);
			if (item != null)
				item.setEnabled(isEnabled);
		}
	}
	//最近使用过的文件
	private void getRecentFile(JMenu recentFile)
	{
		// A recent-file click sends id 120, the same id as the open item, with the stored path as
		// argument.
		AbstractAction action = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					JMenuItem item = (JMenuItem) e.getSource();
					try
					{
						message.setConsumer((short) 1);
						message.setName(120);
						message.setArgument(item.getText());
						MessageDispatcher.send(message);
					}
					catch (Throwable ex)
					{
						Tools.showException(ex);
					}
				}
			};
		try
		{
			XMLFile config = new XMLFile(AppConstants.CONFIG_FILE);
			String filePath;
			String strPath;
			String sn;
			//文件
			for (int i = 0; i < 5; i++)
			{
				// For example, i = 0 reads evdaren/RECENTFILE_QUERY/rq0/filename.
				sn = "rq" + Integer.toString(i);
				strPath = "evdaren/RECENTFILE_QUERY/" + sn + "/filename";
				filePath = config.getAttribute(strPath);
				fileItem[i] = new JMenuItem(filePath);
				// Empty slots are still created and added, only hidden, so the refresh methods can
				// fill them later.
				if(filePath.equals(""))
					fileItem[i].setVisible(false);
				fileItem[i].addActionListener(action);
				recentFile.add(fileItem[i]);
				// Only the most recent entry, slot 0, is offered as the file to open first.
				if (i == 0) {
					if (Tools.isValidString(filePath))
						firstFileToOpen = filePath;
				}
			}
		}
		catch (Throwable ex)
		{
			Tools.showException(ex);
		}
	}

	//最近使用过的连接
	private void getRecentConn(JMenu recentConn)
	{
		// A recent-connection click connects directly through the frame rather than sending a
		// message, and the wait cursor is reset in finally even if connect throws.
		AbstractAction action = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						JMenuItem item = (JMenuItem) e.getSource();
						mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						((QueryMain) mainFrame).connect(item.getText());
					}
					catch (Throwable ex)
					{
						Tools.showException(ex);
					}
					finally
					{
						mainFrame.setCursor(Cursor.getDefaultCursor());
					}
				}
			};
		try
		{
			XMLFile config = new XMLFile(AppConstants.CONFIG_FILE);
			String filePath;
			String strPath;
			String sn;
			// 连接
			for (int i = 0; i < 5; i++)
			{
				sn = "rq" + Integer.toString(i);
				strPath = "evdaren/RECENTCONN_QUERY/" + sn + "/sourcename";
				filePath = config.getAttribute(strPath);
				connItem[i] = new JMenuItem(filePath);
				if (filePath.equals(""))
					connItem[i].setVisible(false);
				connItem[i].addActionListener(action);
				recentConn.add(connItem[i]);
				if (i == 0) 
				{
					if (Tools.isValidString(filePath))
						firstConnect = filePath;
				}
			}
		}
		catch (Throwable ex)
		{
			Tools.showException(ex);
		}
	}
	/**
	 * 
	 *  重新刷新最近打开文件列表
	 */
	public void refreshRecentFile(String filePath) {
		// Moves the path to slot 0 and shifts the entries above its old slot down by one. For
		// example, [a,b,c,d,e] refreshed with c finds index 2 and gives [c,a,b,d,e]. A new path x
		// keeps index 4, so e is dropped and the list becomes [x,a,b,c,d].
		int index = 4;
		// 检查是否已经存在
		for (int i = 0; i < fileItem.length; i++) {
			String item = fileItem[i].getText();
			if (filePath.equals(item)) {
				index = i;
				break;
			}
		}
		// 已有的先移走
		for (int i = index; i > 0; i--) {
			String item = fileItem[i - 1].getText();
			fileItem[i].setText(item);
			// A slot stays visible only if the entry shifted into it is not empty.
			fileItem[i].setVisible(!item.equals(""));
		}
		fileItem[0].setText(filePath);
		fileItem[0].setVisible(true);
		// Writes both lists back, not only the file list.
		saveRecentMenu();
	}
	public void refreshRecentConn(String sourceName)
	{
		// Same move-to-front as refreshRecentFile, applied to connection names.
		int index = 4;
		// 检查是否已经存在
		for (int i = 0; i < 5; i++)
		{
			String item = connItem[i].getText();
			if (sourceName.equals(item))
			{
				index = i;
				break;
			}
		}
		// 已有的先移走
		for (int i = index; i > 0; i--)
		{
			String item = connItem[i - 1].getText();
			connItem[i].setText(item);
			connItem[i].setVisible(!item.equals(""));
		}
		connItem[0].setText(sourceName);
		connItem[0].setVisible(true);
		saveRecentMenu();
	}
	/**
	 * Each value in the table must be a Boolean, and keys with no registered item are ignored.
	 */
	public void setMenuEnable(IntHashtable hash)
	{
		int name;
		Object obj;
		IntHashtable.Enumerator props = hash.keys();
		boolean isEnabled = false;
		while (props.hasMoreElements())
		{
			name = props.nextElement();
			JMenuItem item = (JMenuItem)menuItems.get(name);
			if (item != null)
			{
				obj = hash.get(name);
				isEnabled = ((Boolean)obj).booleanValue();
				item.setEnabled(isEnabled);
			}
		}
	}
	// -------------------------------- MessageAcceptor接口继承方法
	// 接受消息
	public Object receive(Message message) throws Throwable
	{
		Object x = null;
		// A message without an argument is ignored for every id.
		if (message.getArgument() == null)
			return x;
		int fctName = message.getName();
		try
		{
			switch (fctName)
			{
				case 1400:
					// The map from id to Boolean is stored in the argument field, and each
					// registered item is set from it.
					argument = (IntHashtable) message.getArgument();
					boolean isEnabled = false;
					IntHashtable.Enumerator props = argument.keys();
					while (props.hasMoreElements())
					{
						int name = props.nextElement();
						JMenuItem item = (JMenuItem) menuItems.get(name);
						if (item != null)
						{
							Object obj = argument.get(name);
							isEnabled = ((Boolean) obj).booleanValue();
							item.setEnabled(isEnabled);
						}
					}
					break;
				case 1500:
					// For id 1500 the argument is a window title, which is added or checked in the
					// window menu.
					String menuName = (String)message.getArgument();
					addLiveMenu(menuName);
					break;
			}
		}
		catch (Exception ex)
		{
			Tools.showException(ex);
		}
		return x;
	}

	/**
	 * Rewrites all ten recent-file and recent-connection attributes from the current item texts in
	 * one pass, then saves the file once.
	 */
	private void saveRecentMenu() {
		try {
			XMLFile config = new XMLFile(AppConstants.CONFIG_FILE);
			String sn;
			//文件和连接
			for (int i = 0; i < 5; i++)
			{
				sn = "rq" + Integer.toString(i);
				config.setAttribute(
					"evdaren/RECENTFILE_QUERY/" + sn + "/filename",
					fileItem[i].getText());
				config.setAttribute(
						"evdaren/RECENTCONN_QUERY/" + sn + "/sourcename",
						connItem[i].getText());
			}
			config.save();
		} catch (Throwable ex) {
			Tools.showException(ex);
		}
	}


}
