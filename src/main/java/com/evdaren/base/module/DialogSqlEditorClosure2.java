package com.evdaren.base.module;

import com.evdaren.base.swing.JListEx;

import javax.swing.JComponent;

final class DialogSqlEditorClosure2 extends JListEx {

    final DialogSqlEditor dialog;

    DialogSqlEditorClosure2(DialogSqlEditor dialogsqleditor)
    {
        dialog = dialogsqleditor;
    }

	public boolean moveDropTarget(String lastTarget, JComponent newTarget) {
		dialog.jButtonFR_actionPerformed(null);	
		return true;
	}
}
