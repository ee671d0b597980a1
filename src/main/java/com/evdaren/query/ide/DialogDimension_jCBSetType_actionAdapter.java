/*
 * Forwards each ActionEvent, unchanged, to jCBSetType_actionPerformed on the DialogDimension it
 * was built with.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDimension_jCBSetType_actionAdapter implements ActionListener {
   DialogDimension adaptee;

   DialogDimension_jCBSetType_actionAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   /**
    * Called once for each action event that is fired.
    */
   public void actionPerformed(ActionEvent e) {
      adaptee.jCBSetType_actionPerformed(e);
   }
}
