/*
 * Copies property maps from the wrapped CellSet into another, by cell, row or column, and sets its
 * property values. Row and column copies go through copyCellTo, which grows the target first.
 */
package com.evdaren.report.cellset;

import com.evdaren.base.util.IntHashtable;

public class CellSetOperator {

	private CellSet cellset;

	public CellSetOperator(CellSet cellset) {
		this.cellset = cellset;
	}

	public void copyCellTo(int row, int col, CellSet target, int targetRow, int targetCol) {
		// 首先动态设置CellSet的数据容量
		if (target.getColumn() <= targetCol) {
			// Inserts at each index from the current count through targetCol, e.g. 3 columns and
			// targetCol 5 insert at 3, 4 and 5.
			for (int i = target.getColumn(); i <= targetCol; i++) {
				target.insertColumn(i);
			}
		}
		if (target.getRow() <= targetRow) {
			for (int i = target.getRow(); i <= targetRow; i++) {
				target.insertRow(i);
			}
		}
		// 克隆来源单元格的属性
		IntHashtable sourceIntHashtable = cellset.getPropertyMap(row, col);
		// Stays null for a null or empty source map, so the target cell's map becomes null.
		IntHashtable targetIntHashtable = null;
		if (sourceIntHashtable != null && sourceIntHashtable.size() > 0) {
			targetIntHashtable = new IntHashtable(sourceIntHashtable.size());
			for (IntHashtable.Enumerator keys = sourceIntHashtable.keys(); keys.hasMoreElements();) {
				int propertyId = keys.nextElement();
				CellProperty cp = (CellProperty) sourceIntHashtable.get(propertyId);
				if (cp != null) {
					// A new CellProperty per entry keeps target and source property objects apart;
					// null entries are skipped.
					CellProperty cellProperty = new CellProperty();
					cellProperty.setPropertyValue(cp.getPropertyValue());
					cellProperty.setPropertyExpression(cp.getPropertyExpression());
					targetIntHashtable.put(propertyId, cellProperty);
				}
			}
		}
		// 设置目标单元格
		target.setPropertyMap(targetRow, targetCol, targetIntHashtable);
	}

	public void copyRowTo(int row, CellSet target, int targetRow) {
		// 遍历复制单元格数据
		for (int col = 0; col < cellset.getColumn(); col++) {
			// Bounded by the source's column count, not the target's.
			copyCellTo(row, col, target, targetRow, col);
		}
	}

	public void copyColumnTo(int col, CellSet target, int targetCol) {
		// 遍历复制单元格数据
		for (int row = 0; row < cellset.getRow(); row++) {
			copyCellTo(row, col, target, row, targetCol);
		}
	}

	public void setMergedExp(int row, int col, String expression) {
		cellset.setPropertyValue(row, col, 4103, expression);
	}

	public void setPropertyValue(int row, int col, int propertyId, Object value) {
		cellset.setPropertyValue(row, col, propertyId, value);
	}

}
