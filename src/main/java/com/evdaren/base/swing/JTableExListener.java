/*
 * Callback contract for table row-focus changes and single, double or right clicks, each reporting
 * model and view rows.
 */
package com.evdaren.base.swing;

import java.awt.event.MouseEvent;

public interface JTableExListener {
  public void rowfocusChanged(int modelRow,int viewRow);
  public void rightClicked(int modelRow,int viewRow,int x,int y,MouseEvent e);
  public void doubleClicked(int modelRow,int viewRow,int x,int y, MouseEvent e);
  public void clicked(int modelRow,int viewRow,int x,int y,MouseEvent e);
}
