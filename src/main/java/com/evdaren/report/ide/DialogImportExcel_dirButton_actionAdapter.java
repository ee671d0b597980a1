/*
 * Implements ActionListener by handing each ActionEvent, unchanged, to dirButton_actionPerformed
 * on the stored DialogImportExcel.
 */
package com.evdaren.report.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogImportExcel_dirButton_actionAdapter implements ActionListener {
    /**
     * Target dialog for every forwarded event; the constructor assigns it.
     */
    DialogImportExcel adaptee;

    DialogImportExcel_dirButton_actionAdapter(DialogImportExcel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        this.adaptee.dirButton_actionPerformed(e);
    }
}
