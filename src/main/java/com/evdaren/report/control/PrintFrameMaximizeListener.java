/*
 * Toggles a PrintFrame between filling the screen and its earlier size on a double-click, keeping
 * state in the frame's isMaxized and oldSize.
 */
package com.evdaren.report.control;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PrintFrameMaximizeListener extends MouseAdapter
{
    final PrintFrame myFrame;
    PrintFrameMaximizeListener(PrintFrame theFrame)
    {
        myFrame = theFrame;
    }
    public void mouseClicked(MouseEvent e)
    {
        // Only an exact count of two acts, so single and triple clicks do nothing.
        if (e.getClickCount() == 2)
        {
            // The cast requires this listener to be registered on a PrintFrame.
            PrintFrame parentFrame = (PrintFrame) e.getSource();
            Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
            if (parentFrame.isMaxized)
            {
                parentFrame.setSize(parentFrame.oldSize);
                // Centres the restored frame: a 1920-wide screen and 800-wide frame give x = 560.
                int x = (size.width - parentFrame.oldSize.width) / 2;
                int y = (size.height - parentFrame.oldSize.height) / 2;
                parentFrame.setLocation(x, y);
                parentFrame.isMaxized = false;
            }
            else
            {
                parentFrame.setLocation(0, 0);
                parentFrame.setSize(size);
                parentFrame.isMaxized = true;
            }
        }
    }   
}
