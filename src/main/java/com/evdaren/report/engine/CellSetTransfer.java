/*
 * Copies cell properties between a plain cell set and an extended cell set, in either direction.
 * Loading sizes the extended set to match the plain one, attaches each cell's property table and
 * drops positions inside merged regions. Saving writes the property tables back. For each position
 * a merged cell covers, it clones the table at the merged cell's origin and overwrites property
 * groups on sides that face the grid edge or an empty or merged neighbour.
 */
package com.evdaren.report.engine;

import com.evdaren.base.util.IntHashtable;
import com.evdaren.report.cellset.CellProperty;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;

class CellSetTransfer {
	public static ExtCellSet transfer(CellSet cellset, ExtCellSet extcellset) {
		// A null target yields null, and the plain cell set is left untouched.
		if (extcellset == null)
			return null;
		CellSetParser cellsetparser = new CellSetParser(cellset);
		extcellset.setRowSize(cellset.getRow());
		extcellset.setColSize(cellset.getColumn());
		for (int i = 0; i < cellset.getRow(); i++) {
			for (int j = 0; j < cellset.getColumn(); j++) {
				// The top-left cell of a merged region takes three properties from the region's
				// top-right cell (row i, column i1) and three from its bottom-left cell (row l,
				// column j).
				if (cellsetparser.isMergedFirstCell(i, j)) {
					int l = cellsetparser.getMergedEndRow(i, j);
					int i1 = cellsetparser.getMergedEndCol(i, j);
					char c = '\u1136';
					cellset.setPropertyValue(i, j, c, cellset.getPropertyValue(
							i, i1, c));
					c = '\u1134';
					cellset.setPropertyValue(i, j, c, cellset.getPropertyValue(
							i, i1, c));
					c = '\u1135';
					cellset.setPropertyValue(i, j, c, cellset.getPropertyValue(
							i, i1, c));
					c = '\u113C';
					cellset.setPropertyValue(i, j, c, cellset.getPropertyValue(
							l, j, c));
					c = '\u113A';
					cellset.setPropertyValue(i, j, c, cellset.getPropertyValue(
							l, j, c));
					c = '\u113B';
					cellset.setPropertyValue(i, j, c, cellset.getPropertyValue(
							l, j, c));
				}
				IntHashtable inthashtable = cellset.getPropertyMap(i, j);
				ExtCell extcell1 = extcellset.getCell(i, j);
				// Positions whose property map is null are neither created nor changed.
				if (inthashtable != null) {
					// Properties 1101 and 1109 are read only at (0,0); drillable becomes true only
					// when the stored value equals Boolean.TRUE.
					if (i == 0 && j == 0) {
						CellProperty cellproperty = (CellProperty) inthashtable
								.get(1101);
						if (cellproperty != null)
							extcellset.reportType = cellproperty
									.getPropertyValue();
						cellproperty = (CellProperty) inthashtable.get(1109);
						if (cellproperty != null)
							extcellset.drillable = Boolean.TRUE
									.equals(cellproperty.getPropertyValue());
					}
					if (extcell1 == null)
						extcell1 = extcellset.newCell(i, j);
					extcell1.setPropTable(inthashtable);
					// Positions that isMerged reports are removed again once their table has been
					// set.
					if (extcellset.isMerged(i, j))
						extcellset.remove(i, j);
				}
			}

		}

		extcellset.addMergedCells();
		extcellset.setNewInput(cellset.isNewInputVersion());
		return extcellset;
	}

	public static CellSet transfer(ExtCellSet extcellset, CellSet cellset) {
		return transfer(extcellset, cellset, false);
	}

	public static CellSet transfer(ExtCellSet extcellset, CellSet cellset,
			boolean flag) {
		// A null target is created with the extended set's row and column counts.
		if (cellset == null)
			cellset = new CellSet(extcellset.getRowSize(),
					extcellset.getColSize());
		for (int i = 0; i < extcellset.getRowSize(); i++) {
			for (int j = 0; j < extcellset.getColSize(); j++) {
				ExtCell extcell = extcellset.getCell(i, j);
				Object obj = null;
				if (extcell != null) {
					// An unmerged cell passes its own property table. A merged position starts
					// from a clone of the table already stored at the merged cell's origin; the
					// row-major loop visits that origin first whenever it lies before this
					// position.
					if (!extcellset.isMerged(i, j)) {
						IntHashtable inthashtable = extcell.getPropTable();
						cellset.setPropertyMap(i, j, inthashtable);
					} else {
						char c = '\u1007';
						cellset
								.setPropertyMap(i, j, (IntHashtable) cellset
										.getPropertyMap(extcell.getRow(),
												extcell.getCol()).clone());
						// Each check copies three properties from the merged cell. Top applies
						// when i <= 1 or the cell above is null or merged, and left works the same
						// way for j. Bottom applies on the last row or when the cell below is
						// null, and right on the last column or when the cell to the right is
						// null.
						if (i <= 1
								|| extcellset.getCell(i - 1, j) == null
								|| extcellset.isMerged(i - 1, j)) {
							char c1 = '\u1137';
							cellset.setPropertyValue(i, j, c1, extcell
									.getPropValue(c1));
							c1 = '\u1139';
							cellset.setPropertyValue(i, j, c1, extcell
									.getPropValue(c1));
							c1 = '\u1138';
							cellset.setPropertyValue(i, j, c1, extcell
									.getPropValue(c1));
						}
						if (j <= 1
								|| extcellset.getCell(i, j - 1) == null
								|| extcellset.isMerged(i, j - 1)) {
							char c2 = '\u1131';
							cellset.setPropertyValue(i, j, c2, extcell
									.getPropValue(c2));
							c2 = '\u1133';
							cellset.setPropertyValue(i, j, c2, extcell
									.getPropValue(c2));
							c2 = '\u1132';
							cellset.setPropertyValue(i, j, c2, extcell
									.getPropValue(c2));
						}
						if (i + 1 == extcellset.getRowSize()
								|| extcellset.getCell(i + 1, j) == null) {
							char c3 = '\u113A';
							cellset.setPropertyValue(i, j, c3, extcell
									.getPropValue(c3));
							c3 = '\u113C';
							cellset.setPropertyValue(i, j, c3, extcell
									.getPropValue(c3));
							c3 = '\u113B';
							cellset.setPropertyValue(i, j, c3, extcell
									.getPropValue(c3));
						}
						if (j + 1 == extcellset.getColSize()
								|| extcellset.getCell(i, j + 1) == null) {
							char c4 = '\u1134';
							cellset.setPropertyValue(i, j, c4, extcell
									.getPropValue(c4));
							c4 = '\u1136';
							cellset.setPropertyValue(i, j, c4, extcell
									.getPropValue(c4));
							c4 = '\u1135';
							cellset.setPropertyValue(i, j, c4, extcell
									.getPropValue(c4));
						}
					}
				}
				// With flag set, each position is cleared after it is copied, so the extended set
				// is empty when the loop ends.
				if (flag)
					extcellset.setCell(i, j, null);
			}

		}

		return cellset;
	}

}
