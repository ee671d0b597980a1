/*
 * Report function that returns the current time as a new Date on each evaluation.
 */
package com.evdaren.report.engine.function.datetime;

import com.evdaren.report.engine.Function;

import java.util.Date;

public class Now extends Function
{

	public Object calculate()
	{
		return new Date();
	}
}
