/*
 * Forwards each ActionEvent, unchanged, to jBOK_actionPerformed on the DialogADeleteColumn handed
 * to its constructor.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogAction_jBOK_actionAdapter implements ActionListener {
   /**
    * The only state; every event goes to this dialog.
    */
   DialogADeleteColumn adaptee;

   DialogAction_jBOK_actionAdapter(DialogADeleteColumn adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.jBOK_actionPerformed(e);
   }
}
