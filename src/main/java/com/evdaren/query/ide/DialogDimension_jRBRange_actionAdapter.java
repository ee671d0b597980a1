/*
 * Forwards each ActionEvent, unchanged, to jRBRange_actionPerformed on the DialogDimension it was
 * built with.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDimension_jRBRange_actionAdapter implements ActionListener {
   DialogDimension adaptee;

   DialogDimension_jRBRange_actionAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   /**
    * Exceptions thrown by the handler are not caught here.
    */
   public void actionPerformed(ActionEvent e) {
      adaptee.jRBRange_actionPerformed(e);
   }
}
