/*
 * Forwards each ActionEvent, unchanged, to jCBCeng_actionPerformed on the DialogDimension it was
 * built with, so the handler code stays in that dialog.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDimension_jCBCeng_actionAdapter implements ActionListener {
   DialogDimension adaptee;

   DialogDimension_jCBCeng_actionAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.jCBCeng_actionPerformed(e);
   }
}
