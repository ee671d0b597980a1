/*
 * Forwards each ActionEvent, unchanged, to jBAdd_actionPerformed on the DialogDimension it was
 * built with.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDimension_jBAdd_actionAdapter implements ActionListener {
   DialogDimension adaptee;

   DialogDimension_jBAdd_actionAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   /**
    * Exceptions from the handler pass straight back to the caller, since this call is not wrapped.
    */
   public void actionPerformed(ActionEvent e) {
      adaptee.jBAdd_actionPerformed(e);
   }
}
