/*
 * Passes window-closing events to DialogDsType's this_windowClosing; extending WindowAdapter
 * leaves every other window callback empty.
 */
package com.evdaren.base.module;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogDSType_this_windowAdapter extends WindowAdapter
{
    DialogDsType adaptee;

    DialogDSType_this_windowAdapter(DialogDsType adaptee)
    {
        this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e)
    {
        adaptee.this_windowClosing(e);
    }
}
