/*
 * Forwards each key release in the jTFYSName field to DialogDimension.jTFYSName_keyReleased, so
 * the handling stays in the dialog.
 */
package com.evdaren.query.ide;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogDimension_jTFYSName_keyAdapter extends KeyAdapter {
  DialogDimension adaptee;

  DialogDimension_jTFYSName_keyAdapter(DialogDimension adaptee) {
    this.adaptee = adaptee;
  }
  public void keyReleased(KeyEvent e) {
    adaptee.jTFYSName_keyReleased(e);
  }
}
