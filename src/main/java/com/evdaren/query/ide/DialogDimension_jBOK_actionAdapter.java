/*
 * Forwards each ActionEvent, unchanged, to jBOK_actionPerformed on the DialogDimension it was
 * built with.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDimension_jBOK_actionAdapter implements ActionListener {
   DialogDimension adaptee;

   /**
    * A null dialog is stored as is, and the next event then raises a NullPointerException.
    */
   DialogDimension_jBOK_actionAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.jBOK_actionPerformed(e);
   }
}
