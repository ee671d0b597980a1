package com.evdaren.report.engine.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.dataset.Group;
import com.evdaren.report.dataset.Row;
import com.evdaren.report.engine.Node;
import com.evdaren.report.engine.Variant2;

import java.util.List;

/************************************************************************************
 * 功能描述: 乘
 *************************************************************************************/
public class Multiply extends Node {

	/**
	 * 乘
	 */
	public Multiply() {
		priority = 11;
	}

	/**
	 * 是否是操作符
	 */
	public boolean isOperator() {
		return true;
	}

	/**
	 * 对节点进行运算，返回运算结果
	 */
	public Object calculate() {
		if (left == null) {
			throw new ReportError("乘操作缺少左操作数");
		}
		if (right == null) {
			throw new ReportError("乘操作缺少右操作数");
		}

		Object value1 = this.left.calculate();
		Object value2 = this.right.calculate();

		Object value = null;
		List result = null;
		if (value1 instanceof List && !(value2 instanceof List)) {
			result = (List) value1;
			value = value2;
		} else if (!(value1 instanceof List) && value2 instanceof List) {
			result = (List) value2;
			value = value1;
		}

		if (result != null) {
			int size = result.size();
			for (int i = 0; i < size; i++) {
				Object temp = result.get(i);
				if (temp instanceof Group) {
					Group group = (Group) temp;
					Object o = Variant2.multiply(group, value);
					group.setValue(o);
				} else if (temp instanceof Row) {
					Row row = (Row) temp;
					Object o = Variant2.multiply(row, value);
					row.setValue(o);
				} else {
					result.set(i, Variant2.multiply(temp, value));
				}
			}
		} else {
			return Variant2.multiply(value1, value2);
		}

		return result;
	}

	public String getExp() {
		if (left == null) {
			throw new ReportError("乘操作缺少左操作数");
		}
		if (right == null) {
			throw new ReportError("乘操作缺少右操作数");
		}
		return "(" + left.getExp() + "*" + right.getExp() + ")";
	}
}
