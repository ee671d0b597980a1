/*
 * Forwards mouse presses, not clicks or releases, to jTree1_mousePressed on the held
 * DialogOlapDataSet; other mouse events use MouseAdapter's empty defaults.
 */
package com.evdaren.base.module;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogOlapDataSet_jTree1_mouseAdapter extends MouseAdapter
{
  DialogOlapDataSet adaptee;

  DialogOlapDataSet_jTree1_mouseAdapter(DialogOlapDataSet adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mousePressed(MouseEvent e)
  {
    adaptee.jTree1_mousePressed(e);
  }
}
