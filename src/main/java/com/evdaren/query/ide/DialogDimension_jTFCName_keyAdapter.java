/*
 * Forwards each key-release KeyEvent to jTFCName_keyReleased on the DialogDimension it was built
 * with.
 */
package com.evdaren.query.ide;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogDimension_jTFCName_keyAdapter extends KeyAdapter {
   DialogDimension adaptee;

   DialogDimension_jTFCName_keyAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   /**
    * Only releases are forwarded; pressed and typed events stay with KeyAdapter's empty methods.
    */
   public void keyReleased(KeyEvent e) {
      adaptee.jTFCName_keyReleased(e);
   }
}
