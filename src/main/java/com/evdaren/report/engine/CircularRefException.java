/*
 * Unchecked exception that holds an extended cell; getMessage appends a fixed text to that cell's
 * source id.
 */
package com.evdaren.report.engine;

public class CircularRefException extends RuntimeException
{

	public CircularRefException(ExtCell extcell)
	{
		cell = extcell;
	}

	public ExtCell getCell()
	{
		return cell;
	}

	public String getMessage()
	{
		return (new StringBuilder(String.valueOf(cell.getSourceId()))).append("\u5B58\u5728\u5FAA\u73AF\u5F15\u7528").toString();
	}

	private ExtCell cell;
}
