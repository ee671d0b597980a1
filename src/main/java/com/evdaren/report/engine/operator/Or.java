package com.evdaren.report.engine.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Node;
import com.evdaren.report.engine.Variant2;

/************************************************************************************
 * 功能描述: 逻辑或
 *************************************************************************************/
public class Or extends Node {

	/**
	 * 逻辑或
	 */
	public Or() {
		priority = 2;
	}

	/**
	 * 是否是操作符
	 */
	public boolean isOperator() {
		return true;
	}

	/**
	 * 对节点进行运算，返回运算结果，左操作数为真时不再计算右操作数
	 */
	public Object calculate() {
		if (left == null) {
			throw new ReportError("or操作缺少左操作数");
		}
		if (right == null) {
			throw new ReportError("or操作缺少右操作数");
		}
		Object value = Variant2.getValue(this.left.calculate());
		if (!(value instanceof Boolean)) {
			throw new ReportError("or操作的左操作数应为布尔值");
		}
		if (((Boolean) value).booleanValue()) {
			return Boolean.TRUE;
		}
		value = Variant2.getValue(this.right.calculate());
		if (!(value instanceof Boolean)) {
			throw new ReportError("or操作的右操作数应为布尔值");
		}
		return value;
	}

	protected boolean isExtended() {
		return false;
	}

	public String getExp() {
		if (left == null) {
			throw new ReportError("or操作缺少左操作数");
		}
		if (right == null) {
			throw new ReportError("or操作缺少右操作数");
		}
		return "(" + left.getExp() + "||" + right.getExp() + ")";
	}
}
