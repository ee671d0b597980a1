package com.evdaren.report.engine.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.dataset.Group;
import com.evdaren.report.engine.DSFunction;
import com.evdaren.report.engine.Expression;

import java.util.ArrayList;

/**
 * 数据集函数select：ds.Select(exp, desc, filter, sort)，
 * 取当前分组中满足条件的记录，每条记录的值为exp的计算结果
 */
public class DSSelect extends DSFunction {
	public Object calculate() {
		if (ds == null) {
			throw new ReportError("select函数缺少数据集");
		}
		Expression exp = getParam(0);
		if (exp == null) {
			throw new ReportError("select函数参数列表为空");
		}
		Expression desc = getParam(1);
		Expression filter = getParam(2);
		Expression sort = getParam(3);

		Group group = ds.getCurrentGroup();
		if (group == null) {
			group = ds.getRootGroup();
		}
		if (filter != null) {
			group = group.filter(filter);
		}
		if (desc != null || sort != null) {
			group = group.sort(sort != null ? sort : exp, desc);
		}
		group.evaulateRows(exp);
		return new ArrayList(group.getRows());
	}

	private Expression getParam(int i) {
		return i < paramList.size() ? (Expression) paramList.get(i) : null;
	}

	protected boolean isExtended() {
		return true;
	}
}
