package com.evdaren.report.engine.operator;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.CSVariable;
import com.evdaren.report.engine.ExtCell;
import com.evdaren.report.engine.ExtCellSet;
import com.evdaren.report.engine.Node;

import java.util.ArrayList;

/************************************************************************************
 * 功能描述: 连接操作符，取两个单元格之间矩形区域内的所有单元格，如B2:D2
 *************************************************************************************/
public class Link extends Node {
	private ExtCellSet cs;

	/**
	 * 连接操作符
	 */
	public Link(ExtCellSet cs) {
		if (cs == null) {
			throw new ReportError("非法操作符:");
		}
		this.cs = cs;
		priority = 1;
	}

	/**
	 * 是否是操作符
	 */
	public boolean isOperator() {
		return true;
	}

	/**
	 * 对节点进行运算，返回区域内的单元格列表
	 */
	public Object calculate() {
		if (left == null) {
			throw new ReportError("连接操作缺少左操作数");
		}
		if (right == null) {
			throw new ReportError("连接操作缺少右操作数");
		}
		Object value1 = this.left.calculate();
		if (!(value1 instanceof CSVariable)) {
			throw new ReportError("连接操作的左操作数应为单元格");
		}
		Object value2 = this.right.calculate();
		if (!(value2 instanceof CSVariable)) {
			throw new ReportError("连接操作的右操作数应为单元格");
		}
		ExtCell c1 = ((CSVariable) value1).getCell();
		ExtCell c2 = ((CSVariable) value2).getCell();
		ArrayList result = new ArrayList();
		if (c1 == null || c2 == null) {
			return result;
		}

		int r1 = Math.min(c1.getRow(), c2.getRow());
		int r2 = Math.max(c1.getEndRow(), c2.getEndRow());
		int col1 = Math.min(c1.getCol(), c2.getCol());
		int col2 = Math.max(c1.getEndCol(), c2.getEndCol());
		for (int i = r1; i <= r2; i++) {
			for (int j = col1; j <= col2; j++) {
				ExtCell ec = cs.getCell(i, j);
				if (ec != null && !result.contains(ec)) {
					result.add(ec);
				}
			}
		}
		return result;
	}

	protected boolean isExtended() {
		return true;
	}

	public String getExp() {
		throw new ReportError("非法操作符:");
	}
}
