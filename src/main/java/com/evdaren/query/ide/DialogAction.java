/*
 * Dialogs that expose an int option, a settable action string and a show method.
 */
package com.evdaren.query.ide;

public interface DialogAction {
	public int getOption();
	public void setAction(String action);
	public String getAction();
	public void show();
}
