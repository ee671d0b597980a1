/*
 * Orders XRow objects by the value an XRowEvaluator extracts from each, compared through
 * Variant2.compare, optionally reversed for descending order.
 */
package com.evdaren.query.exp;

import com.evdaren.query.dataset.XRow;

import java.util.Comparator;

public class XRowComparator implements Comparator {
	protected XRowEvaluator re;
	protected boolean desc;

	public XRowComparator( XRowEvaluator re, boolean desc) {
		this.re = re;
		this.desc = desc;
	}

	public XRowComparator( XRowEvaluator re) {
		this( re, false);
	}

	public int compare( Object a, Object b) {
		int toReturn = Variant2.compare(re.evaluate((XRow) a), re.evaluate((XRow) b));
		if( desc ) {
			// Flipping the sign reverses the order: a result of 1 becomes -1, so the larger row
			// sorts first.
			toReturn = -toReturn;
		}
		return toReturn;
	}
}
