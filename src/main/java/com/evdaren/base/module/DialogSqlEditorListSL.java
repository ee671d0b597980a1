/*
 * JListEx tied to a DialogSqlEditor; on a drop, moveDropTarget calls the dialog's
 * jButtonSL_actionPerformed with a null event and always returns true.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.JListEx;

import javax.swing.JComponent;

final class DialogSqlEditorListSL  extends JListEx {

    final DialogSqlEditor dialog;

    DialogSqlEditorListSL(DialogSqlEditor dialogsqleditor)
    {
        dialog = dialogsqleditor;
    }

    public boolean moveDropTarget(String lastTarget, JComponent newTarget) {
	   dialog.jButtonSL_actionPerformed(null);		
	 
	   return true;
	}
}
