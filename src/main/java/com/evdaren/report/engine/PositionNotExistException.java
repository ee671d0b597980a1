/*
 * Unchecked exception for a position that does not exist, created with or without a message.
 */
package com.evdaren.report.engine;

public class PositionNotExistException extends RuntimeException
{
	public PositionNotExistException() {
	}
	
	public PositionNotExistException(String msg) {
		super(msg);
	}
}
