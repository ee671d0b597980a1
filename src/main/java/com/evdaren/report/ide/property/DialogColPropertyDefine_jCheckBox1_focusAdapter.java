/*
 * Forwards focus loss of the visibility check box to jCheckBox1_focusLost, which records the box's
 * current state under code 4106.
 */
package com.evdaren.report.ide.property;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DialogColPropertyDefine_jCheckBox1_focusAdapter
    extends FocusAdapter
{
  DialogColPropertyDefine adaptee;

  DialogColPropertyDefine_jCheckBox1_focusAdapter(DialogColPropertyDefine adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e)
  {
    adaptee.jCheckBox1_focusLost(e);
  }
}
