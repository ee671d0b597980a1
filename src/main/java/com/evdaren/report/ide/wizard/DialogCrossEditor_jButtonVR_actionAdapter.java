/*
 * Forwards every action event, unchanged, to jButtonVR_actionPerformed on the DialogCrossEditor
 * given at construction; a null adaptee makes each event throw NullPointerException.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.ActionEvent;

class DialogCrossEditor_jButtonVR_actionAdapter implements java.awt.event.ActionListener {
  DialogCrossEditor adaptee;

  DialogCrossEditor_jButtonVR_actionAdapter(DialogCrossEditor adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonVR_actionPerformed(e);
  }
}
