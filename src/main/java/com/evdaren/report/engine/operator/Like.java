package com.evdaren.report.engine.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.base.util.StringUtils;
import com.evdaren.report.engine.Node;
import com.evdaren.report.engine.Variant2;

/************************************************************************************
 * 功能描述: like操作符，字符串按格式匹配
 *************************************************************************************/
public class Like extends Node {

	/**
	 * like操作符
	 */
	public Like() {
		priority = 8;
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
			throw new ReportError("like操作缺少左操作数");
		}
		if (right == null) {
			throw new ReportError("like操作缺少右操作数");
		}
		Object value1 = Variant2.getValue(this.left.calculate());
		Object value2 = Variant2.getValue(this.right.calculate());
		if (value1 == null || value2 == null) {
			return Boolean.FALSE;
		}
		if (!(value1 instanceof String)) {
			throw new ReportError("like操作的左操作数应为字符串");
		}
		if (!(value2 instanceof String)) {
			throw new ReportError("like操作的右操作数应为字符串");
		}
		if (StringUtils.matches((String) value1, (String) value2, false)) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	protected boolean isExtended() {
		return false;
	}

	public String getExp() {
		throw new ReportError("非法操作符like");
	}
}
