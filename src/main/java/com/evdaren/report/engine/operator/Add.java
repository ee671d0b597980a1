package com.evdaren.report.engine.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.dataset.Group;
import com.evdaren.report.dataset.Row;
import com.evdaren.report.engine.Node;
import com.evdaren.report.engine.Variant2;

import java.util.List;

/************************************************************************************
 * 功能描述: 加
 *************************************************************************************/
public class Add extends Node {

	/**
	 * 加
	 */
	public Add() {
		priority = 10;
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
		if (right == null) {
			throw new ReportError("加操作缺少右操作数");
		}

		// 正号
		if (left == null) {
			return this.right.calculate();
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
					Object o = Variant2.add(group, value);
					group.setValue(o);
				} else if (temp instanceof Row) {
					Row row = (Row) temp;
					Object o = Variant2.add(row, value);
					row.setValue(o);
				} else {
					result.set(i, Variant2.add(temp, value));
				}
			}
		} else {
			return Variant2.add(value1, value2);
		}

		return result;
	}

	public String getExp() {
		if (right == null) {
			throw new ReportError("加操作缺少右操作数");
		}
		if (left == null) {
			return right.getExp();
		}
		return "(" + left.getExp() + "+" + right.getExp() + ")";
	}
}
