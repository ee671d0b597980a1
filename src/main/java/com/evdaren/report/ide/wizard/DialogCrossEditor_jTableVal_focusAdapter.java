/*
 * Forwards focus loss to jTableVal_focusLost on the given DialogCrossEditor.
 */
package com.evdaren.report.ide.wizard;

import java.awt.event.FocusEvent;

/**
 * Focus gain keeps FocusAdapter's empty body, so only losing focus reaches the dialog.
 */
class DialogCrossEditor_jTableVal_focusAdapter extends java.awt.event.FocusAdapter {
  DialogCrossEditor adaptee;

  DialogCrossEditor_jTableVal_focusAdapter(DialogCrossEditor adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.jTableVal_focusLost(e);
  }
}
