/*
 * Forwards focus-lost events from the page-break checkbox to the dialog, which then stores its
 * state under code 3102.
 */
package com.evdaren.report.ide.property;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DialogRowPropertyDefine_jCheckBox2_focusAdapter extends FocusAdapter
{
    DialogRowPropertyDefine adaptee;

    DialogRowPropertyDefine_jCheckBox2_focusAdapter ( DialogRowPropertyDefine adaptee )
    {
        this.adaptee = adaptee;
    }

    public void focusLost ( FocusEvent e )
    {
        adaptee.jCheckBox2_focusLost ( e );
    }
}
