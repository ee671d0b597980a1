/*
 * Maps 32-bit ARGB values to the nearest HSSF palette index and back. transColor caches each
 * result in colorMap, keyed and valued by decimal strings, and only on a miss runs the
 * nearest-colour search in addColor2Map. getColorInReport goes the other way, turning a palette
 * index into an RGB int.
 */
package com.evdaren.report.view.excel;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.poi.hssf.util.HSSFColor;

public class ExcelColor
{
    private static Hashtable colorMap = new Hashtable();

    private static Hashtable indexHash = HSSFColor.getIndexHash();

    static
    {
        new HSSFColor();
    }

    private static short addColor2Map(int key)
    {
	// hasAlpha true keeps the alpha byte, but only red, green and blue enter the distance.
	Color color = new Color(key, true);
	int r = color.getRed();
	int g = color.getGreen();
	int b = color.getBlue();

	int index = 0;
	double min = Double.MAX_VALUE;
	Iterator itt = indexHash.keySet().iterator();
	while (itt.hasNext())
	{
	    int x = ((Integer) itt.next()).intValue();
	    HSSFColor c = (HSSFColor) indexHash.get(new Integer(x));
	    short[] d = c.getTriplet();
	    // Squared RGB distance, e.g. (255,0,0) against (250,0,0) gives 25; an exact match ends the
	    // search early, and ties keep the first index in iteration order.
	    double xx = Math.pow(r - d[0], 2) + Math.pow(g - d[1], 2) + Math.pow(b - d[2], 2);
	    if (xx < min)
	    {
		min = xx;
		index = x;
		if (min == 0)
		{
		    break;
		}
	    }
	}
	colorMap.put(String.valueOf(key), String.valueOf(index));
	return (short) index;
    }

    public static short transColor(int key)
    {
	Object obj = colorMap.get(String.valueOf(key));
	if (obj == null)
	{
	    return addColor2Map(key);
	}
	return Short.valueOf((String)obj).shortValue();
    }

    public static Integer getColorInReport(short index, Color color)
    {
	//按照EXCEL中的色板索引值查找对应的颜色值

	//对于报表中，EXCEL的颜色索引值从0开始，取出来的索引值需加上8才能查找到匹配的颜色值
	if (index < 8)
	{
	    index += 8;
	}
	HSSFColor excelColor = null;
	Integer excelColorIndex = Integer.valueOf( String.valueOf(index) );
	excelColor = (HSSFColor) indexHash.get(excelColorIndex);
	if (excelColor == null)
	{
	    // An index missing from the palette falls back to the caller's own colour.
	    return new Integer(color.getRGB());
	}
	short rgb[] = excelColor.getTriplet();
	Color newColor = new Color(rgb[0], rgb[1], rgb[2]);
	int rgbColor = newColor.getRGB();
	return new Integer( rgbColor );
    }
}
