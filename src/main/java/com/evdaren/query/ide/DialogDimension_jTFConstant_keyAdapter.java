/*
 * Forwards each key-release KeyEvent to jTFConstant_keyReleased on the DialogDimension it was
 * built with.
 */
package com.evdaren.query.ide;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogDimension_jTFConstant_keyAdapter extends KeyAdapter {
   DialogDimension adaptee;

   DialogDimension_jTFConstant_keyAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   /**
    * Fires once per released key, so each keystroke reaches the handler.
    */
   public void keyReleased(KeyEvent e) {
      adaptee.jTFConstant_keyReleased(e);
   }
}
