/*
 * Base for functions tied to a data set; it keeps the raw parameter string so that setDS can clear
 * the parameter list and parse the string again whenever a different data set is assigned.
 */
package com.evdaren.report.engine;

import com.evdaren.report.dataset.DataSet;

public abstract class DSFunction extends Function {

	public DSFunction() {
		paramStr = null;
	}

	protected void setParameter(String s) {
		paramStr = s;
		super.setParameter(s);
	}

	public void setDS(DataSet dataset) {
		if (ds == dataset) {
			return;
		} else {
			ds = dataset;
			paramList.clear();
			setParameter(paramStr);
			return;
		}
	}

	protected boolean canOptimized() {
		return false;
	}

	protected String paramStr;
}
