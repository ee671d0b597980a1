/*
 * Forwards each key release in the jTPWhere text component to
 * DialogDimension.jTPWhere_keyReleased, so the handling stays in the dialog.
 */
package com.evdaren.query.ide;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogDimension_jTPWhere_keyAdapter extends KeyAdapter {
  DialogDimension adaptee;

  DialogDimension_jTPWhere_keyAdapter(DialogDimension adaptee) {
    this.adaptee = adaptee;
  }
  public void keyReleased(KeyEvent e) {
    adaptee.jTPWhere_keyReleased(e);
  }
}
