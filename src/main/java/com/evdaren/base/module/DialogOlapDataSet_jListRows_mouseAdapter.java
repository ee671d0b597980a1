/*
 * Forwards only mouse clicks to jListRows_mouseClicked on the held DialogOlapDataSet; other mouse
 * events hit MouseAdapter's empty defaults and do nothing.
 */
package com.evdaren.base.module;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogOlapDataSet_jListRows_mouseAdapter extends MouseAdapter
{
  DialogOlapDataSet adaptee;
  DialogOlapDataSet_jListRows_mouseAdapter(DialogOlapDataSet adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e)
  {
    adaptee.jListRows_mouseClicked(e);
  }
}
