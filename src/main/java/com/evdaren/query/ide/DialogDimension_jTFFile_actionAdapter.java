/*
 * Forwards each ActionEvent to jTFFile_actionPerformed on the DialogDimension it was built with,
 * and reports anything that call throws instead of letting it escape.
 */
package com.evdaren.query.ide;

import com.evdaren.base.tool.Tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDimension_jTFFile_actionAdapter implements ActionListener {
   DialogDimension adaptee;

   DialogDimension_jTFFile_actionAdapter(DialogDimension adaptee) {
      this.adaptee = adaptee;
   }
   public void actionPerformed(ActionEvent e) {
	  try {
      adaptee.jTFFile_actionPerformed(e);
	  }
	  catch (Throwable ex) {
         Tools.showException(ex);
	  }
   }
}
