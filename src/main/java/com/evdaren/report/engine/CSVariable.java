/*
 * Resolves a reference to a source cell of the extended cell set relative to whichever extended
 * cell is current. calculate reads the current cell, or the saved current cell when isSaved is
 * set, and takes the left and top heads that cell shares with the source. It stores those heads
 * and returns this object. getCell, getCells, getValue and getRegion then walk the extension tree
 * from the two heads to the extended copies of the source. The heads must first be set by
 * calculate, a constructor or the setters.
 */
package com.evdaren.report.engine;

import com.evdaren.report.cellset.CellRegion;

import java.util.ArrayList;
import java.util.List;

public class CSVariable extends Node implements Variable {
	private ExtCell source;
	private ExtCell leftHead;
	private ExtCell topHead;
	private ExtCellSet cs;
	private String sourceId;
	private boolean isSaved;

	/**
	 * Sets only the cell set and the source id; source stays null, so calculate returns null for a
	 * variable built this way.
	 */
	public CSVariable(ExtCellSet extcellset, String s) {
		cs = extcellset;
		sourceId = s;
	}

	public CSVariable(ExtCell extcell, boolean flag) {
		source = extcell;
		isSaved = flag;
	}

	public CSVariable(ExtCell extcell) {
		this(extcell, false);
	}

	public CSVariable(ExtCell extcell, ExtCell extcell1, ExtCell extcell2) {
		source = extcell;
		leftHead = extcell1;
		topHead = extcell2;
	}

	public ExtCell getSource() {
		return source;
	}

	public ExtCell getLeftHead() {
		return leftHead;
	}

	public void setLeftHead(ExtCell extcell) {
		leftHead = extcell;
	}

	public ExtCell getTopHead() {
		return topHead;
	}

	public void setTopHead(ExtCell extcell) {
		topHead = extcell;
	}

	public Object calculate() {
		ExtCell extcell = null;
		if (source == null)
			return null;
		ExtCellSet extcellset = source.getCellSet();
		if (isSaved)
			extcell = extcellset.getSavedCurrent();
		else
			extcell = extcellset.getCurrent();
		// The common head picks the level at which the current cell and the source share
		// structure; the current cell's head at that level becomes the starting point for getCell.
		ExtCell extcell1 = source.getCommonLeftHead(extcell.getSource());
		leftHead = extcell.getLeftHead(extcell1);
		ExtCell extcell2 = source.getCommonTopHead(extcell.getSource());
		topHead = extcell.getTopHead(extcell2);
		return this;
	}

	/**
	 * The region spans the resolved cell's start and end row and column.
	 */
	public CellRegion getRegion() {
		ExtCell extcell = getCell();
		return new CellRegion(extcell.getRow(), extcell.getCol(),
				extcell.getEndRow(), extcell.getEndCol());
	}

	/**
	 * Returns the first extended copy of source reachable from left head extcell and top head
	 * extcell1, or null. If either head is itself a copy of source, that head is returned at once.
	 * A direct head is searched among its sub cells for a copy whose other head matches. An
	 * indirect head descends one level into the sub cells that still head source and recurses on
	 * each of their extended cells.
	 */
	private ExtCell getCell(ExtCell extcell, ExtCell extcell1) {
		if (extcell.getSource() == source)
			return extcell;
		if (extcell1.getSource() == source)
			return extcell1;
		if (extcell.getSource().isDirectLeftHeadOf(source)) {
			int i = extcell.getSubSize();
			for (int j = 0; j < i; j++) {
				ExtCell extcell2 = extcell.getSubCell(j);
				if (extcell2.getSource() == source) {
					int k = extcell2.extCellSize();
					for (int l = 0; l < k; l++) {
						ExtCell extcell3 = extcell2.getExtCell(l);
						if (extcell1.isTopHeadOf(extcell3))
							return extcell3;
					}

				}
			}

			return null;
		}
		if (extcell1.getSource().isDirectTopHeadOf(source)) {
			int i1 = extcell1.getSubSize();
			for (int k1 = 0; k1 < i1; k1++) {
				ExtCell extcell4 = extcell1.getSubCell(k1);
				if (extcell4.getSource() == source) {
					int i3 = extcell4.extCellSize();
					for (int k3 = 0; k3 < i3; k3++) {
						ExtCell extcell7 = extcell4.getExtCell(k3);
						if (extcell.isLeftHeadOf(extcell7))
							return extcell7;
					}

				}
			}

			return null;
		}
		ExtCell extcell5;
		if (extcell.getSource().isLeftHeadOf(source)
				&& extcell.getSource() != source.getLeftHead()) {
			int j1 = extcell.getSubSize();
			for (int l1 = 0; l1 < j1; l1++) {
				ExtCell subCell = extcell.getSubCell(l1);
				if (subCell.getSource().isLeftHeadOf(source)) {
					int j3 = subCell.extCellSize();
					for (int l3 = 0; l3 < j3; l3++) {
						ExtCell extcell8 = subCell.getExtCell(l3);
						// The recursion keeps the same top head and stops at the first non-null
						// result.
						extcell5 = getCell(extcell8, extcell1);
						if (extcell5 != null)
							return extcell5;
					}

				}
			}

			return null;
		}
		if (extcell1.getSource().isTopHeadOf(source)
				&& extcell1.getSource() != source.getTopHead()) {
			int k2 = extcell1.getSubSize();
			for (int i4 = 0; i4 < k2; i4++) {
				ExtCell extcell6 = extcell1.getSubCell(i4);
				if (extcell6.getSource().isTopHeadOf(source)) {
					int j4 = extcell6.extCellSize();
					for (int k4 = 0; k4 < j4; k4++) {
						ExtCell extcell9 = extcell6.getExtCell(k4);
						// Mirror of the left-head case: the recursion keeps the left head and
						// stops at the first non-null result.
						extcell5 = getCell(extcell, extcell9);
						if (extcell5 != null)
							return extcell5;
					}

				}
			}

			return null;
		} else {
			return null;
		}
	}

	public ExtCell getCell() {
		return getCell(leftHead, topHead);
	}

	/**
	 * flag is passed straight to the cell's getValue; the result is null when no copy of the
	 * source resolves from the current heads.
	 */
	public Object getValue(boolean flag) {
		ExtCell extcell = getCell();
		if (extcell == null) {
			return null;
		} else {
			extcell.testValue();
			return extcell.getValue(flag);
		}
	}

	/**
	 * Walks the tree the same way as getCell but collects every matching copy into list, creating
	 * the list when it is null; recursive calls append to the shared list, which every branch
	 * returns.
	 */
	public List getCells(ExtCell extcell, ExtCell extcell1, List list) {
		if (list == null)
			list = new ArrayList();
		if (extcell.getSource() == source)
			list.add(extcell);
		else if (extcell1.getSource() == source)
			list.add(extcell1);
		else if (extcell.getSource().isDirectLeftHeadOf(source)) {
			int i = extcell.getSubSize();
			for (int j = 0; j < i; j++) {
				ExtCell extcell2 = extcell.getSubCell(j);
				if (extcell2.getSource() == source) {
					int k = extcell2.extCellSize();
					for (int l = 0; l < k; l++) {
						ExtCell extcell3 = extcell2.getExtCell(l);
						if (extcell1.isTopHeadOf(extcell3))
							list.add(extcell3);
					}

				}
			}

			return list;
		} else if (extcell1.getSource().isDirectTopHeadOf(source)) {
			int i1 = extcell1.getSubSize();
			for (int k1 = 0; k1 < i1; k1++) {
				ExtCell extcell4 = extcell1.getSubCell(k1);
				if (extcell4.getSource() == source) {
					int i3 = extcell4.extCellSize();
					for (int k3 = 0; k3 < i3; k3++) {
						ExtCell extcell7 = extcell4.getExtCell(k3);
						if (extcell.isLeftHeadOf(extcell7))
							list.add(extcell7);
					}

				}
			}

			return list;
		} else if (extcell.getSource().isLeftHeadOf(source)
				&& extcell.getSource() != source.getLeftHead()) {
			int j1 = extcell.getSubSize();
			for (int l1 = 0; l1 < j1; l1++) {
				ExtCell extcell5 = extcell.getSubCell(l1);
				if (extcell5.getSource().isLeftHeadOf(source)) {
					int j3 = extcell5.extCellSize();
					for (int l3 = 0; l3 < j3; l3++) {
						ExtCell extcell8 = extcell5.getExtCell(l3);
						getCells(extcell8, extcell1, list);
					}

					// only the first matching sub cell is expanded
					return list;
				}
			}

			return list;
		} else if (extcell1.getSource().isTopHeadOf(source)
				&& extcell1.getSource() != source.getTopHead()) {
			int k2 = extcell1.getSubSize();
			for (int i4 = 0; i4 < k2; i4++) {
				ExtCell extcell6 = extcell1.getSubCell(i4);
				if (extcell6.getSource().isTopHeadOf(source)) {
					int j4 = extcell6.extCellSize();
					for (int k4 = 0; k4 < j4; k4++) {
						ExtCell extcell9 = extcell6.getExtCell(k4);
						getCells(extcell, extcell9, list);
					}

					// only the first matching sub cell is expanded
					return list;
				}
			}

			return list;
		}
		return list;
	}

	public List getCells(List list) {
		return getCells(leftHead, topHead, list);
	}

	protected boolean isExtended() {
		return false;
	}

	public String getExp() {
		// The heads are recomputed from the current cell before the resolved cell is formatted.
		ExtCell extcell = ((CSVariable) calculate()).getCell();
		return Variant2.getExp(extcell);
	}

	protected boolean canOptimized() {
		return false;
	}
}
