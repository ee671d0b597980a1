/*
 * Forwards the OK button's action events to the dialog's jBOK_actionPerformed, which records OK
 * and closes the dialog.
 */
package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogRowPropertyDefine_jBOK_actionAdapter implements ActionListener
{
    DialogRowPropertyDefine adaptee;

    DialogRowPropertyDefine_jBOK_actionAdapter ( DialogRowPropertyDefine adaptee )
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed ( ActionEvent e )
    {
        adaptee.jBOK_actionPerformed ( e );
    }
}
