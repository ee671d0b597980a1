/*
 * Expression node standing for the cell set's current cell: calculate returns that cell's value
 * with flag false, and getExp gives the cell's id, or an empty string when no cell is current.
 */
package com.evdaren.report.engine;

public class CSCurrent extends Node {
	protected ExtCellSet cs;

	public CSCurrent(ExtCellSet extcellset) {
		cs = extcellset;
	}

	public Object calculate() {
		return cs.getCurrent().getValue(false);
	}

	protected boolean isExtended() {
		return false;
	}

	public String getExp() {
		ExtCell extcell = cs.getCurrent();
		return extcell != null ? extcell.getId() : "";
	}

	protected boolean canOptimized() {
		return false;
	}
}
