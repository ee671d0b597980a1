package com.evdaren.report.dataset;

import com.evdaren.report.engine.Variant2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 数据集的多级索引，每级对应一个索引字段，各级节点按字段值升序排列
 */
public class BlockIndex {
	private DataSet ds;
	private String[] colNames;
	//是否数据已按索引字段排序
	private boolean sorted;
	//各级索引字段的列号，从1开始
	int[] cols;
	private BINode root;

	public BlockIndex(DataSet ds, String[] colNames, boolean sorted) {
		this.ds = ds;
		this.colNames = colNames;
		this.sorted = sorted;
		this.cols = new int[colNames.length];
		for (int i = 0; i < colNames.length; i++) {
			cols[i] = ds.getColumnNo(colNames[i].trim());
		}
	}

	public BlockIndex(DataSet ds, int[] colNos, boolean sorted) {
		this.ds = ds;
		this.sorted = sorted;
		this.cols = colNos;
	}

	public DataSet getDS() {
		return ds;
	}

	/**
	 * 创建索引树
	 */
	public void create() {
		if (colNames != null) {
			for (int i = 0; i < colNames.length; i++) {
				cols[i] = ds.getColumnNo(colNames[i].trim());
			}
		}
		Group rootGroup = ds.getRootGroup();
		root = new BINode(null, -1, new ArrayList(rootGroup.getRows()));
		build(root);
		rootGroup.setIndexNode(root);
	}

	private void build(BINode node) {
		final int level = node.level + 1;
		if (level >= cols.length) {
			return;
		}
		final int col = cols[level];
		ArrayList rows = node.rows;
		if (!sorted) {
			rows = new ArrayList(rows);
			//稳定排序，同值记录保持原有顺序
			Collections.sort(rows, new Comparator() {
				public int compare(Object o1, Object o2) {
					return Variant2.compare(((Row) o1).getData(col), ((Row) o2).getData(col));
				}
			});
		}

		ArrayList children = new ArrayList();
		BINode child = null;
		for (int i = 0; i < rows.size(); i++) {
			Row row = (Row) rows.get(i);
			Object key = row.getData(col);
			if (child == null || !Variant2.equals(key, child.key)) {
				child = new BINode(key, level, new ArrayList());
				children.add(child);
			}
			child.rows.add(row);
		}

		node.children = new BINode[children.size()];
		children.toArray(node.children);
		for (int i = 0; i < node.children.length; i++) {
			node.children[i].rows.trimToSize();
			build(node.children[i]);
		}
	}

	/**
	 * 取得groupLevel之后索引字段为colNo的级，找不到返回-1
	 */
	public int getLevelFrom(int groupLevel, int colNo) {
		for (int k = groupLevel + 1; k < cols.length; k++) {
			if (cols[k] == colNo) {
				return k;
			}
		}
		return -1;
	}

	/**
	 * 节点的下一级索引字段为colNo时返回下一级，否则返回-1
	 */
	public int getLevelFrom(BINode node, int colNo) {
		int level = node.getLevel() + 1;
		if (level < cols.length && cols[level] == colNo) {
			return level;
		}
		return -1;
	}

	/**
	 * 从节点开始按过滤条件查找第一条记录
	 */
	public Row getRow(BINode node, Filters f) {
		ArrayList result = new ArrayList(1);
		find(node, f, result, true);
		return result.size() > 0 ? (Row) result.get(0) : null;
	}

	/**
	 * 从节点开始按过滤条件查找所有记录
	 */
	public ArrayList getRows(BINode node, Filters f) {
		ArrayList result = new ArrayList();
		find(node, f, result, false);
		return result;
	}

	/**
	 * 按节点的下一级分组，每个下级节点为一个分组
	 */
	public List getGroups(BINode node, boolean ascending) {
		BINode[] children = node.children;
		int len = children == null ? 0 : children.length;
		ArrayList result = new ArrayList(len);
		for (int i = 0; i < len; i++) {
			BINode child = children[ascending ? i : len - 1 - i];
			Group group = new Group(ds);
			group.setValue(child.key);
			group.addRows(child.rows);
			group.setIndexNode(child);
			result.add(group);
		}
		return result;
	}

	//返回true表示已找到第一条记录
	private boolean find(BINode node, Filters f, ArrayList result, boolean first) {
		int level = node.level + 1;
		Filter[] flt = level < cols.length ? f.getFilter(level) : null;
		if (flt == null || (flt[0] == null && flt[1] == null) || node.children == null) {
			for (int i = 0; i < node.rows.size(); i++) {
				Row row = (Row) node.rows.get(i);
				if (f.includeAllFilter() || row.test(f.getFilterExp())) {
					result.add(row);
					if (first) {
						return true;
					}
				}
			}
			return false;
		}

		BINode[] children = node.children;
		int lo = 0, hi = children.length;
		boolean[] mask = null;
		Filter start = flt[0];
		if (start != null) {
			switch (start.op) {
			case Filters.EQ:
				lo = lowerBound(children, start.value);
				hi = upperBound(children, start.value);
				break;
			case Filters.GT:
				lo = upperBound(children, start.value);
				break;
			case Filters.GE:
				lo = lowerBound(children, start.value);
				break;
			case Filters.IN:
				mask = new boolean[children.length];
				if (start.value instanceof List) {
					List values = (List) start.value;
					for (int i = 0; i < values.size(); i++) {
						mark(children, values.get(i), mask);
					}
				} else {
					mark(children, start.value, mask);
				}
				break;
			}
		}
		Filter end = flt[1];
		if (end != null) {
			int h = end.op == Filters.LT ? lowerBound(children, end.value)
					: upperBound(children, end.value);
			if (h < hi) {
				hi = h;
			}
		}

		for (int i = lo; i < hi; i++) {
			if (mask == null || mask[i]) {
				if (find(children[i], f, result, first) && first) {
					return true;
				}
			}
		}
		return false;
	}

	private void mark(BINode[] children, Object value, boolean[] mask) {
		int hi = upperBound(children, value);
		for (int i = lowerBound(children, value); i < hi; i++) {
			mask[i] = true;
		}
	}

	//第一个索引值不小于value的位置
	private int lowerBound(BINode[] children, Object value) {
		int lo = 0, hi = children.length;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (Variant2.compare(children[mid].key, value) < 0) {
				lo = mid + 1;
			} else {
				hi = mid;
			}
		}
		return lo;
	}

	//第一个索引值大于value的位置
	private int upperBound(BINode[] children, Object value) {
		int lo = 0, hi = children.length;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (Variant2.compare(children[mid].key, value) <= 0) {
				lo = mid + 1;
			} else {
				hi = mid;
			}
		}
		return lo;
	}
}
