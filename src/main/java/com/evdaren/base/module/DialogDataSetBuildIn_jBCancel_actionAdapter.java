/*
 * Routes action events to DialogDataSetBuildIn's jBCancel_actionPerformed, keeping the target
 * dialog that was supplied to its constructor for every later event.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDataSetBuildIn_jBCancel_actionAdapter implements ActionListener
{
    DialogDataSetBuildIn adaptee;

    DialogDataSetBuildIn_jBCancel_actionAdapter(DialogDataSetBuildIn adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jBCancel_actionPerformed(e);
    }
}
