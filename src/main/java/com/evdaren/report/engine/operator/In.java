package com.evdaren.report.engine.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Node;
import com.evdaren.report.engine.Variant2;

import java.util.List;

/************************************************************************************
 * 功能描述: in操作符，左操作数是否属于右操作数
 *************************************************************************************/
public class In extends Node {

	/**
	 * in操作符
	 */
	public In() {
		priority = 7;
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
			throw new ReportError("in操作缺少左操作数");
		}
		if (right == null) {
			throw new ReportError("in操作缺少右操作数");
		}
		Object value1 = Variant2.getValue(this.left.calculate());
		Object value2 = Variant2.getValue(this.right.calculate());
		if (value2 instanceof List) {
			List list = (List) value2;
			for (int i = 0; i < list.size(); i++) {
				if (Variant2.equals(value1, list.get(i))) {
					return Boolean.TRUE;
				}
			}
		} else if (Variant2.equals(value1, value2)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	protected boolean isExtended() {
		return false;
	}

	public String getExp() {
		throw new ReportError("非法操作符in");
	}
}
