/*
 * Traversal filter that keeps only element nodes.
 */
package com.evdaren.report.schedule.xmlparser;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

public class ElementsFilter implements NodeFilter {
	// 选取原则：只接受元素节点，其余节点跳过
	public short acceptNode(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			return NodeFilter.FILTER_ACCEPT;
		} else {
			// FILTER_SKIP, unlike FILTER_REJECT, still lets a TreeWalker visit this node's
			// children.
			return NodeFilter.FILTER_SKIP;
		}
	}
}
