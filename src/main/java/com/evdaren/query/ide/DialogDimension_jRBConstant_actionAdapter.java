/*
 * Forwards each ActionEvent, unchanged, to jRBConstant_actionPerformed on the DialogDimension it
 * was built with.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDimension_jRBConstant_actionAdapter implements ActionListener {
   DialogDimension adaptee;

   DialogDimension_jRBConstant_actionAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   /**
    * The event object is passed through, so the handler can still read its source and action
    * command.
    */
   public void actionPerformed(ActionEvent e) {
      adaptee.jRBConstant_actionPerformed(e);
   }
}
