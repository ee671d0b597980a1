/*
 * Forwards the Cancel button's action events to the dialog's jButton3_actionPerformed, which
 * records cancel and closes the dialog.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogRowPropertyDefine_jButton3_actionAdapter implements ActionListener
{
    DialogRowPropertyDefine adaptee;

    DialogRowPropertyDefine_jButton3_actionAdapter ( DialogRowPropertyDefine adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed ( ActionEvent e )
    {
        adaptee.jButton3_actionPerformed ( e );
    }
}
