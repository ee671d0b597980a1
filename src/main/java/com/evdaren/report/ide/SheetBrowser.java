/*
 * Shows a cell set in a ScanControl inside an internal frame and acts on dispatcher messages. On
 * activation, the listener resets menus with FALSE, registers this frame under key 15 and sends
 * name 1500 with the title to consumer 2. On closing, it sends name 135 with the stored title,
 * then unregisters and disposes the frame. receive saves (125), prints (150) or converts (170).
 */
package com.evdaren.report.ide;

import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.control.PrintFrame;
import com.evdaren.report.control.ScanControl;

import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class SheetBrowser extends JInternalFrame implements MessageAcceptor
{

	private ScanControl browser;
	private String currentTitle;

	static class Listener extends InternalFrameAdapter
	{

		public void internalFrameActivated(InternalFrameEvent e)
		{
			// invokeLater runs the work on the event dispatch thread after the activation event
			// has finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {		
                    ReportFrame.resetMenu(Boolean.FALSE);
                    MessageDispatcher.addRelativeObject((short) 15, sb);
                    ss.setConsumer((short) 2);
                    ss.setName(1500);
                    ss.setArgument(owner.getTitle());
                    try{
                        MessageDispatcher.send(ss);
                    }catch(Throwable t){
                        Tools.showException(t);
                    }                    				
				}
			});
		}
		
        /**
         * Removing key 15 first stops the dispatcher from routing messages to a disposed frame.
         */
        public void dispose()
        {
            MessageDispatcher.removeRelativeObject((short) 15);
            sb.dispose();
            sb = null;
        }
        
		public void internalFrameClosing(InternalFrameEvent e)
		{
			ss.setConsumer((short) 2);
			ss.setName(135);
			ss.setArgument(owner.currentTitle);
			try{
			    MessageDispatcher.send(ss);
	            // This runs only when send returns normally; on an error the frame stays
	            // registered and open.
	            this.dispose();
			}catch(Throwable t){
			    Tools.showException(t);
			}
		}		

		final SheetBrowser owner;
		SheetBrowser sb;
		/**
		 * Both handlers reuse one Message and overwrite its consumer, name and argument before
		 * each send.
		 */
		Message ss;
		private IntHashtable argument;

		public Listener(SheetBrowser sb, SheetBrowser sc)
		{
			owner = sb;
			this.sb = sc;
			ss = new Message();
			argument = new IntHashtable();
		}
	}

	public SheetBrowser(String s, boolean flag, boolean flag1, boolean flag2, boolean flag3)
	{
		super(s, flag, flag1, flag2, flag3);
		// The closing message sends this stored title, while activation reads the live frame
		// title.
		currentTitle="浏览报表["+"  "+s+"  ]";
		setTitle(currentTitle);
		browser = new ScanControl();
		getContentPane().add(browser);
		addInternalFrameListener(new Listener(this,this));
	}

	public void save(String s)
	{
		try
		{
			browser.saveData(s);
		} catch (Exception exception)
		{
			Tools.showException(exception);
		}
	}

	public Object receive(Message msg) throws Throwable {
	    int mark=0;
	    
	    mark=msg.getName();
		switch(mark)
		{
		case 125:
			// A non-String argument throws ClassCastException out of receive.
			String s = (String)msg.getArgument();
			browser.saveData(s);
			break;

		case 150:
			PrintFrame pf = new PrintFrame(browser.getCellSet(),false, (JFrame) browser
					.getTopLevelAncestor());
			pf.show();
			break;

		case 170:
			(new CellSetConverter(browser.getCellSet(),(HashMap)msg.getArgument())).convert();
			break;

		default:
			break;
		}
		// Names other than 125, 150 and 170 are ignored, and every path returns null.
		return null;

	}

	public void dispose()
	{
		super.dispose();
		// The null check makes a second dispose call skip the control.
		if (browser != null)
		{
			browser.dispose();
			browser = null;
		}
	}

	public void setCellSet(CellSet cs)
	{
		browser.setCellSet(cs);
	}
}
