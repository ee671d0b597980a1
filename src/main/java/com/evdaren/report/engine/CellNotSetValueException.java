/*
 * Unchecked exception that carries the offending extended cell; its message is a fixed text that
 * does not include the cell.
 */
package com.evdaren.report.engine;

class CellNotSetValueException extends RuntimeException {

	protected ExtCell cell;

	public CellNotSetValueException(ExtCell extcell) {
		cell = extcell;
	}

	public ExtCell getCell() {
		return cell;
	}

	public String getMessage() {
		return "\u5355\u5143\u683c\u6CA1\u6709\u8BBE\u7F6E\u503C\u6216\u8005\u8BA1\u7B97\u9519\u8BEF";
	}
}
