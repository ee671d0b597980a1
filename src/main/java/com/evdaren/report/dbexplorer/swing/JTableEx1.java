/*
 * A JTable extension whose columns can switch between a plain editable text editor and a read-only
 * text editor that passes focus, caret and mouse-click events on to listeners registered on the
 * table. ReadonlyEditor listens to its own non-editable text field and hands each event back to
 * the owning table through fireFocus, fireCaret or fireClicked. Those methods add the table's
 * currently selected row and column before notifying listeners. Both constructors create the
 * listener sets, so add, remove and fire work as soon as the table exists.
 */
package com.evdaren.report.dbexplorer.swing;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.report.dbexplorer.FraMain;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.TableColumn;

public class JTableEx1 extends JTableEx implements FocusListener
{
	/**
	 * Cell editor built on a non-editable, borderless text field that reports its events to the
	 * owning table instead of changing cell data.
	 */
	static class ReadonlyEditor extends DefaultCellEditor implements MouseListener, FocusListener, CaretListener
	{

		/**
		 * Returns true for every event, so the table always installs the text field even though
		 * nothing can be typed into it.
		 */
		public boolean isCellEditable(EventObject eventobject)
		{
			return true;
		}

		public void focusGained(FocusEvent focusevent)
		{
			// fireFocus routes code 1004 to each listener's focusGained.
			parent.fireFocus(focusevent, 1004);
		}

		public void focusLost(FocusEvent focusevent)
		{
			// fireFocus routes code 1005 to each listener's focusLost.
			parent.fireFocus(focusevent, 1005);
		}

		public void mouseClicked(MouseEvent mouseevent)
		{
			JTextField jtextfield = (JTextField)mouseevent.getSource();
			Container container = jtextfield.getTopLevelAncestor();
			// translate the click position into coordinates of the top-level window
			int i = mouseevent.getX() + jtextfield.getX();
			int j = mouseevent.getY() + jtextfield.getY();
			// Adds the offset of every ancestor up to, but not including, the top-level container;
			// e.g. a click at (5,3) in a field at (10,20) inside a panel at (100,50) gives
			// (115,73).
			for(Container container1 = jtextfield.getParent(); container1 != container; container1 = container1.getParent())
			{
				i += container1.getX();
				j += container1.getY();
			}

			parent.fireClicked(i, j, mouseevent);
		}

		public void mousePressed(MouseEvent mouseevent)
		{
		}

		public void mouseEntered(MouseEvent mouseevent)
		{
		}

		public void mouseReleased(MouseEvent mouseevent)
		{
		}

		public void mouseExited(MouseEvent mouseevent)
		{
		}

		JTextField jTextFieldContent;
		JTableEx1 parent;

		public ReadonlyEditor(JTextField jtextfield , JTableEx1 jtableex)
		{
			super(jtextfield);
			// The editor listens to its own field so that mouse, focus and caret events reach the
			// parent table.
			jtextfield.addMouseListener(this);
			jtextfield.addFocusListener(this);
			jtextfield.addCaretListener(this);
			jtextfield.setEditable(false);
			jtextfield.setFont(FraMain.jFontDefault);
			jtextfield.setBorder(null);
			jTextFieldContent = jtextfield;
			parent = jtableex;
		}

		public void caretUpdate(CaretEvent caretevent)
		{
			parent.fireCaret(caretevent);
		}
	}

	/**
	 * Because these are sets, a listener added twice is held once, and the order in which
	 * listeners are notified is not fixed.
	 */
	public HashSet focusListener;
	public HashSet caretListener;

	public void addCaretListener(JTableExCaretListener jtableexcaretlistener)
	{
		caretListener.add(jtableexcaretlistener);
	}

	public void removeCaretListener(JTableExCaretListener jtableexcaretlistener)
	{
		caretListener.remove(jtableexcaretlistener);
	}

	public void fireCaret(CaretEvent caretevent)
	{
		// The reported position is the table's current selection, not the position of the event
		// source.
		int i = getSelectedRow();
		int j = getSelectedColumn();
		JTableExCaretListener jtableexcaretlistener;
		for(Iterator iterator = caretListener.iterator(); iterator.hasNext(); jtableexcaretlistener.caretUpdate(i, j, caretevent))
			jtableexcaretlistener = (JTableExCaretListener)iterator.next();

	}

	public void addFocusListener(JTableExFocusListener jtableexfocuslistener)
	{
		focusListener.add(jtableexfocuslistener);
	}

	public void removeFocusListener(JTableExFocusListener jtableexfocuslistener)
	{
		focusListener.remove(jtableexfocuslistener);
	}

	public void fireFocus(FocusEvent focusevent, int i)
	{
		int j = getSelectedRow();
		int k = getSelectedColumn();
		JTableExFocusListener jtableexfocuslistener;
		for(Iterator iterator = focusListener.iterator(); iterator.hasNext(); )
		{
			jtableexfocuslistener = (JTableExFocusListener)iterator.next();
			// Any code other than 1004 or 1005 notifies no listener.
			if(1004 == i)
				jtableexfocuslistener.focusGained(j, k, focusevent);
			else
			if(1005 == i)
				jtableexfocuslistener.focusLost(j, k, focusevent);
		}

	}

	public JTableEx1()
	{
		focusListener = new HashSet();
		caretListener = new HashSet();
	}

	public JTableEx1(String s)
	{
		super(s);
		focusListener = new HashSet();
		caretListener = new HashSet();
	}

	/**
	 * Focus events on the table itself are ignored; only editor events are forwarded.
	 */
	public void focusGained(FocusEvent focusevent)
	{
	}

	public void focusLost(FocusEvent focusevent)
	{
	}

	public void setColumnEnable(String s, boolean flag)
	{
		// Columns that isColumnVisible rejects are left unchanged.
		if(!isColumnVisible(s))
			return;
		TableColumn tablecolumn = getColumn(s);
		// Each call installs a new editor; true gives an ordinary editable text editor, false
		// gives a ReadonlyEditor tied to this table.
		if(flag)
			tablecolumn.setCellEditor(new DefaultCellEditor(new JTextField()));
		else
			tablecolumn.setCellEditor(new ReadonlyEditor(new JTextField(), this));
	}
}
