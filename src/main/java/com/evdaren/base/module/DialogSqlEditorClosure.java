package com.evdaren.base.module;

import com.evdaren.base.swing.JListEx;

import javax.swing.JComponent;

final class DialogSqlEditorClosure extends JListEx{
    final DialogSqlEditor dialog;

    DialogSqlEditorClosure(DialogSqlEditor dialogsqleditor)
    {
        dialog = dialogsqleditor;
    }

	public boolean moveDropTarget(String lastTarget, JComponent newTarget) {
	    dialog.jButtonFL_actionPerformed(null);		
		return true;
	}
}
