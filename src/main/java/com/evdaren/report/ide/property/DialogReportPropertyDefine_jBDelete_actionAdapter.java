package com.evdaren.report.ide.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogReportPropertyDefine_jBDelete_actionAdapter implements ActionListener {
    DialogReportPropertyDefine adaptee;

    DialogReportPropertyDefine_jBDelete_actionAdapter(DialogReportPropertyDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBDelete_actionPerformed(e);
    }
}
