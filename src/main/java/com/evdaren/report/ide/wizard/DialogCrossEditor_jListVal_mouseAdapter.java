/*
 * Routes mouse presses to jListVal_mousePressed and releases to jListVal_mouseReleased on the
 * given DialogCrossEditor.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.MouseEvent;

/**
 * Clicks, enters, exits, drags, moves and wheel events keep MouseAdapter's empty bodies, so they
 * are ignored.
 */
class DialogCrossEditor_jListVal_mouseAdapter extends java.awt.event.MouseAdapter {
  DialogCrossEditor adaptee;

  DialogCrossEditor_jListVal_mouseAdapter(DialogCrossEditor adaptee) {
    this.adaptee = adaptee;
  }
  public void mousePressed(MouseEvent e) {
    adaptee.jListVal_mousePressed(e);
  }
  public void mouseReleased(MouseEvent e) {
    adaptee.jListVal_mouseReleased(e);
  }
}
