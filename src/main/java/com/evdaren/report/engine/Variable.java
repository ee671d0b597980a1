package com.evdaren.report.engine;

/**
 * 公式中的变量
 *
 */

public interface Variable
{
	/**
	 * Get the value of the variable.
	 */	
	Object getValue(boolean calc);
}
