/*
 * A status-bar label registered with the dispatcher under 6. Every message it receives, whatever
 * its id, replaces the label text with the message argument, which must be a String.
 */
package com.evdaren.query.ide;

import com.evdaren.base.tool.Tools;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 状态条
 */

public class QueryStatusBar extends JLabel implements MessageAcceptor
{
	public QueryStatusBar()
	{
		try
		{
			jbInit();
		}
		catch (Throwable ex)
		{
			Tools.showException(ex);
		}
	}
	private void jbInit() throws Exception
	{
		MessageDispatcher.addRelativeObject((short) 6,this);
		this.setToolTipText("状态条");
		this.setText("状态条");
		this.setVerticalAlignment(SwingConstants.CENTER);
		this.setVerticalTextPosition(SwingConstants.CENTER);
	}
	// 接受消息
	public Object receive(Message message) throws Throwable
	{
		Message cmd = new Message();
		cmd = message;
		//检查命令是否合法
		if (cmd == null)
			throw new Exception("Null Command Line");
		cmd.getProducer();
		//获取执行命令
		int fctName = cmd.getName();
		switch (fctName)
		{
			// With only a default case, every id is treated as a text update.
			default :
				String text = (String) cmd.getArgument();
				this.setText(text);
				break;
		}
		return null;
	}
}
