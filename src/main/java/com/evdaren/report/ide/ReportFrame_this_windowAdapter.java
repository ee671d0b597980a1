package com.evdaren.report.ide;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ReportFrame_this_windowAdapter
	extends WindowAdapter
{
	ReportFrame adaptee;

	ReportFrame_this_windowAdapter(ReportFrame adaptee)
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
