/*
 * Forwards each ActionEvent, unchanged, to jCBDisplay_actionPerformed on the DialogDimension it
 * was built with.
 */
package com.evdaren.query.ide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDimension_jCBDisplay_actionAdapter implements ActionListener {
   /**
    * Package-private and not final, so other code in this package can change the target dialog.
    */
   DialogDimension adaptee;

   DialogDimension_jCBDisplay_actionAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
      adaptee.jCBDisplay_actionPerformed(e);
   }
}
