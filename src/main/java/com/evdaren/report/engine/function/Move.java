package com.evdaren.report.engine.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.engine.CSVariable;
import com.evdaren.report.engine.Expression;
import com.evdaren.report.engine.ExtCell;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Variant2;

import java.util.ArrayList;
import java.util.List;

/**
 * 位移函数，取单元格在扩展方向上相对当前位置偏移n个的扩展格，如B2[-1]
 */
public class Move extends Function {
	public Move() {
		priority = 14;
	}

	public Object calculate() {
		if (paramList.size() == 0) {
			throw new ReportError("位移函数参数列表为空");
		}
		Expression param = (Expression) paramList.get(0);
		if (param == null) {
			throw new ReportError("位移函数出现无效参数");
		}
		Object value = Variant2.getValue(param.calculate());
		if (!(value instanceof Integer)) {
			throw new ReportError("位移函数参数应为整数");
		}
		int n = ((Integer) value).intValue();

		if (left == null) {
			throw new ReportError("位移函数[]左操作数为空");
		}
		Object obj = left.calculate();
		if (!(obj instanceof CSVariable)) {
			throw new ReportError("位移函数[]左操作数应为单元格");
		}
		ExtCell c = ((CSVariable) obj).getCell();
		if (c == null) {
			return null;
		}
		// 引用的单元格尚未计算时先计算它
		if (c != cs.getCurrent()) {
			c.testValue();
		}
		if (c.getExtCells() != null) {
			return c.getExtCell(c.getPosition() + n);
		}

		// 单元格本身不扩展，按最近的扩展主格位移
		ExtCell head = c.getLeftHead();
		while (head != null && head.getExtCells() == null) {
			head = head.getLeftHead();
		}
		boolean vertical = head != null;
		if (!vertical) {
			head = c.getTopHead();
			while (head != null && head.getExtCells() == null) {
				head = head.getTopHead();
			}
			if (head == null) {
				return n == 0 ? c : null;
			}
		}
		ExtCell head2 = head.getExtCell(head.getPosition() + n);
		if (head2 == null) {
			return null;
		}

		// 从主格到单元格的路径，再在新主格下找对应的格子
		List path = new ArrayList();
		for (ExtCell p = c; p != head; p = vertical ? p.getLeftHead() : p.getTopHead()) {
			path.add(p);
		}
		ExtCell x = head2;
		for (int i = path.size() - 1; i >= 0 && x != null; i--) {
			x = getSubCell(x, (ExtCell) path.get(i), vertical);
		}
		return x;
	}

	private static ExtCell getSubCell(ExtCell head, ExtCell cell, boolean vertical) {
		for (int i = 0; i < head.getSubSize(); i++) {
			ExtCell sub = head.getSubCell(i);
			if (sub.getSource() != cell.getSource()) {
				continue;
			}
			if (vertical ? (sub.getLeftHead() == head && sub.getTopHead() == cell.getTopHead())
					: (sub.getTopHead() == head && sub.getLeftHead() == cell.getLeftHead())) {
				return sub;
			}
		}
		return null;
	}

	protected boolean canOptimized() {
		return false;
	}

	public String getExp() {
		return Variant2.getExp(calculate());
	}
}
