/*
 * Declares a parameter hook: setContext supplies session, Env and a Hashtable of params; process
 * returns a boolean result.
 */
package com.evdaren.report.input;

import com.evdaren.report.usermodel.Env;

import java.util.Hashtable;

import javax.servlet.http.HttpSession;

public interface ParamProcessor{
	public boolean process();
	public void setContext( HttpSession session, Env env, Hashtable params );
	public String getErrorMsg();
}
