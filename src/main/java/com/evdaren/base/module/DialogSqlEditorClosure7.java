package com.evdaren.base.module;

import com.evdaren.base.swing.JListEx;

import javax.swing.JComponent;

final class DialogSqlEditorClosure7  extends JListEx
{
    final DialogSqlEditor dialog;

    DialogSqlEditorClosure7(DialogSqlEditor dialogsqleditor)
    {
        dialog = dialogsqleditor;
    }

	public boolean moveDropTarget(String lastTarget, JComponent newTarget) {
   	     dialog.jButtonOR_actionPerformed(null);		
	     return true;
	}
}
