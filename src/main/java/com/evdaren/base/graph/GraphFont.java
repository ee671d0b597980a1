/*
 * Holds the settings for one piece of graph text as plain mutable properties: family, size, bold,
 * colour, angle, and the vertical-text and auto-resize flags. It can also carry a java.awt.Font
 * object. Accessors only store and return values; nothing here builds the Font from the other
 * fields or keeps them in step.
 */
package com.evdaren.base.graph;

import java.awt.Color;
import java.awt.Font;

public class GraphFont {

	private String family = "\u5b8b\u4f53";
	private int size = 12;
	private boolean autoResize = false;
	private boolean bold = false;
	/**
	 * The default colour is the packed ARGB int of black from Color.getRGB, which includes a full
	 * alpha byte.
	 */
	private Integer color = new Integer(Color.black.getRGB());
	private boolean verticalText = false;
	/**
	 * The angle starts at 0, and the font stays null until setFont is called.
	 */
	private int angle;
	private Font font;

	public GraphFont() {
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setAutoResize(boolean autoResize) {
		this.autoResize = autoResize;
	}

	public void setBold(boolean bond) {
		this.bold = bond;
	}

	public void setColor(Integer color) {
		this.color = color;
	}

	public void setVerticalText(boolean verticalText) {
		this.verticalText = verticalText;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public String getFamily() {
		return this.family;
	}

	public int getSize() {
		return this.size;
	}

	public boolean isAutoResize() {
		return this.autoResize;
	}

	public boolean isBold() {
		return this.bold;
	}

	public Integer getColor() {
		return this.color;
	}

	public boolean isVerticalText() {
		return this.verticalText;
	}

	public int getAngle() {
		return this.angle;
	}

}
