/*
 * Unchecked report-processing error that carries an optional cell ID, a message and an originating
 * exception, and joins them into one text in toString, which getMessage also returns.
 */
package com.evdaren.base.util;

import java.io.PrintStream;

/**
 * 报表处理错误
 * 
 */
public class ReportError extends RuntimeException {

	/**
	 * 错误单元格ID
	 */
	private String cell = null;
	
	/**
	 * 错误信息
	 */
	private String errorMsg = null;
	
	/**
	 * 错误起源异常
	 */
	private Throwable cause = null;
	
	
	public ReportError(){
		super("report error");
	}
	
	public ReportError(String errormsg){
		super(errormsg);
		this.errorMsg = errormsg;
	}
	
	public ReportError(String errormsg, Throwable cause){
		super(errormsg);
		this.errorMsg = errormsg;
		this.cause = cause;
	}
	
	/**
	 * 设置出错的单元格ID
	 * @param cell
	 */
	public void setCellId(String cell){
		this.cell = cell;
	}
	
	public String getMessage(){
		return this.toString();
	}
	
	/**
	 * 设置错误信息
	 * @param str
	 */
	public void setErrorMsg(String str){
		// Changes what toString and getErrorMsg report, not the message passed to the superclass.
		this.errorMsg = str;
	}
	
	/**
	 * 取错误信息
	 * @return
	 */
	public String getErrorMsg(){
		return this.errorMsg != null ? this.errorMsg : "";
	}
	
	/**
	 * With cell A1, message bad and a cause without a message, the result is the cell phrase, then
	 * ": bad", a newline, and the source label followed by the cause's class name.
	 */
	public String toString(){
		StringBuffer sbuf = new StringBuffer(128);
		if (cell != null)
			sbuf.append("单元格").append(cell).append("中有错误");
		
		if (errorMsg != null)
			sbuf.append(": ").append(errorMsg);
		
		if (cause != null){
			if (sbuf.length() > 0)
				sbuf.append("\n");
			
			sbuf.append("错误来源: ");
			if (cause.getMessage() == null)
				sbuf.append(cause.getClass().getName());
			else
				sbuf.append(cause.getMessage());
		}
		
		return sbuf.toString();
	}
	
	public void printStackTrace() {
		printStackTrace(System.err);
	}
	
	public Throwable getCause() {
		// A cause equal to this object is reported as no cause.
		return (cause==this ? null : cause);
	}
	
    public void printStackTrace(PrintStream ps) {
	// Holding the stream's lock keeps this trace from interleaving with other writers that
	// synchronize on the same stream.
	synchronized (ps) {
	    super.printStackTrace(ps);
	}
    }
}
