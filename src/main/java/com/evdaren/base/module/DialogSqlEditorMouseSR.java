/*
 * Mouse listener for a DialogSqlEditor: a click count of exactly 2 calls jButtonSL_actionPerformed
 * with a null event; single and triple clicks do nothing.
 */
package com.evdaren.base.module;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DialogSqlEditorMouseSR extends MouseAdapter
{
    final DialogSqlEditor dialog;

    DialogSqlEditorMouseSR(DialogSqlEditor dialogsqleditor)
    {
        dialog = dialogsqleditor;
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        	if(mouseevent.getClickCount() == 2) 
            	dialog.jButtonSL_actionPerformed(null); 
    }
}
