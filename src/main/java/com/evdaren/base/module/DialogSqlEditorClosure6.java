package com.evdaren.base.module;

import com.evdaren.base.swing.JListEx;

import javax.swing.JComponent;

final class DialogSqlEditorClosure6 extends JListEx
{
    final DialogSqlEditor dialog;

    DialogSqlEditorClosure6(DialogSqlEditor dialogsqleditor)
    {
        dialog = dialogsqleditor;
    }

	public boolean moveDropTarget(String lastTarget, JComponent newTarget) {
   	     dialog.jButtonOL_actionPerformed(null);		
	     return true;
	}
}
