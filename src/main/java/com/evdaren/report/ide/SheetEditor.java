/*
 * Hosts a ReportEditor's edit control in an internal frame that tracks a current path and a static
 * count of live instances. On activation, the listener resets menus with TRUE, registers the
 * editor under key 5, sends name 1500 with the path to consumer 2, then refreshes the editor. The
 * frame does nothing when closed by itself. Instead, the listener sends name 135 with the path,
 * and only if that succeeds does it unregister key 5 and dispose the frame. The count goes up in
 * the constructor and down in finalize, both under the class lock.
 */
package com.evdaren.report.ide;

import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * 表单编辑器。
 */

public class SheetEditor extends JInternalFrame {
	
	static class Listener extends InternalFrameAdapter {

		public void internalFrameActivated(InternalFrameEvent e) {
			//在事件分发线程中执行
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ReportFrame.resetMenu(Boolean.TRUE);
					//登记当前编辑器
					MessageDispatcher.addRelativeObject((short) 5, owner.editor);
					try {
						ss.setConsumer((short) 2);
						ss.setName(1500);
						ss.setArgument(owner.currentPath);
						MessageDispatcher.send(ss);
						// If send throws, these refreshes are skipped and only the exception is
						// shown.
						owner.editor.refreshMenu();
						owner.editor.refreshDisplay();
					} catch (Throwable t) {
						Tools.showException(t);
					}
				}

			});
		}

		public void dispose() {	
					MessageDispatcher.removeRelativeObject((short) 5);
					se.dispose();
					se = null;	
	    }		
		public void internalFrameClosing(InternalFrameEvent e) {
			ss.setConsumer((short) 2);
			ss.setName(135);
			//发送关闭消息，参数为当前路径
			ss.setArgument(owner.getCurrentPath());
			try {
				MessageDispatcher.send(ss);
                this.dispose();
			} catch (Throwable t) {
				Tools.showException(t);
			}
		}

		final SheetEditor owner;
		SheetEditor se;
		Message ss;
		private IntHashtable argument;

		public Listener(SheetEditor sb, SheetEditor se) {
			owner = sb;
			this.se = se;
			ss = new Message();
			argument = new IntHashtable();
		}
	}

	private static int reportCount = 0;
	private static int instances = 0;
	public ReportEditor editor;

	String currentPath;

	public SheetEditor(String s, boolean flag, boolean flag1, boolean flag2, boolean flag3) {
		super(s, flag, flag1, flag2, flag3);
		// The lock is the SheetEditor Class object, looked up by name once and cached in the
		// static field.
		synchronized (class$com$evdaren$report$ide$SheetEditor != null ? class$com$evdaren$report$ide$SheetEditor
				: (class$com$evdaren$report$ide$SheetEditor = class$("com.evdaren.report.ide.SheetEditor"))) {
			++instances;
		}
		// An untitled editor gets the prefix plus reportCount, so the first two get suffixes 0 and
		// 1; this counter is not under the lock.
		if (s.equals("")) {
			s = "通用报表" + reportCount++;
		}
		setTitle(s);
		
		editor = new ReportEditor();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(editor.editControl, BorderLayout.CENTER);
		addInternalFrameListener(new Listener(this,this));
		currentPath = s;
		// Closing only fires internalFrameClosing, and the listener decides when to dispose.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		Tools.logDebugMessage(getClass().getName() + " Construct finished");
	}

	public void setCurrentFile(String s) {
		currentPath = s;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public void dispose() {
		super.dispose();

		if (editor != null) {
			editor.dispose();
			editor = null;
		}
	}

	public static int getInstances() {
		// Disposed editors stay counted until finalize runs during garbage collection.
		return instances;
	}

	public void finalize() {
		synchronized (class$com$evdaren$report$ide$SheetEditor != null ? class$com$evdaren$report$ide$SheetEditor
				: (class$com$evdaren$report$ide$SheetEditor = class$("com.evdaren.report.ide.SheetEditor"))) {
			--instances;
		}

	}

	/*
	 * 类支持方法 
	 */
	static Class class$(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException localClassNotFoundException) {
			// The checked ClassNotFoundException is turned into an unchecked error, so the
			// synchronized expressions need no try.
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}

	static Class class$com$evdaren$report$ide$SheetEditor;
}
