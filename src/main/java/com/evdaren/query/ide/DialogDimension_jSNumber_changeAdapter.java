/*
 * Forwards each ChangeEvent, unchanged, to jSNumber_stateChanged on the DialogDimension it was
 * built with.
 */
package com.evdaren.query.ide;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DialogDimension_jSNumber_changeAdapter implements ChangeListener {
   DialogDimension adaptee;

   DialogDimension_jSNumber_changeAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   /**
    * Runs once for every change notification the source fires.
    */
   public void stateChanged(ChangeEvent e) {
      adaptee.jSNumber_stateChanged(e);
   }
}
