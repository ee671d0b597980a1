/*
 * Converts packed ARGB colour ints into CSS colour text, either through the static appendTo, which
 * writes straight into a caller's buffer, or through an instance's toString.
 */
package com.evdaren.report.view.html;

import com.evdaren.base.util.StringUtils;

import java.awt.Color;

/**
 * Html颜色值
 *
 */
class HtmlColor {
	private int color;
	
	/**
	 * 该静态方法用于输出颜色值,减少临时变量的产生
	 * @param buf			线程安全的字符串缓冲区
	 * @param clr			颜色值
	 */
	public static void appendTo(StringBuffer buf, int clr) {
		// Alpha is the top byte; an alpha of zero gives transparent whatever the RGB part holds,
		// e.g. 0x00FF0000.
		int a = (clr >> 24) & 0xff;
		
		//判断是否透明
		if (a == 0) {
			buf.append("transparent");
		} else {
			buf.append('#');
			StringUtils.appendHexString(buf, clr, 3);
		}
	}
	
	public HtmlColor(int color) {
		this.color = color;
	}

	public String toString() {
		Color clr = new Color(this.color, true);
		
		//判断是否透明
		if (clr.getAlpha() == 0) {
			return "transparent";
		}

		// Each channel is padded to two hex digits and the whole string is uppercased, so a
		// channel of 0x0A becomes 0A.
		String r = Integer.toHexString(clr.getRed());
		String g = Integer.toHexString(clr.getGreen());
		String b = Integer.toHexString(clr.getBlue());

		if (r.length() == 1) {
			r = "0".concat(String.valueOf(r));
		}

		if (g.length() == 1) {
			g = "0".concat(String.valueOf(g));
		}

		if (b.length() == 1) {
			b = "0".concat(String.valueOf(b));
		}

		StringBuffer buf = new StringBuffer("#")
				.append(r).append(g).append(b);

		String s = buf.toString();

		return s.toUpperCase();
	}

	public static void main(String[] args) {
		System.out.println(new HtmlColor(0x00000000));
		System.out.println(new Color(255, 255, 255, 0).getRGB());
	}

}
