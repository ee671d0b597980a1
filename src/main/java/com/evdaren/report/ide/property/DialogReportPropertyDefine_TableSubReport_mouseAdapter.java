package com.evdaren.report.ide.property;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogReportPropertyDefine_TableSubReport_mouseAdapter extends MouseAdapter {
    DialogReportPropertyDefine adaptee;

    DialogReportPropertyDefine_TableSubReport_mouseAdapter(DialogReportPropertyDefine adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.TableSubReport_mouseClicked(e);
    }
}
