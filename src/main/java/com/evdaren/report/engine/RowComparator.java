/*
 * Orders Row objects by the value each one evaluates for a single expression, using
 * Variant2.compare and negating the result for descending order; a null descending flag means
 * ascending.
 */
package com.evdaren.report.engine;

import com.evdaren.report.dataset.Row;

import java.util.Comparator;

/**
 * 行的比较器，用于给行排序的
 */
public class RowComparator implements Comparator {
	protected Expression exp;
	protected boolean desc;
	
	public RowComparator(Expression exp, Boolean desc)
	{
		this.exp = exp;
		if (desc != null)
		{
			this.desc = desc.booleanValue();
		} else
		{
			this.desc = false;
		}
	}
	
	public RowComparator(Expression exp)
	{
		this.exp = exp;
		desc = false;
	}
	
	public int compare(Object obj1, Object obj2) {
		Row r1 = (Row)obj1;
		Row r2 = (Row)obj2;
		Object v1 = r1.evaluate(exp);
		Object v2 = r2.evaluate(exp);
		int result = Variant2.compare(v1, v2);
		if (desc) {
			return -result;
		} else {
			return result;
		}
	}
}
