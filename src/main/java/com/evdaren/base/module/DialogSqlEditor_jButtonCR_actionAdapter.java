/*
 * Relays each action event to the editor dialog's jButtonCR_actionPerformed method, passing the
 * event object unchanged.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSqlEditor_jButtonCR_actionAdapter implements ActionListener
{

    DialogSqlEditor adaptee;

    DialogSqlEditor_jButtonCR_actionAdapter(DialogSqlEditor dialogsqleditor)
    {
        // A null editor is accepted here but makes actionPerformed throw NullPointerException.
        adaptee = dialogsqleditor;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        adaptee.jButtonCR_actionPerformed(actionevent);
    }
}
