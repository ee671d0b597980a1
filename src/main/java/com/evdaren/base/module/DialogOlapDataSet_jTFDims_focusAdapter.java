/*
 * Forwards only focus-lost events to jTFDims_focusLost on the held DialogOlapDataSet; focus-gained
 * events use FocusAdapter's empty default and do nothing.
 */
package com.evdaren.base.module;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DialogOlapDataSet_jTFDims_focusAdapter extends FocusAdapter
{
  DialogOlapDataSet adaptee;

  DialogOlapDataSet_jTFDims_focusAdapter(DialogOlapDataSet adaptee)
  {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e)
  {
    adaptee.jTFDims_focusLost(e);
  }
}
