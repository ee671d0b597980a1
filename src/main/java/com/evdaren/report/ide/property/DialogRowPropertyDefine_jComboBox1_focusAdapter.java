/*
 * Forwards focus-lost events from the area combo box to the dialog, which then stores the selected
 * area's code under 3103.
 */
package com.evdaren.report.ide.property;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DialogRowPropertyDefine_jComboBox1_focusAdapter extends FocusAdapter
{
    DialogRowPropertyDefine adaptee;

    DialogRowPropertyDefine_jComboBox1_focusAdapter ( DialogRowPropertyDefine adaptee )
    {
        this.adaptee = adaptee;
    }

    public void focusLost ( FocusEvent e )
    {
        adaptee.jComboBox1_focusLost ( e );
    }
}
