package com.evdaren.report.engine.function;

import com.evdaren.base.util.ObjectCache;
import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.CSVariable;
import com.evdaren.report.engine.ExtCell;
import com.evdaren.report.engine.Function;

/**
 * 取地址：单元格当前扩展格在其扩展中的序号（从1开始），如&B2。
 * 单元格本身不扩展时取其最近的扩展主格的序号。
 */
public class Address extends Function {
	public Address() {
		priority = 13;
	}

	public Object calculate() {
		if (right == null) {
			throw new ReportError("取地址操作缺少右操作数");
		}
		Object obj = right.calculate();
		if (!(obj instanceof CSVariable)) {
			throw new ReportError("取地址操作的右操作数应为单元格");
		}
		ExtCell cell = ((CSVariable) obj).getCell();
		if (cell == null) {
			return null;
		}
		ExtCell c = cell;
		while (c != null && c.getExtCells() == null) {
			c = c.getLeftHead();
		}
		if (c == null) {
			c = cell;
			while (c != null && c.getExtCells() == null) {
				c = c.getTopHead();
			}
		}
		if (c == null) {
			return ObjectCache.getInteger(1);
		}
		return ObjectCache.getInteger(c.getPosition() + 1);
	}

	protected boolean isExtended() {
		return false;
	}

	protected boolean canOptimized() {
		return false;
	}

	public String getExp() {
		Object obj = calculate();
		return obj == null ? null : obj.toString();
	}
}
