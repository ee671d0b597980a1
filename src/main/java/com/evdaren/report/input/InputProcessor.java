/*
 * Declares a pre-save hook: setContext and setTableId give it the servlet objects, Env, SegmentSet
 * params and a table id, process returns a boolean result, and getErrorMsg returns a message.
 */
package com.evdaren.report.input;

import com.evdaren.base.util.SegmentSet;
import com.evdaren.report.usermodel.Env;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 在报表保存前对数据进行预处理，实现类需要扩展com.evdaren.report.input.AbstractProcessor类
 * */

public interface InputProcessor{
	public boolean process();
	public void setContext( HttpServletRequest request, HttpServletResponse response, HttpSession session, Env env, SegmentSet params );
	public void setTableId( String tableId );
	public String getErrorMsg();
}
