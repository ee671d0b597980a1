/*
 * Forwards each key-release KeyEvent to jTFBegin_keyReleased on the DialogDimension it was built
 * with.
 */
package com.evdaren.query.ide;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Extending KeyAdapter leaves key presses and typed keys as no-ops.
 */
class DialogDimension_jTFBegin_keyAdapter extends KeyAdapter {
   DialogDimension adaptee;

   DialogDimension_jTFBegin_keyAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   public void keyReleased(KeyEvent e) {
      adaptee.jTFBegin_keyReleased(e);
   }
}
