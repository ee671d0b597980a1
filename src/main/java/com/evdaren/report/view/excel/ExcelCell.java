/*
 * Builds the POI cell style for one report cell at a fixed row and column of a CellSet. getStyle
 * reads the cell's alignment, wrap, border, colour and number-format properties, gets a font from
 * getFont and a format index from getFormat, then returns a matching style from the shared styles
 * list or creates and appends a new one. The fonts list, styles list and formats table come from
 * the caller, and each of these methods adds to them, so cells exported into the same workbook
 * reuse one another's fonts, styles and formats. getText and getValue supply the cell text that
 * both the number-format choice and the caller can use.
 */
package com.evdaren.report.view.excel;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class ExcelCell
{
    private CellSet cellSet;
    private int row;
    private int col;

    private HSSFWorkbook workbook;

    /**
     * Shared caches owned by the caller; getStyle appends to styles and getFont appends to fonts,
     * so both keep growing across every cell of the workbook.
     */
    private ArrayList styles;
    private ArrayList fonts;

    /**
     * Maps a format pattern string to its workbook format index, stored as a decimal string and
     * parsed back by getFormat.
     */
    private Hashtable formats;

    public ExcelCell(CellSet cellSet,
		     int row, int col, 
		     HSSFWorkbook workbook,
		     ArrayList fonts,
		     ArrayList styles,
		     Hashtable formats)
    {
	this.cellSet = cellSet;
	this.row = row;
	this.col = col;
	this.workbook = workbook;
	this.fonts = fonts;
	this.styles = styles;
	this.formats = formats;
    }

    /**
     * Starts from defaults (centred both ways, no wrap, no borders, black border colours, white
     * background, format 0), lets each set property override them, then reuses or creates the
     * style.
     */
    HSSFCellStyle getStyle()
    {
	short halign = HSSFCellStyle.ALIGN_CENTER;
	short valign = HSSFCellStyle.VERTICAL_CENTER;
	boolean wrapText = false;
	short lb = HSSFCellStyle.BORDER_NONE;
	short rb = HSSFCellStyle.BORDER_NONE;
	short tb = HSSFCellStyle.BORDER_NONE;
	short bb = HSSFCellStyle.BORDER_NONE;
	short lbc = HSSFColor.BLACK.index;
	short rbc = HSSFColor.BLACK.index;
	short tbc = HSSFColor.BLACK.index;
	short bbc = HSSFColor.BLACK.index;
	short back = HSSFColor.WHITE.index;
	short format = 0;

	// Keys in prop_keys that have no case in the switch, or whose value is null, leave the
	// defaults untouched.
	for (int n = 0; n < CellPropertyDefine.prop_keys.length; n++)
	{
	    int key = CellPropertyDefine.prop_keys[n];
	    Object val = cellSet.getPropertyValue( row, col, key );
	    if (val != null) {

		switch (key)
		{
		    // A value matching none of the three constants leaves halign at centre; the value must
		    // be an Integer or the cast throws.
		    case 4201: // horizontal alignment
		    {
			int valInt = ((Integer) val).intValue();
			if (valInt == CellPropertyDefine.CA_LEFT.intValue())
			{
			    halign = HSSFCellStyle.ALIGN_LEFT;
			}
			if (valInt == CellPropertyDefine.CA_CENTER.intValue())
			{
			    halign = HSSFCellStyle.ALIGN_CENTER;
			}
			if (valInt == CellPropertyDefine.CA_RIGHT.intValue())
			{
			    halign = HSSFCellStyle.ALIGN_RIGHT;
			}
			break;
		    }
		    case 4202: // vertical alignment
		    {
			int valInt = ((Integer) val).intValue();
			if (valInt == CellPropertyDefine.CVA_TOP.intValue())
			{
			    valign = HSSFCellStyle.VERTICAL_TOP;
			}
			if (valInt == CellPropertyDefine.CVA_MIDDLE.intValue())
			{
			    valign = HSSFCellStyle.VERTICAL_CENTER;
			}
			if (valInt == CellPropertyDefine.CVA_BOTTOM.intValue())
			{
			    valign = HSSFCellStyle.VERTICAL_BOTTOM;
			}
			break;
		    }
		    case 4107: // wrap text
		    {
			boolean valInt = ((Boolean) val).booleanValue();
			if (valInt)
			{
			    wrapText = true;
			}
			break;
		    }
		    // The border width lives under the neighbouring key; getBorderStyle treats a missing
		    // width as 1.
		    case 4401: // left border, width in 4402
		    {
			Object width = cellSet.getPropertyValue( row, col, 4402);
			lb = getBorderStyle( val, width );
			break;
		    }
		    case 4403: // left border color
		    {
			lbc = getColor( val );
			break;
		    }
		    case 4404: // right border, width in 4405
		    {
			Object width = cellSet.getPropertyValue( row, col, 4405);
			rb = getBorderStyle( val, width );
			break;
		    }
		    case 4406: // right border color
		    {
			rbc = getColor( val );
			break;
		    }
		    case 4407: // top border, width in 4408
		    {
			Object width = cellSet.getPropertyValue( row, col, 4408);
			tb = getBorderStyle( val, width );
			break;
		    }
		    case 4409: // top border color
		    {
			tbc = getColor( val );
			break;
		    }
		    case 4410: // bottom border, width in 4411
		    {
			Object width = cellSet.getPropertyValue( row, col, 4411);
			bb = getBorderStyle( val, width );
			break;
		    }
		    case 4412: // bottom border color
		    {
			bbc = getColor( val );
			break;
		    }
		    case 4413: // background color
		    {
			back = getColor( val );
			break;
		    }
		}
	    }
	}

	// Text such as "0123" keeps format 0, so its leading zero is not turned into a number, while
	// "0.5" goes on to be parsed.
	String value = getText();
	value = value.trim();
	if (value.startsWith("0")
	    && (!value.startsWith("0.")))
	{
	    //不处理
	}
	else
	{
	    try
	    {
		double td = Double.parseDouble( value );
		// Values above 99999999999999 keep format 0 and ignore property 4104.
		if (td > 99999999999999D)
		{
		    //不处理
		}
		else
		{
		    String formatStr = (String) cellSet.getPropertyValue(row, col, 4104);
		    if ((formatStr != null)
			&& (formatStr.trim().length() > 0))
		    {
			format = getFormat(formatStr.trim());
		    }
		    // Above 99999999999 the 4104 pattern is replaced: for "123456789012.5" the dot is at
		    // 12 and the loop runs once, giving "#.0"; with no dot the pattern stays "#".
		    formatStr = "#";
		    // large numbers get an explicit plain number format
		    if (td > 99999999999D)
		    {
			int dot = value.indexOf(".");
			if (dot > 0)
			{
			    formatStr += ".";
			    value = value.trim();
			    for (int n = dot; n < (value.length() - 1); n++)
			    {
				formatStr += "0";
			    }
			}
			format = getFormat(formatStr);
		    }
		}
	    }
	    catch (Throwable thr)
	    {
		// When the display text is not numeric, the raw value is tried; only if it differs and
		// parses does the 4104 pattern apply.
		String rawValue = getValue();
		rawValue = rawValue.trim();
		if (!rawValue.equals(value))
		{
		    try
		    {
			Double.parseDouble( rawValue );

			String formatStr = (String) cellSet.getPropertyValue(row, col, 4104);
			if ((formatStr != null)
			    && (formatStr.trim().length() > 0))
			{
			    format = getFormat(formatStr.trim());
			}
		    }
		    catch (Throwable xxx)
		    {
		    }
		}
	    }
	}

	HSSFFont font = getFont();

	// Reuse needs all thirteen style attributes to match and the style's font to match by exact
	// name, size, colour, weight, italic and underline.
	for (int x = 0; x < styles.size(); x++)
	{
	    HSSFCellStyle cstyle = (HSSFCellStyle) styles.get(x);
	    if ((cstyle.getAlignment() == halign)
		&& (cstyle.getVerticalAlignment() == valign)
		&& (cstyle.getWrapText() == wrapText)
		&& (cstyle.getBorderLeft() == lb)
		&& (cstyle.getBorderRight() == rb)
		&& (cstyle.getBorderTop() == tb)
		&& (cstyle.getBorderBottom() == bb)
		&& (cstyle.getLeftBorderColor() == lbc)
		&& (cstyle.getRightBorderColor() == rbc)
		&& (cstyle.getTopBorderColor() == tbc)
		&& (cstyle.getBottomBorderColor() == bbc)
		&& (cstyle.getFillForegroundColor() == back)
		&& (cstyle.getDataFormat() == format)
	    )
	    {
		// The style stores only a font index, so the font is looked up through the workbook before
		// it is compared.
		HSSFFont f = workbook.getFontAt(cstyle.getFontIndex() );
		if (f.getFontName().equals(font.getFontName())
		    && (f.getFontHeightInPoints() == font.getFontHeightInPoints())
		    && (f.getColor() == font.getColor())
		    && (f.getBoldweight() == font.getBoldweight())
		    && (f.getItalic() == font.getItalic())
		    && (f.getUnderline() == font.getUnderline())
		    )
		{
		    return cstyle;
		}
	    }
	}

	HSSFCellStyle cstyle = workbook.createCellStyle();
	cstyle.setAlignment(halign);
	cstyle.setVerticalAlignment(valign);
	cstyle.setWrapText(wrapText);
	cstyle.setBorderLeft(lb);
	cstyle.setBorderRight(rb);
	cstyle.setBorderTop(tb);
	cstyle.setBorderBottom(bb);
	cstyle.setLeftBorderColor(lbc);
	cstyle.setRightBorderColor(rbc);
	cstyle.setTopBorderColor(tbc);
	cstyle.setBottomBorderColor(bbc);
	// The solid fill pattern is what makes the fill foreground colour appear as the cell
	// background.
	cstyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
	cstyle.setFillForegroundColor(back);
	cstyle.setDataFormat(format);
	// cstyle.setShrinkToFit(true); POI 3.0.2 has no call for it
	cstyle.setFont(font);
	// Appending the new style lets later cells with the same settings reuse it instead of creating
	// another workbook style.
	styles.add(cstyle);
	return cstyle;
    }

    /**
     * An absent property counts as visible; any other value must be a Boolean.
     */
    boolean isVisible()
    {
	Object visible = cellSet.getPropertyValue( row, col, 4106);
	if (visible == null)
	{
	    return true;
	}
	return ((Boolean) visible).booleanValue();
    }

    /**
     * Property 4105 wins when it is non-empty; otherwise the raw value is used, and any exception,
     * such as a failed cast, yields "".
     */
    String getText()
    {
	try
	{
	    String text = (String) cellSet.getPropertyValue( row, col, 4105 );
	    if ((text != null)
		&& (text.length() > 0))
	    {
		return text;
	    }
	    return getValue();
	}
	catch (Throwable thr)
	{
	}
	return "";
    }

    /**
     * A byte[] value is decoded as GBK and becomes "" if decoding fails; any other type uses
     * toString.
     */
    String getValue()
    {
	Object value = cellSet.getPropertyValue( row, col, 4102 );
	if (value == null)
	{
	    return "";
	}

	String text = "";
	if (value instanceof byte[])
	{
	    try
	    {
		text = new String((byte[])value, "GBK");
	    }
	    catch (Exception ex)
	    {
	    }
	}
	else
	{
	    text = value.toString();
	}

	return text;
    }

    /**
     * Width picks the weight: a solid border of 0.5 gives hair, 1 thin, 1.5 medium and 2 thick;
     * dashed and dotted above 1 take the medium variants; an unknown style gives thin.
     */
    private short getBorderStyle(Object val, Object widthObj)
    {
	float width = 1;
	if (widthObj != null)
	{
	    width = Float.parseFloat(widthObj.toString());
	}
	int valInt = Integer.parseInt(val.toString());
	if (valInt == CellPropertyDefine.CBS_DASHED.intValue())
	{
	    return (short) (width <= 1 ? HSSFCellStyle.BORDER_DASHED : HSSFCellStyle.BORDER_MEDIUM_DASHED);
	}
	if (valInt == CellPropertyDefine.CBS_DOTTED.intValue())
	{
	    return (short) ((width <= 1) ? HSSFCellStyle.BORDER_DASH_DOT : HSSFCellStyle.BORDER_MEDIUM_DASH_DOT);
	}
	if (valInt == CellPropertyDefine.CBS_DOUBLE.intValue())
	{
	    return HSSFCellStyle.BORDER_DOUBLE;
	}
	if (valInt == CellPropertyDefine.CBS_NONE.intValue())
	{
	    return HSSFCellStyle.BORDER_NONE;
	}
	if (valInt == CellPropertyDefine.CBS_SOLID.intValue())
	{
	    if (width < 0.75)
	    {
		return HSSFCellStyle.BORDER_HAIR;
	    }
	    if (width <= 1)
	    {
		return HSSFCellStyle.BORDER_THIN;
	    }
	    if (width <= 1.5)
	    {
		return HSSFCellStyle.BORDER_MEDIUM;
	    }
	    return (short) (width > 2 ? HSSFCellStyle.BORDER_THICK : HSSFCellStyle.BORDER_THICK);
	}

	return HSSFCellStyle.BORDER_THIN;
    }

    /**
     * The value is parsed as an int from its text, and ExcelColor.transColor does the mapping to a
     * palette index.
     */
    private short getColor(Object val)
    {
	return ExcelColor.transColor(Integer.parseInt(val.toString()));
    }

    /**
     * Defaults are the font name "宋体", size 12, black, normal weight, no italic and no underline;
     * a size value that is not a short throws NumberFormatException.
     */
    private HSSFFont getFont()
    {
	Object name = cellSet.getPropertyValue( row, col, 4301 );
	String fontName = "宋体";
	if (name != null)
	{
	    fontName = name.toString();
	}

	Object size = cellSet.getPropertyValue( row, col, 4302);
	short fontSize = 12;
	if (size != null)
	{
	    fontSize = Short.parseShort(size.toString());
	}

	Object color = cellSet.getPropertyValue( row, col, 4303);
	new HSSFColor.BLACK();
	short fontColor = HSSFColor.BLACK.index;
	if (color != null)
	{
	    fontColor = getColor(color);
	}

	Object bold = cellSet.getPropertyValue( row, col, 4304);
	short fontBold = HSSFFont.BOLDWEIGHT_NORMAL;
	if ((bold != null)
	    && ((Boolean) bold).booleanValue())
	{
	    fontBold = HSSFFont.BOLDWEIGHT_BOLD;
	}

	Object italic = cellSet.getPropertyValue( row, col, 4305);
	boolean fontItalic = false;
	if (italic != null)
	{
	    fontItalic = ((Boolean) italic).booleanValue();
	}

	Object underline = cellSet.getPropertyValue( row, col, 4306);
	int fontUnderline = 0;
	if ((underline != null)
	    && ((Boolean) underline).booleanValue())
	{
	    fontUnderline = 1; // single underline
	}

	// Names are compared here without regard to case, while the style reuse check in getStyle
	// compares them exactly.
	for (int i = 0; i < fonts.size(); i++)
	{
	    HSSFFont font = (HSSFFont) fonts.get(i);
	    if (font.getFontName().equalsIgnoreCase(fontName)
		&& (font.getFontHeightInPoints() == fontSize)
		&& (font.getColor() == fontColor)
		&& (font.getBoldweight() == fontBold)
		&& (font.getItalic() == fontItalic)
		&& (font.getUnderline() == fontUnderline)
		)
	    {
		return font;
	    }
	}

	HSSFFont font = workbook.createFont();
	font.setFontName(fontName);
	font.setFontHeightInPoints(fontSize);
	font.setColor(fontColor);
	font.setBoldweight(fontBold);
	font.setItalic(fontItalic);
	font.setUnderline(( byte ) fontUnderline);
	// The new font goes into the shared list so that the next cell with the same settings finds
	// it.
	fonts.add(font);
	return font;
    }

    /**
     * A pattern not yet cached is handed to the workbook's data-format table, and the index it
     * returns is stored for the next lookup.
     */
    private short getFormat(String format)
    {
	if (formats.containsKey(format))
	{
	    String index = (String)formats.get(format);
	    return Short.parseShort(index);
	}
	else
	{
	    HSSFDataFormat df = workbook.createDataFormat();
	    short index = df.getFormat(format);
	    formats.put(format, String.valueOf(index));
	    return index;
	}
    }
}
