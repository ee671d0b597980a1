/*
 * Combo box of three display modes, with static helpers that map each label to the code "1", "2"
 * or "3" and back.
 */
package com.evdaren.report.graph;

import java.awt.Font;

import javax.swing.JComboBox;

public class DisplayDataBox extends JComboBox {
	private static String[] items = { "无", "统计值", "百分比" };

	public DisplayDataBox() {
		super(items);
		this.setFont(new java.awt.Font("宋体", java.awt.Font.PLAIN, 12));
	}

	/**
	 * Unknown labels fall back to "1", matching valueToDisp's fallback to 无.
	 */
	public static String dispToValue(String s) {
		if (s.equals("无"))
			return "1";
		else if (s.equals("统计值"))
			return "2";
		else if (s.equals("百分比"))
			return "3";
		else
			return "1";
	}

	public static String valueToDisp(String v) {
		if (v.equals("1"))
			return "无";
		else if (v.equals("2"))
			return "统计值";
		else if (v.equals("3"))
			return "百分比";
		else
			return "无";
	}
}
