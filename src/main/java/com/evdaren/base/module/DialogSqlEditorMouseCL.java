/*
 * Mouse listener for a DialogSqlEditor: a click count of exactly 2 calls jButtonCR_actionPerformed
 * with a null event; single and triple clicks do nothing.
 */
package com.evdaren.base.module;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DialogSqlEditorMouseCL extends MouseAdapter
{

    final DialogSqlEditor dialog;

    DialogSqlEditorMouseCL(DialogSqlEditor dialogsqleditor)
    {
        dialog = dialogsqleditor;
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        if(mouseevent.getClickCount() == 2)
        	dialog.jButtonCR_actionPerformed(null); 
    }
}
