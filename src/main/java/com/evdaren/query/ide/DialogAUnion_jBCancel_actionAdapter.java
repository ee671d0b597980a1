/*
 * Passes each ActionEvent it receives, unchanged, to jBCancel_actionPerformed on the DialogAUnion
 * handed to its constructor, whatever the event's source.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogAUnion_jBCancel_actionAdapter implements ActionListener {
   DialogAUnion adaptee;

   DialogAUnion_jBCancel_actionAdapter(DialogAUnion adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.jBCancel_actionPerformed(e);
   }
}
