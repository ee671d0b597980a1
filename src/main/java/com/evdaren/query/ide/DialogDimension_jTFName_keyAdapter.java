/*
 * Forwards each key release in the dialog's jTFName field to DialogDimension.jTFName_keyReleased,
 * so the handling stays in the dialog.
 */
package com.evdaren.query.ide;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogDimension_jTFName_keyAdapter extends KeyAdapter {
  DialogDimension adaptee;

  DialogDimension_jTFName_keyAdapter(DialogDimension adaptee) {
    this.adaptee = adaptee;
  }
  public void keyReleased(KeyEvent e) {
    adaptee.jTFName_keyReleased(e);
  }
}
