/*
 * Forwards mouse-entered and mouse-exited events to the PanelGroup given at construction through
 * its matching jTextAreaSort handlers, while other mouse events keep MouseAdapter's empty
 * defaults.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelGroup_jTextAreaSort_mouseAdapter extends MouseAdapter {
   PanelGroup adaptee;

   PanelGroup_jTextAreaSort_mouseAdapter(PanelGroup adaptee){
      this.adaptee = adaptee;
   }
   public void mouseEntered(MouseEvent e) {
      adaptee.jTextAreaSort_mouseEntered(e);
   }
   public void mouseExited(MouseEvent e) {
      adaptee.jTextAreaSort_mouseExited(e);
   }
}
