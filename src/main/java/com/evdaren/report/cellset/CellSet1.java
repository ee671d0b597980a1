/*
 * Stores per-cell property values and expressions for a grid in a Matrix whose entries are
 * IntHashtables keyed by property id, each holding a CellProperty. Reads fall back to built-in
 * defaults when nothing is stored, and writes grow the matrix on demand. Row 0 with col > 0 acts
 * as the column-level entry: writing there clears the same property in lower rows, and lower cells
 * drop values equal to it. Every border write is mirrored onto the neighbouring cell's opposite
 * border. Merge ranges use the string form "r1,c1-r2,c2".
 */
package com.evdaren.report.cellset;

import com.evdaren.base.util.IntHashtable;
import com.evdaren.base.util.Matrix;

import java.io.Serializable;

class CellSet1 implements Serializable {

	/**
	 * Target of a linked border write: the neighbour's coordinates and the property id to set
	 * there.
	 */
	protected class RelatedCellProperty {
		public int row, col, propertyId;

		public RelatedCellProperty(int row, int col, int propertyId) {
			this.row = row;
			this.col = col;
			this.propertyId = propertyId;
		}
	};

	/**
	 * Each entry is either null or an IntHashtable from property id to CellProperty, created
	 * lazily by getProperty.
	 */
	protected Matrix matrix = null;

	public int getRow() {
		return matrix.getRow();
	}

	public int getColumn() {
		return matrix.getColumn();
	}

	public Object getPropertyValue(int row, int col, int propertyId) {
		return getPropertyValue(row, col, propertyId, false);
	}

	/**
	 * Looks up the stored value first and falls back to getDefaultPropertyValue only when none is
	 * stored. Unless noFluentize is set, ids 2101 and 3101 are truncated to Integer, e.g. a stored
	 * 20.6f comes back as 20.
	 */
	public Object getPropertyValue(int row, int col, int propertyId, boolean noFluentize) {
		Object value = null;
		IntHashtable intHashtable = (IntHashtable) matrix.get(row, col);
		if (intHashtable != null) {
			CellProperty cp = (CellProperty) intHashtable.get(propertyId);
			if (cp != null)
				value = cp.getPropertyValue();
		}
		if (value == null) {
			value = getDefaultPropertyValue(row, col, propertyId);
		}
		// 列宽、行高转换为int
		if (!noFluentize && (null != value) && (propertyId == 2101 || propertyId == 3101)) {
			value = new Integer(((Number) value).intValue());
		}
		return value;
	}

	/**
	 * Returns a fresh object or a shared constant per id, or null for ids not listed. For 2101
	 * outside row 0 and 3101 outside column 0, the break falls through to the final return, so
	 * those cells yield null.
	 */
	private Object getDefaultPropertyValue(int row, int col, int propertyId) {
		Object value = null;
		switch (propertyId) {
		case 1101:
			return CellPropertyDefine.CRT_GRID;
		case 1109:
		case 1218:
		case 2103:
		case 3102:
		case 3104:
		case 4107:
		case 4108:
		case 4111:
		case 4304:
		case 4305:
		case 4306:
			return Boolean.FALSE;
		case 1201:
			return CellPropertyDefine.CPS_A4;
		case 1202:
			return CellPropertyDefine.CPO_PORTRAIT;
		case 1205:
		case 1206:
		case 1207:
		case 1208:
			return new Integer(19);
		case 1209:
			return CellPropertyDefine.CSU_PIXEL;
		case 1210:
			return CellPropertyDefine.CPS_PAPER;
		case 1211:
			return new Integer(10);
		case 1212:
			return new Integer(1);
		case 1213:
			return new Integer(1);
		case 1214:
			return CellPropertyDefine.CPLI_ROW;
		case 1215:
			return CellPropertyDefine.CHS_ALL;
		case 1217:
			return CellPropertyDefine.SP_NONE;
		// A null result here makes getPropertyValue return null rather than a width, so only the
		// row-0 entry supplies the fallback.
		case 2101:
			// 列宽默认值只在第零行
			if (row == 0)
				return CellPropertyDefine.DEFAULT_COL_WIDTH;
			break;
		case 2102:
			return CellPropertyDefine.CCT_NORMAL;
		case 3101:
			// 行高默认值只在第零列
			if (col == 0)
				return CellPropertyDefine.DEFAULT_ROW_HEIGHT;
			break;
		case 3103:
			return CellPropertyDefine.CRT_NORMAL;
		case 4101:
			return CellPropertyDefine.CDT_TEXT;
		case 4106:
		case 4601:
		case 4602:
		case 4804:
			return Boolean.TRUE;
		case 4109:
			return CellPropertyDefine.CAS_SHRINK;
		case 4201:
			return CellPropertyDefine.CA_LEFT;
		case 4202:
			return CellPropertyDefine.CVA_MIDDLE;
		case 4203:
			return CellPropertyDefine.DEFAULT_INDENT;
		case 4301:
			return "\u5b8b\u4f53";
		case 4302:
			return CellPropertyDefine.DEFAULT_FONT_SIZE;
		case 4303:
		case 4403:
		case 4406:
		case 4409:
		case 4412:
		case 4415:
			return CellPropertyDefine.COLOR_BLACK;
		case 4401:
		case 4404:
		case 4407:
		case 4410:
			return CellPropertyDefine.CBS_NONE;
		case 4402:
		case 4405:
		case 4408:
		case 4411:
			return CellPropertyDefine.DEFAULT_BORDER_WIDTH;
		case 4413:
			return CellPropertyDefine.COLOR_WHITE;
		case 4414:
			return CellPropertyDefine.CLL_NONE;
		case 4501:
			return CellPropertyDefine.CEX_DEFAULT;
		case 4805:
			return CellPropertyDefine.CES_EDITBOX;
		case 4810:
			return CellPropertyDefine.CIDT_TEXT;
		default:
			return null;
		}
		return value;
	}

	/**
	 * Read-only: unlike getProperty, this never creates a map or a CellProperty, and it returns
	 * null when either is missing.
	 */
	public String getPropertyExpression(int row, int col, int propertyId) {
		IntHashtable intHashtable = (IntHashtable) matrix.get(row, col);
		if (intHashtable == null)
			return null;
		CellProperty cp = (CellProperty) intHashtable.get(propertyId);
		if (cp == null)
			return null;
		return cp.getPropertyExpression();
	}

	public Object setPropertyValue(int row, int col, int propertyId, Object propertyValue) {
		return setPropertyValue(row, col, propertyId, propertyValue, true);
	}

	/**
	 * Order matters: grow the matrix, mirror the border, handle null, clear the expression, then
	 * apply the column rules. The mirrored call passes false so the neighbour does not bounce the
	 * write back again.
	 */
	public Object setPropertyValue(int row, int col, int propertyId, Object propertyValue, boolean isSetRelationBorder) {
		// 根据需要设置Matrix的尺寸
		if (row >= getRow())
			matrix.setSize(row + 1, getColumn());
		// Uses the possibly just-grown row count, so a write past both bounds grows the matrix in
		// two steps.
		if (col >= getColumn())
			matrix.setSize(getRow(), col + 1);

		// 设置相关联的单元格边框
		if (isSetRelationBorder) {
			RelatedCellProperty rcp = getRelatedBorderPropId(row, col, propertyId);
			setRelatedBorderProp(rcp, propertyValue);
		}

		if (propertyValue == null) {
			// 值为空时清除该属性
			return cleanPropertyValue(row, col, propertyId);
		}
		// A plain value replaces any expression on the same property.
		getProperty(row, col, propertyId).setPropertyExpression(null);
		// 第零行设置列属性时，清除该列其余行的同一属性
		if (row == 0 && col > 0) {
			// Rows start at 1 so the row-0 entry being written is not cleared.
			for (int i = 1; i < getRow(); i++) {
				cleanPropertyValue(i, col, propertyId);
			}
			return getProperty(row, col, propertyId).setPropertyValue(propertyValue);
		}
		// 其余单元格的值与第零行同列的值相同时清除该属性
		else if (row > 0 && col > 0) {
			// This reads through getPropertyValue, so a default on row 0 also counts. For example,
			// writing Boolean.FALSE for 1109 on a lower cell matches the row-0 default and stores
			// nothing.
			Object cellColValue = getPropertyValue(0, col, propertyId);
			boolean isEquals = false;
			if (cellColValue != null) {
				if (propertyValue instanceof String) {
					isEquals = (propertyValue.toString().equals(cellColValue.toString()));
				} else if (propertyValue instanceof Integer) {
					isEquals = (((Integer) propertyValue).intValue() == ((Integer) cellColValue).intValue());
				} else if (propertyValue instanceof Float) {
					isEquals = (((Float) propertyValue).floatValue() == ((Float) cellColValue).floatValue());
				} else if (propertyValue instanceof Boolean) {
					isEquals = (((Boolean) propertyValue).booleanValue() == ((Boolean) cellColValue).booleanValue());
				}
			}
			if (isEquals)
				return cleanPropertyValue(row, col, propertyId);

			// For 4103, a value such as "3,2-3,2" has the same text on both sides of "-". It is
			// replaced by null, which leaves an empty CellProperty value rather than removing the
			// entry.
			if (propertyId == 4103) {
				String umVal = propertyValue.toString();
				int n = umVal.indexOf("-"); // 合并区域起止相同时不保存
				if (n >= 0 && umVal.substring(0, n).equals(umVal.substring(n + 1))) {
					propertyValue = null;
				}
			}

			return (Object) getProperty(row, col, propertyId).setPropertyValue(propertyValue);
		} else {
			return (Object) getProperty(row, col, propertyId).setPropertyValue(propertyValue);
		}
	}

	/**
	 * Writes the mirrored value without further mirroring; null rcp means the border has no linked
	 * neighbour.
	 */
	private void setRelatedBorderProp(RelatedCellProperty rcp, Object propertyValue) {
		if (rcp == null)
			return;
		int row = rcp.row;
		int col = rcp.col;
		setPropertyValue(row, col, rcp.propertyId, propertyValue, false);
	}

	/**
	 * getProperty may create the entry just to read it, but the entry is removed at once. The
	 * result is the old value, or null if none was stored.
	 */
	private Object cleanPropertyValue(int row, int col, int propertyId) {
		Object obj = getProperty(row, col, propertyId).getPropertyValue();
		removeProperty(row, col, propertyId);
		return obj;
	}

	/**
	 * The neighbour receives the raw expression, even a blank one, before the blank check runs.
	 */
	public String setPropertyExpression(int row, int col, int propertyId, String propertyExpression) {
		// 设置相关联的单元格边框
		RelatedCellProperty rcp = getRelatedBorderPropId(row, col, propertyId);
		setPropertyExpression(rcp, propertyExpression);

		// Blank or whitespace-only text is stored as null, which clears the expression.
		if (propertyExpression == null || propertyExpression.trim().length() <= 0) {
			propertyExpression = null;
		} else {
			// 有表达式时清除属性值，列宽、行高除外
			if (propertyId != 2101 && propertyId != 3101) {
				getProperty(row, col, propertyId).setPropertyValue(null);
			}
		}
		return (String) getProperty(row, col, propertyId).setPropertyExpression(propertyExpression);
	}

	private void setPropertyExpression(RelatedCellProperty rcp, String propertyExpression) {
		if (rcp == null)
			return;
		int row = rcp.row;
		int col = rcp.col;
		getProperty(row, col, rcp.propertyId).setPropertyExpression(propertyExpression);
	}

	/**
	 * Get-or-create: ensures both the cell map and the CellProperty exist, so callers can chain
	 * setters. A side effect is that reading through it leaves empty entries behind.
	 */
	protected CellProperty getProperty(int row, int col, int propertyId) {
		IntHashtable intHashtable = (IntHashtable) matrix.get(row, col);
		if (intHashtable == null) {
			intHashtable = new IntHashtable(15, (float) 0.9);
			matrix.set(row, col, intHashtable);
		}
		CellProperty cp = (CellProperty) intHashtable.get(propertyId);
		if (cp == null) {
			cp = new CellProperty();
			intHashtable.put(propertyId, cp);
		}
		return cp;
	}

	/**
	 * Returns the removed CellProperty itself, not its value, and never creates a map.
	 */
	public Object removeProperty(int row, int col, int propertyId) {
		IntHashtable intHashtable = (IntHashtable) matrix.get(row, col);
		if (intHashtable == null) {
			return null;
		}
		return intHashtable.remove(propertyId);
	}

	public IntHashtable removePropertyMap(int row, int col) {
		return setPropertyMap(row, col, null);
	}

	public IntHashtable getPropertyMap(int row, int col) {
		IntHashtable intHashtable = (IntHashtable) matrix.get(row, col);
		return intHashtable;
	}

	/**
	 * Grows the matrix like setPropertyValue, swaps in the whole map and returns the one it
	 * replaced. It then pushes all twelve border ids to the neighbours so they match the new
	 * contents.
	 */
	public IntHashtable setPropertyMap(int row, int col, IntHashtable propertyMap) {
		// 根据需要设置Matrix的尺寸
		if (row >= getRow())
			matrix.setSize(row + 1, getColumn());
		if (col >= getColumn())
			matrix.setSize(getRow(), col + 1);

		// 设置相关联的单元格边框
		IntHashtable ht = (IntHashtable) matrix.set(row, col, propertyMap);
		setRelatedBorderProperty(row, col, 4401);
		setRelatedBorderProperty(row, col, 4402);
		setRelatedBorderProperty(row, col, 4403);
		setRelatedBorderProperty(row, col, 4404);
		setRelatedBorderProperty(row, col, 4405);
		setRelatedBorderProperty(row, col, 4406);
		setRelatedBorderProperty(row, col, 4407);
		setRelatedBorderProperty(row, col, 4408);
		setRelatedBorderProperty(row, col, 4409);
		setRelatedBorderProperty(row, col, 4410);
		setRelatedBorderProperty(row, col, 4411);
		setRelatedBorderProperty(row, col, 4412);
		return ht;
	}

	/**
	 * Pushes an expression if one is set, otherwise the effective value, which may be a default. A
	 * removed map therefore gives neighbours default border values.
	 */
	private void setRelatedBorderProperty(int row, int col, int propertyId) {
		RelatedCellProperty rcp = getRelatedBorderPropId(row, col, propertyId);
		String propertyExpression = getPropertyExpression(row, col, propertyId);
		if (propertyExpression != null && propertyExpression.trim().length() > 0) {
			setPropertyExpression(rcp, propertyExpression);
		} else {
			Object propertyValue = getPropertyValue(row, col, propertyId);
			setRelatedBorderProp(rcp, propertyValue);
		}
	}

	/**
	 * Copies the source map by clone, or clears the target when the source is empty, and returns
	 * the target's previous map. It neither grows the matrix nor updates neighbouring borders.
	 */
	public IntHashtable duplicateCell(int sourceRow, int sourceCol, int row, int col) {
		IntHashtable old = (IntHashtable) matrix.get(row, col);
		IntHashtable intHashtable = (IntHashtable) matrix.get(sourceRow, sourceCol);
		if (intHashtable != null) {
			IntHashtable clone = (IntHashtable) intHashtable.clone();
			matrix.set(row, col, clone);
		} else {
			matrix.set(row, col, null);
		}
		return old;
	}

	/**
	 * Ids 4401–4403 pair with the left neighbour's 4404–4406, and vice versa. Ids 4407–4409 pair
	 * with the upper neighbour's 4410–4412, and vice versa. Column 0 and row 0 are never chosen as
	 * neighbours, and the last column or row has none on its far side.
	 */
	protected RelatedCellProperty getRelatedBorderPropId(int row, int col, int borderPropertyId) {
		// 左、右、上、下边框分别与相邻单元格的右、左、下、上边框相关联
		switch (borderPropertyId) {
		case 4401:
			return (col <= 1) ? null : new RelatedCellProperty(row, col - 1, 4404);
		case 4402:
			return (col <= 1) ? null : new RelatedCellProperty(row, col - 1, 4405);
		case 4403:
			return (col <= 1) ? null : new RelatedCellProperty(row, col - 1, 4406);
		case 4404:
			return (col >= getColumn() - 1) ? null : new RelatedCellProperty(row, col + 1, 4401);
		case 4405:
			return (col >= getColumn() - 1) ? null : new RelatedCellProperty(row, col + 1, 4402);
		case 4406:
			return (col >= getColumn() - 1) ? null : new RelatedCellProperty(row, col + 1, 4403);
		case 4407:
			return (row <= 1) ? null : new RelatedCellProperty(row - 1, col, 4410);
		case 4408:
			return (row <= 1) ? null : new RelatedCellProperty(row - 1, col, 4411);
		case 4409:
			return (row <= 1) ? null : new RelatedCellProperty(row - 1, col, 4412);
		case 4410:
			return (row >= getRow() - 1) ? null : new RelatedCellProperty(row + 1, col, 4407);
		case 4411:
			return (row >= getRow() - 1) ? null : new RelatedCellProperty(row + 1, col, 4408);
		case 4412:
			return (row >= getRow() - 1) ? null : new RelatedCellProperty(row + 1, col, 4409);
		default:
			return null;
		}
	}

	/**
	 * Any non-blank 4103 value, stored or defaulted, counts as a merge.
	 */
	public boolean isMerge(int row, int col) {
		int cellType = 4103;
		Object obj = getPropertyValue(row, col, cellType);
		if (obj == null || obj.toString().trim().length() <= 0)
			return false;
		return true;
	}

	/**
	 * For "2,3-5,7" the four getters return 2, 3, 5 and 7. Each one parses by searching for
	 * separators, so text without them makes substring or parseInt throw.
	 */
	public int getMergeRow1(String value) {
		int c1 = value.indexOf(',', 0);
		return Integer.parseInt(value.substring(0, c1));
	}

	public int getMergeColumn1(String value) {
		int c1 = value.indexOf(',', 0), c2 = value.indexOf('-', c1 + 1);
		return Integer.parseInt(value.substring(c1 + 1, c2));
	}

	/**
	 * Looks for the first '-' from index 0, so a negative first row would make this parse the
	 * wrong part.
	 */
	public int getMergeRow2(String value) {
		int c2 = value.indexOf('-', 0), c3 = value.indexOf(',', c2 + 1);
		return Integer.parseInt(value.substring(c2 + 1, c3));
	}

	public int getMergeColumn2(String value) {
		int c3 = value.lastIndexOf(',');
		return Integer.parseInt(value.substring(c3 + 1));
	}

	/**
	 * Exactly the twelve ids handled by getRelatedBorderPropId and setPropertyMap.
	 */
	public boolean isBorderProperty(int propertyId) {
		switch (propertyId) {
		case 4401:
		case 4402:
		case 4403:
		case 4404:
		case 4405:
		case 4406:
		case 4407:
		case 4408:
		case 4409:
		case 4410:
		case 4411:
		case 4412:
			return true;
		default:
			return false;
		}
	}
}
