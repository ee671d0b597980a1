/*
 * Relays each action event to the editor dialog's jButtonOK_actionPerformed method, passing the
 * event object unchanged.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSqlEditor_jButtonOK_actionAdapter implements ActionListener
{

    DialogSqlEditor adaptee;

    DialogSqlEditor_jButtonOK_actionAdapter(DialogSqlEditor dialogsqleditor)
    {
        // A null editor is accepted here but makes actionPerformed throw NullPointerException.
        adaptee = dialogsqleditor;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        adaptee.jButtonOK_actionPerformed(actionevent);
    }
}
