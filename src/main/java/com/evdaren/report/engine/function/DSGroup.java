package com.evdaren.report.engine.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.dataset.Group;
import com.evdaren.report.engine.DSFunction;
import com.evdaren.report.engine.Expression;

/**
 * 数据集函数group：ds.Group(exp, desc, filter, sort)，
 * 把当前分组按exp分组，返回分组列表，每个分组的值为分组值
 */
public class DSGroup extends DSFunction {
	public Object calculate() {
		if (ds == null) {
			throw new ReportError("group函数缺少数据集");
		}
		Expression exp = getParam(0);
		if (exp == null) {
			throw new ReportError("group函数参数列表为空");
		}
		Group group = ds.getCurrentGroup();
		if (group == null) {
			group = ds.getRootGroup();
		}
		return group.group(exp, getParam(1), getParam(2), getParam(3));
	}

	private Expression getParam(int i) {
		return i < paramList.size() ? (Expression) paramList.get(i) : null;
	}

	protected boolean isExtended() {
		return true;
	}
}
