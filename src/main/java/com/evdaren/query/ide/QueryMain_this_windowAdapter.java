/*
 * Forwards window activation and closing events to the QueryMain given at construction;
 * WindowAdapter's empty methods ignore all other window events.
 */
package com.evdaren.query.ide;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class QueryMain_this_windowAdapter
	extends WindowAdapter
{
	/**
	 * Set only by the constructor; a null value would make each forwarded event throw.
	 */
	QueryMain adaptee;

	QueryMain_this_windowAdapter(QueryMain adaptee)
	{
		this.adaptee = adaptee;
	}

	public void windowActivated(WindowEvent e)
	{
		adaptee.this_windowActivated(e);
	}

	public void windowClosing(WindowEvent e)
	{
		adaptee.this_windowClosing(e);
	}
}
