/*
 * Evaluates a range operator. Both operands are computed and must be numeric, and the result is an
 * ArrayList of every Integer from the smaller value to the larger, inclusive. Operand order does
 * not matter, so 5 to 2 and 2 to 5 both give [2, 3, 4, 5].
 */
package com.evdaren.report.engine.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.Node;
import com.evdaren.report.engine.Variant2;

import java.util.ArrayList;

/************************************************************************************
 * 功能描述: 从第一操作数到第二操作数的转换函数
 *************************************************************************************/
public class To extends Node {

	/**
	 * 从第一操作数到第二操作数的转换函数
	 */
	public To() {
		priority = 1;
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
			throw new ReportError("to操作缺少左操作数");
		}
		Object temp = Variant2.getValue(left.calculate());
		if (!Variant2.isNumber(temp)) {
			throw new ReportError("to操作的左操作数应为数字");
		}
		int startPos = Variant2.intValue(temp);

		if (right == null) {
			throw new ReportError("to操作缺少右操作数");
		}
		temp = Variant2.getValue(right.calculate());
		if (!Variant2.isNumber(temp)) {
			throw new ReportError("to操作的右操作数应为数字");
		}
		int endPos = Variant2.intValue(temp);
		// Swapping the ends keeps the loop ascending; equal ends give a one-element list.
		if (startPos > endPos) {
			int i = startPos;
			startPos = endPos;
			endPos = i;
		}
		ArrayList result = new ArrayList(endPos - startPos + 1);
		for (int i = startPos; i <= endPos; i++) {
			result.add(new Integer(i));
		}
		return result;
	}

	protected boolean isExtended() {
		return true;
	}

	public String getExp() {
		// This operator has no textual expression form, so asking for one always fails.
		throw new ReportError("非法操作符to");
	}
}
