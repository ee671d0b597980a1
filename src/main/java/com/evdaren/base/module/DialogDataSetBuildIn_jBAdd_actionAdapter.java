/*
 * Routes action events to DialogDataSetBuildIn's jBAdd_actionPerformed, keeping the target dialog
 * that was supplied to its constructor for every later event.
 */
package com.evdaren.base.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDataSetBuildIn_jBAdd_actionAdapter implements ActionListener
{
    DialogDataSetBuildIn adaptee;

    DialogDataSetBuildIn_jBAdd_actionAdapter(DialogDataSetBuildIn adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jBAdd_actionPerformed(e);
    }
}
