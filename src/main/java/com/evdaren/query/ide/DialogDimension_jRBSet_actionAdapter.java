/*
 * Forwards each ActionEvent, unchanged, to jRBSet_actionPerformed on the DialogDimension it was
 * built with.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDimension_jRBSet_actionAdapter implements ActionListener {
   DialogDimension adaptee;

   DialogDimension_jRBSet_actionAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   /**
    * The dialog decides what the event means; this method only hands it on.
    */
   public void actionPerformed(ActionEvent e) {
      adaptee.jRBSet_actionPerformed(e);
   }
}
