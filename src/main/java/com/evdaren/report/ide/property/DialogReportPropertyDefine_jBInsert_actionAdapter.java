package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogReportPropertyDefine_jBInsert_actionAdapter implements ActionListener {
    DialogReportPropertyDefine adaptee;

    DialogReportPropertyDefine_jBInsert_actionAdapter(DialogReportPropertyDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBInsert_actionPerformed(e);
    }
}
