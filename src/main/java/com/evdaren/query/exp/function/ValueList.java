/*
 * Evaluates every parameter and collects the raw results into one flat list, expanding nested
 * lists recursively.
 */
package com.evdaren.query.exp.function;

import com.evdaren.query.exp.Expression;
import com.evdaren.query.exp.Function;

import java.util.ArrayList;
import java.util.List;

public class ValueList extends Function {
	/**
	 * Walks nested lists depth-first, so parameters 1 and [2, [3]] give [1, 2, 3]; an empty
	 * sublist adds nothing.
	 */
	protected void addToList(Object value, List list) {
		if (value instanceof List) {
			List subParamList = (List) value;
			for (int j = 0; j < subParamList.size(); j++) {
				addToList(subParamList.get(j), list);
			}
		} else {
			list.add((Object) value);
		}
	}

	public Object calculate() {
		List paramValueList = new ArrayList();
		for (int i = 0; i < paramList.size(); i++) {
			Expression param = (Expression) paramList.get(i);
			Object value = param.calculate();
			addToList(value, paramValueList);
		}
		return paramValueList;
	}
}
