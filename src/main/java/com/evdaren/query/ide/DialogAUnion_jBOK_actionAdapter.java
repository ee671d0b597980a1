/*
 * Passes each ActionEvent it receives, unchanged, to jBOK_actionPerformed on the DialogAUnion
 * handed to its constructor, whatever the event's source.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogAUnion_jBOK_actionAdapter implements ActionListener {
   DialogAUnion adaptee;

   DialogAUnion_jBOK_actionAdapter(DialogAUnion adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.jBOK_actionPerformed(e);
   }
}
