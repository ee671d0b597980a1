package com.evdaren.report.engine.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.List;

/**
 * 偏移函数，取数组中的第n个元素，如list(1,2,3)[2]
 */
public class Offset extends Function {
	public Offset() {
		priority = 14;
	}

	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("偏移函数参数列表为空");
		}
		Expression param = (Expression) paramList.get(0);
		if (param == null) {
			throw new ReportError("偏移函数出现无效参数");
		}
		Object value = Variant2.getValue(param.calculate());
		if (!(value instanceof Integer)) {
			throw new ReportError("偏移函数参数应为正整数");
		}
		// 参数从1开始
		int index = ((Integer) value).intValue() - 1;

		if (left == null) {
			throw new ReportError("偏移函数[]左操作数为空");
		}
		// 数组元素保持原样，以便分组、记录作为成员操作的左操作数
		Object leftVal = left.calculate();
		if (!(leftVal instanceof List)) {
			leftVal = Variant2.getValue(leftVal);
		}
		if (!(leftVal instanceof List)) {
			throw new ReportError("偏移函数[]左操作数应为数组");
		}
		List array = (List) leftVal;
		if (index < 0 || index >= array.size()) {
			return null;
		}
		return array.get(index);
	}

	protected boolean canOptimized() {
		return false;
	}
}
