/*
 * Forwards action events to DialogDsType's jBtCancel_actionPerformed, holding the target dialog
 * that was supplied when the adapter was constructed.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDSType_jBtCancel_actionAdapter implements ActionListener
{
    DialogDsType adaptee;

    DialogDSType_jBtCancel_actionAdapter(DialogDsType adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jBtCancel_actionPerformed(e);
    }
}
