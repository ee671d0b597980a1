package com.evdaren.report.engine.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Node;
import com.evdaren.report.engine.Variant2;

/************************************************************************************
 * 功能描述: 等于操作符
 *************************************************************************************/
public class Equals extends Node {

	/**
	 * 等于操作符
	 */
	public Equals() {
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
			throw new ReportError("等于操作缺少左操作数");
		}
		if (right == null) {
			throw new ReportError("等于操作缺少右操作数");
		}
		if (Variant2.equals(this.left.calculate(), this.right.calculate())) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	protected boolean isExtended() {
		return false;
	}

	public String getExp() {
		if (left == null) {
			throw new ReportError("等于操作缺少左操作数");
		}
		if (right == null) {
			throw new ReportError("等于操作缺少右操作数");
		}
		return "(" + left.getExp() + "==" + right.getExp() + ")";
	}
}
