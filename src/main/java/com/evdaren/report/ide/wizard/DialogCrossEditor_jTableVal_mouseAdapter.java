/*
 * Routes mouse entry to jTableVal_mouseEntered and exit to jTableVal_mouseExited on the given
 * DialogCrossEditor.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.MouseEvent;

/**
 * Presses, releases, clicks and motion keep MouseAdapter's empty bodies, so they never reach the
 * dialog.
 */
class DialogCrossEditor_jTableVal_mouseAdapter extends java.awt.event.MouseAdapter {
  DialogCrossEditor adaptee;

  DialogCrossEditor_jTableVal_mouseAdapter(DialogCrossEditor adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseEntered(MouseEvent e) {
    adaptee.jTableVal_mouseEntered(e);
  }
  public void mouseExited(MouseEvent e) {
    adaptee.jTableVal_mouseExited(e);
  }
}
