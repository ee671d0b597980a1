/*
 * Passes window-activated events to this_windowActivated on the FraMain given at construction;
 * other window events use WindowAdapter's empty methods.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FraMain_this_windowAdapter extends WindowAdapter
{
    FraMain adaptee;

    FraMain_this_windowAdapter(FraMain framain)
    {
        super();
        adaptee = framain;
    }

    public void windowActivated(WindowEvent windowevent)
    {
        adaptee.this_windowActivated(windowevent);
    }
}
