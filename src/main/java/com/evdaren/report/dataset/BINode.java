package com.evdaren.report.dataset;

import java.util.ArrayList;

/**
 * 索引树的节点：索引值、所在级、节点下的记录，以及按索引值升序排列的下级节点
 */
public class BINode {
	//索引值
	Object key;
	//所在级，根节点为-1
	int level;
	//节点下的所有记录
	ArrayList rows;
	//下级节点，按索引值升序
	BINode[] children;

	BINode(Object key, int level, ArrayList rows) {
		this.key = key;
		this.level = level;
		this.rows = rows;
	}

	public int getLevel() {
		return level;
	}
}
