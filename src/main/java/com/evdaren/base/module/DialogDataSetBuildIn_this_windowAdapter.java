/*
 * When a watched window starts closing, disposes the DialogDataSetBuildIn passed to its
 * constructor and calls no other handler.
 */
package com.evdaren.base.module;

import java.awt.event.WindowEvent;

class DialogDataSetBuildIn_this_windowAdapter extends java.awt.event.WindowAdapter {
  DialogDataSetBuildIn adaptee;

  DialogDataSetBuildIn_this_windowAdapter(DialogDataSetBuildIn adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.dispose();
  }
}
