package com.evdaren.base.module;

import com.evdaren.base.swing.JListEx;

import javax.swing.JComponent;

final class DialogSqlEditorClosure3  extends JListEx {

    final DialogSqlEditor dialog;

    DialogSqlEditorClosure3(DialogSqlEditor dialogsqleditor)
    {
        dialog = dialogsqleditor;
    }

    public boolean moveDropTarget(String lastTarget, JComponent newTarget) {
	   dialog.jButtonSL_actionPerformed(null);		
	 
	   return true;
	}
}
