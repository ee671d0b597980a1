/*
 * Callback that receives a caret event together with the table's selected row and column.
 */
package com.evdaren.report.dbexplorer.swing;

import javax.swing.event.CaretEvent;

public interface JTableExCaretListener
{

	public abstract void caretUpdate(int i, int j, CaretEvent caretevent);
}
