/*
 * Forwards focus loss of the width field to jTextField1_focusLost, which parses non-blank text as
 * a Double under code 2101.
 */
package com.evdaren.report.ide.property;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DialogColPropertyDefine_jTextField1_focusAdapter extends FocusAdapter
{
  DialogColPropertyDefine adaptee;

  DialogColPropertyDefine_jTextField1_focusAdapter(DialogColPropertyDefine adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e)
  {
    adaptee.jTextField1_focusLost(e);
  }
}
