/*
 * Key listener for an in-cell text editor. Released keys send the editor's current text to
 * ReportControl, and pressed arrow and Enter keys move the selection through ContentPanel. The
 * event source is cast to JTextComponent, so the listener must be attached to a text component.
 */
package com.evdaren.report.control;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class CellEditingListener implements KeyListener
{
	private ReportControl control;
	private ContentPanel cp;
	
	public CellEditingListener(ReportControl control, ContentPanel cp)
	{
		this.control = control;
		this.cp = cp;
	}
	
	public void keyTyped(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e) 
	{
		// Only typing reports text: keys with no defined character and Ctrl or Alt combinations
		// are ignored, and Escape and Enter are excluded as well.
		if(!Character.isDefined(e.getKeyChar())) //只对有效字符进行判断
			return;
		
		if (e.isControlDown() || e.isAltDown()) //按下ctrl或alt不进行编辑处理
			return;
		
		int keyCode = e.getKeyCode(); //排除不需要的键
		if( keyCode == KeyEvent.VK_ESCAPE
		 || keyCode == KeyEvent.VK_ENTER)
			return;
		
		String inputValue = ((JTextComponent)e.getSource()).getText();
		control.fireEditorInputing(inputValue); //触发正在编辑事件
	}

	public void keyPressed(KeyEvent e)
	{
		JComponent c = (JComponent)e.getSource(); //编辑框上捕获事件，JTextAtea为多行按键处理，如上下左右 将不进行处理
		int keyCode = e.getKeyCode();
		// Left and right move to another cell only with Ctrl, so plain arrows move the caret. Up
		// and down move in a single-line editor, but in a JTextArea only with Ctrl. Handled keys
		// are consumed so the editor does not also act on them.
		switch (keyCode)
		{
		case 37 : //左方向键
			if (!e.isControlDown())
				return;
			cp.toLeftCell();
			break;
		case 38 : //上方向键
			if( (c instanceof JTextArea) && (!e.isControlDown()) ) //TextArea中上下方向键空制的是光标在多行间移动
				return;
			cp.toUpCell();
			break;
		case 39 : //右方向键
			if (!e.isControlDown())
				return;
			cp.toRightCell();
			break;
		case 40 : //下方向键
			if( (c instanceof JTextArea) && (!e.isControlDown()) ) //TextArea中上下方向键空制的是光标在多行间移动
				return;
			cp.toDownCell();
			break;
		case 10 :
			if (c instanceof JTextArea) //ENTER键在多行编辑框中为“换行”键，不再触发“回车”事件
				return;
			cp.toRightCell(); //回车进行右移一格处理
			break;
		default:
			return; //其它键不进行检测，响应按键访问效果；如果直接consume事件则无法完成此功能
		}
		e.consume();
	}
}
