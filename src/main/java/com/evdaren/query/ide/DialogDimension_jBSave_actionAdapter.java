/*
 * Forwards each ActionEvent, unchanged, to jBSave_actionPerformed on the DialogDimension it was
 * built with.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDimension_jBSave_actionAdapter implements ActionListener {
   DialogDimension adaptee;

   DialogDimension_jBSave_actionAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   /**
    * Nothing is returned or kept here; the dialog does all the work.
    */
   public void actionPerformed(ActionEvent e) {
      adaptee.jBSave_actionPerformed(e);
   }
}
