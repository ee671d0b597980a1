/*
 * Predicate over one row, reporting whether it meets a condition.
 */
package com.evdaren.query.exp;

import com.evdaren.query.dataset.XRow;

public interface XRowTester {
	public boolean test( XRow row);
}
