/*
 * Derives one value from a row, such as XRowComparator's sort key.
 */
package com.evdaren.query.exp;

import com.evdaren.query.dataset.XRow;

public interface XRowEvaluator {
	public Object evaluate(XRow row);
}
