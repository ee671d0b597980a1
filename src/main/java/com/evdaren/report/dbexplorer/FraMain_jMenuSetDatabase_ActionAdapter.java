/*
 * Opens a database-parameter dialog seeded with the frame's row number and row-limit flag, then
 * copies the dialog's results back into the frame and its jDBExplorerOption and saves the options.
 * Any failure along the way is printed and not rethrown.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FraMain_jMenuSetDatabase_ActionAdapter implements ActionListener
{
    FraMain adaptee;
    int m_iRowNumber;
    boolean m_bRowLimited;

    FraMain_jMenuSetDatabase_ActionAdapter(FraMain framain, int rowNumber, boolean rowLimited)
    {
        super();
        adaptee = framain;
        m_iRowNumber = rowNumber;
        m_bRowLimited = rowLimited;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        try
        {
            // The dialog starts from the frame's own fields, so reopening it shows the values
            // written back by the previous run.
            DialogDatabaseParameter dialogdatabaseparameter = new DialogDatabaseParameter(adaptee, adaptee.m_iRowNumber, adaptee.m_bRowLimited);
            dialogdatabaseparameter.setSize(270, 240);
            dialogdatabaseparameter.setLocation(300, 200);
            dialogdatabaseparameter.setResizable(false);
            dialogdatabaseparameter.show();
            // Results are read once show() returns and go into the frame first, because the option
            // setters below take them from the frame fields.
            adaptee.m_iRowNumber = dialogdatabaseparameter.getRowNumber();
            adaptee.m_bRowLimited = dialogdatabaseparameter.getRowLimited();
            adaptee.strCurrentTableWithOwner = null;
            adaptee.jDBExplorerOption.setRowNumber(adaptee.m_iRowNumber);
            adaptee.jDBExplorerOption.setRowLimited(adaptee.m_bRowLimited);
            // Saving comes after both setters so the stored options carry the new row settings.
            DBExplorerOption.save();
        }
        catch(Throwable throwable)
        {
            // Steps completed before a failure stay applied; nothing is rolled back.
            throwable.printStackTrace();
        }
    }
}
