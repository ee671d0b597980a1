package com.evdaren.report.engine.function;

import com.evdaren.base.util.ReportError;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.dataset.Group;
import com.evdaren.report.dataset.Row;
import com.evdaren.report.engine.DSFunction;
import com.evdaren.report.engine.DSVariable;
import com.evdaren.report.engine.Function;
import com.evdaren.report.engine.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员操作：取记录或分组的字段值或数据集函数值，如ds.Group(A,false,,)[1].B
 */
public class DSMember extends Function {
	public DSMember() {
		priority = 14;
	}

	public Object calculate() {
		if (left == null) {
			throw new ReportError("成员操作缺少左操作数");
		}
		if (right == null) {
			throw new ReportError("成员操作缺少右操作数");
		}
		Object value = left.calculate();
		if (value instanceof List) {
			List list = (List) value;
			ArrayList result = new ArrayList(list.size());
			for (int i = 0; i < list.size(); i++) {
				result.add(member(list.get(i)));
			}
			return result;
		}
		return member(value);
	}

	private Object member(Object value) {
		if (value == null) {
			return null;
		}
		DataSet dataSet;
		Row row;
		Group group = null;
		if (value instanceof Row) {
			row = (Row) value;
			dataSet = row.getDataSet();
		} else if (value instanceof Group) {
			group = (Group) value;
			dataSet = group.getDataSet();
			row = group.getRowCount() > 0 ? group.getRow(0) : null;
		} else {
			throw new ReportError("成员操作的左操作数应为记录或分组");
		}

		Group oldGroup = dataSet.getCurrentGroup();
		Row oldRow = dataSet.getCurrentRow();
		try {
			if (group != null) {
				dataSet.setCurrentGroup(group);
			}
			dataSet.setCurrentRow(row);
			if (right instanceof DSVariable) {
				((DSVariable) right).setDS(dataSet);
			} else if (right instanceof DSFunction) {
				((DSFunction) right).setDS(dataSet);
			}
			return right.calculate();
		} finally {
			dataSet.setCurrentGroup(oldGroup);
			dataSet.setCurrentRow(oldRow);
		}
	}

	protected boolean isExtended() {
		return left != null && new LeftProbe(left).isLeftExtended();
	}

	// Node.isExtended()是受保护的，经由Node的子类取左操作数是否为扩展表达式
	private static class LeftProbe extends Node {
		LeftProbe(Node node) {
			left = node;
		}

		boolean isLeftExtended() {
			return super.isExtended();
		}

		public Object calculate() {
			return null;
		}

		public String getExp() {
			return null;
		}
	}

	protected boolean canOptimized() {
		return false;
	}
}
