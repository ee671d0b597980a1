/*
 * Prepares the popup menu that the SQL input pane also uses, this time for the execution output
 * pane. On a right press only Copy (when text is selected) and Select All and Clear All (both when
 * the text is non-empty) can be enabled, and Clear All is made visible. It then records owner 2 on
 * the frame and shows the menu at the press point.
 */
package com.evdaren.report.dbexplorer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FraMainSqlOutputMouseListener extends MouseAdapter
{
    final FraMain frame;

    FraMainSqlOutputMouseListener(FraMain framain)
    {
        super();
        frame = framain;
    }

    @Override
	public void mousePressed(MouseEvent mouseevent)
    {
        if(MouseEvent.BUTTON3 == mouseevent.getButton())
        {
            // Cut, Paste and Delete stay disabled whatever the pane holds, so the output can be
            // copied or cleared from this menu but not edited.
            frame.jPopupMenuItemCut.setEnabled(false);
            if(frame.jTextPaneSqlExecuteOutput.getSelectionStart() == frame.jTextPaneSqlExecuteOutput.getSelectionEnd())
                frame.jPopupMenuItemCopy.setEnabled(false);
            else
                frame.jPopupMenuItemCopy.setEnabled(true);
            frame.jPopupMenuItemPaste.setEnabled(false);
            frame.jPopupMenuItemDelete.setEnabled(false);
            if(frame.jTextPaneSqlExecuteOutput.getText() == null || "".equals(frame.jTextPaneSqlExecuteOutput.getText()))
                frame.jPopupMenuItemSelectAll.setEnabled(false);
            else
                frame.jPopupMenuItemSelectAll.setEnabled(true);
            frame.jPopupMenuItemClearAll.setVisible(true);
            if(frame.jTextPaneSqlExecuteOutput.getText() == null || "".equals(frame.jTextPaneSqlExecuteOutput.getText()))
                frame.jPopupMenuItemClearAll.setEnabled(false);
            else
                frame.jPopupMenuItemClearAll.setEnabled(true);
            frame.g_iCurrentPopupMenuOwner = 2;
            frame.jPopupMenuSqlTop.show(frame.jTextPaneSqlExecuteOutput, mouseevent.getX(), mouseevent.getY());
        }
    }
}
