/*
 * Prepares and shows the SQL input pane's right-click popup. On each right press it checks the
 * system clipboard for text to set Paste, enables Cut, Copy and Delete only when text is selected,
 * and enables Select All only for non-empty text. It then hides Clear All, records owner 0 on the
 * frame and shows the menu at the press point.
 */
package com.evdaren.report.dbexplorer;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FraMainSqlInputMouseListener extends MouseAdapter
{
    final FraMain frame;

    FraMainSqlInputMouseListener(FraMain framain)
    {
        super();
        frame = framain;
    }

    @Override
	public void mousePressed(MouseEvent mouseevent)
    {
        int x = mouseevent.getX();
        int y = mouseevent.getY();
        if(MouseEvent.BUTTON3 == mouseevent.getButton())
        {
            try
            {
                // Clipboard.getContents returns null for an empty clipboard, and getTransferData
                // throws when no string flavor is offered; both cases land in the catch, which
                // disables Paste.
                Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
                Object data = transferable.getTransferData(DataFlavor.stringFlavor);
                if(data == null)
                {
                    frame.jPopupMenuItemPaste.setEnabled(false);
                } else
                {
                    frame.jPopupMenuItemPaste.setEnabled(true);
                }
            }
            catch(Exception exception)
            {
                frame.jPopupMenuItemPaste.setEnabled(false);
            }
            // Equal start and end means a caret with no selection, e.g. start 7 and end 7, so
            // nothing can be cut, copied or deleted.
            if(frame.jTextPaneSqlTop.getSelectionStart() == frame.jTextPaneSqlTop.getSelectionEnd())
            {
                frame.jPopupMenuItemCut.setEnabled(false);
                frame.jPopupMenuItemCopy.setEnabled(false);
                frame.jPopupMenuItemDelete.setEnabled(false);
            } else
            {
                frame.jPopupMenuItemCut.setEnabled(true);
                frame.jPopupMenuItemCopy.setEnabled(true);
                frame.jPopupMenuItemDelete.setEnabled(true);
            }
            if(frame.jTextPaneSqlTop.getText() == null)
                frame.jPopupMenuItemSelectAll.setEnabled(false);
            else
            if(frame.jTextPaneSqlTop.getText().length() == 0)
                frame.jPopupMenuItemSelectAll.setEnabled(false);
            else
                frame.jPopupMenuItemSelectAll.setEnabled(true);
            // This popup menu is shared with the output pane, whose listener makes Clear All
            // visible, so it has to be hidden again here.
            frame.jPopupMenuItemClearAll.setVisible(false);
            frame.g_iCurrentPopupMenuOwner = 0;
            frame.jPopupMenuSqlTop.show(frame.jTextPaneSqlTop, x, y);
        }
    }
}
