/*
 * Routes mouse entry to jScrollPaneV2_mouseEntered and exit to jScrollPaneV2_mouseExited on the
 * given DialogCrossEditor.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.MouseEvent;

/**
 * Presses, releases, clicks, drags and moves keep MouseAdapter's empty bodies, so only crossing
 * the component's border reaches the dialog.
 */
class DialogCrossEditor_jScrollPaneV2_mouseAdapter extends java.awt.event.MouseAdapter {
  DialogCrossEditor adaptee;

  DialogCrossEditor_jScrollPaneV2_mouseAdapter(DialogCrossEditor adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseEntered(MouseEvent e) {
    adaptee.jScrollPaneV2_mouseEntered(e);
  }
  public void mouseExited(MouseEvent e) {
    adaptee.jScrollPaneV2_mouseExited(e);
  }
}
