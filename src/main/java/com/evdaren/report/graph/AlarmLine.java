/*
 * Holds the settings of one alarm line: the name, alarm value and line type as strings, and the
 * color as a packed RGB Integer.
 */
package com.evdaren.report.graph;

import java.awt.Color;

public class AlarmLine {
	private String name;
	private String alarmValue;
	private String lineType;

	/**
	 * The color defaults to red, whose packed RGB value is -65536.
	 */
	private Integer color = new Integer(Color.red.getRGB());

	public void setName(String name) {
		this.name = name;
	}

	public void setAlarmValue(String alarmValue) {
		this.alarmValue = alarmValue;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public void setColor(Integer color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public String getAlarmValue() {
		return alarmValue;
	}

	public String getLineType() {
		return lineType;
	}

	public Integer getColor() {
		return color;
	}

}
