/*
 * Callback for an editor gaining or losing focus, given the table's selected row and column.
 */
package com.evdaren.report.dbexplorer.swing;

import java.awt.event.FocusEvent;

public interface JTableExFocusListener
{

	public abstract void focusGained(int i, int j, FocusEvent focusevent);

	public abstract void focusLost(int i, int j, FocusEvent focusevent);
}
