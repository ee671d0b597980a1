/*
 * Expression node that reads one column of an XDataSet: calculate returns xds.getData(colIndex) on
 * each call, with no value cached in the node.
 */
package com.evdaren.query.exp;

import com.evdaren.query.dataset.XDataSet;

public class XDSVariable extends Node {
		protected XDataSet xds;
		protected int colIndex;

		public XDSVariable( XDataSet xds, int colIndex) {
			this.xds = xds;
			this.colIndex = colIndex;
		}

		public Object calculate() {
			return xds.getData(colIndex);
		}

		public XDataSet getXDataSet() {
			return xds;
		}

		public int getIndex() {
			return colIndex;
		}

		/**
		 * Turns the column's value into expression text through Variant2, calling calculate again
		 * instead of reusing an earlier result.
		 */
		public String getExp() {
			return Variant2.getExp(calculate());
		}

		// 判断表达式是否可以快速计算
		public boolean canOptimized() {
			return false;
		}
	}
