package com.evdaren.report.ide.property;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class DialogDatatypeDefine_m_Tree_treeSelectionAdapter implements TreeSelectionListener {
    DialogDatatypeDefine adaptee;

    DialogDatatypeDefine_m_Tree_treeSelectionAdapter(DialogDatatypeDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(TreeSelectionEvent e) {
        adaptee.m_Tree_valueChanged(e);
    }
}
