/*
 * Renders one cell of a CellSet as HTML pieces. getStyle turns each set property of the cell at
 * (row, col) into a CSS declaration, getText and getValue give the shown text, getLink gives the
 * href and isVisible gives the show flag. Row 0 adds only a width and column 0 adds only a height.
 * Width, height, padding and font size are multiplied by scale, and right and bottom borders of a
 * merged cell are read from the far end of the merge. setIsParamCell and setInNS take effect only
 * if they are called before getStyle, which reads both flags on every call.
 */
package com.evdaren.report.view.html;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.control.ControlUtils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Html单元格
 *
 */
public class HtmlCell {
    /**
     * Source of every property read here; getStyle and getText wrap it in a fresh CellSetParser on
     * each call.
     */
    private CellSet cs;
    /**
     * Position of the cell in cs; 0 in either coordinate selects the width-only or height-only
     * handling in getStyle.
     */
    private int row;
    private int col;
    /**
     * Prefix that getLink puts before relative links.
     */
    private String appmap;
    /**
     * When true, getStyle writes no border declarations at all.
     */
    private boolean isParamCell = false;
    /**
     * Multiplier for widths, heights, padding and font size; 1 keeps the stored sizes.
     */
    private float scale = 1;
    /**
     * When true, getStyle keeps the full column width and skips the padding subtraction.
     */
    private boolean inNS = false;

    /**
     * 构造函数
     * @param cs
     * @param row
     * @param col
     * @param appmap
     * @param scale
     */
    public HtmlCell(CellSet cs, int row, int col, String appmap, float scale) {
        // Only stores references; no property is read until a getter runs.
        this.cs = cs;
        this.row = row;
        this.col = col;
        this.appmap = appmap;
        this.scale = scale;
    }

    void setIsParamCell(boolean isParam) {
        this.isParamCell = isParam;
    }

    void setInNS(boolean inNS) {
        this.inNS = inNS;
    }

    /**
     * 产生单元格的样式
     * @return
     */
    public String getStyle() {
        // Parser answers column widths, row heights, column count, visibility and merge extents
        // for cs.
        CellSetParser csp = new CellSetParser(cs);
        StringBuffer buf = new StringBuffer(500);

        // Declarations come out in prop_keys order; a property with a null value adds nothing.
        for (int i = 0; i < CellPropertyDefine.prop_keys.length; i++) {
            int type = CellPropertyDefine.prop_keys[i];
            Object value = cs.getPropertyValue(row, col, type);

            if (value == null) {
                continue;
            }

            // 第0行只输出宽度
            if (row == 0 && type != 2101) {
                continue;
            }

            // 第0列只输出高度
            if (col == 0 && row != 0 &&
                    (type != 3101)) {
                continue;
            }

            switch (type) {
                case 2101:

                    // Column width as the parser reports it, already multiplied by scale.
                    int width = csp.getColWidth(col, scale);

                    // The corner cell takes the sum of the scaled widths of all visible columns
                    // from 1 onward, so visible columns of 100 and 80 at scale 1 give 180.
                    if (row == 0 && col == 0) {
                        width = 0;

                        for (int c = 1; c < csp.getColCount(); c++) {
                            if (csp.isColVisible(c)) {
                                width += csp.getColWidth(c, scale);
                            }
                        }
                    } else {
                        //单元格的内容宽度应该是单元格的显示宽度除去所在列的padding值
                        //如果添加了padding的属性，则web上减去这个值得出内容宽度
                        //本段代码解决java报表的宽度和web报表的宽度之间的转换
                    	if (!inNS) {
	                    	// The amount to subtract is the largest scaled padding found in rows 1
	                    	// to getRow()-1 of this column, doubled for rows whose alignment is
	                    	// CA_CENTER because those rows pad both sides; every such row must
	                    	// hold Integer values for 4203 and 4201, or the cast fails.
	                    	int paddingValue = 0;
	                    	
	                    	for (int r = 1; r < cs.getRow(); r ++) {
	                    		int rPaddingValue = ((Integer)cs.getPropertyValue(r, col, 4203)).intValue();
	                    		
	                    		// With padding 4 at scale 1.5, this gives round(6.0) = 6, and 12
	                    		// once a centered row doubles it.
	                    		rPaddingValue = Math.round(rPaddingValue * scale);
	                    		
	                    		int horizontal = ((Integer)cs.getPropertyValue(r, col, 4201)).intValue();
	                    	
	                    		if (horizontal == CellPropertyDefine.CA_CENTER.intValue()) {
	                    			rPaddingValue = rPaddingValue * 2;
	                    		}
	                    		
	                    		if (rPaddingValue > paddingValue) {
	                    			paddingValue = rPaddingValue;
	                    		}
	                    	}
	                    	
	                    	// The subtraction is kept only if the width stays positive, so width
	                    	// 10 with padding 12 stays 10.
	                    	if (paddingValue > 0) {
		                    	int w = width - paddingValue;
		                    	
		                    	if (w > 0) {
		                    		width = w;
		                    	}
	                    	}
                    	}
                    }

                    buf.append("width:").append(width).append("px;");

                    break;
                case 3101:

                    // Height comes from the parser, scaled, not from the stored property value.
                    int height = csp.getRowHeight(row, scale);
                    buf.append("height:").append(height).append("px;");

                    break;
                case 4201:
                    buf.append("text-align:");

                    int align = ((Integer) value).intValue();

                    if (align == CellPropertyDefine.CA_LEFT.intValue()) {
                        buf.append("left;");
                    }

                    if (align == CellPropertyDefine.CA_CENTER.intValue()) {
                        buf.append("center;");
                    }

                    if (align == CellPropertyDefine.CA_RIGHT.intValue()) {
                        buf.append("right;");
                    }

                    break;
                case 4202:
                    buf.append("vertical-align:");

                    int valign = ((Integer) value).intValue();

                    if (valign == CellPropertyDefine.CVA_TOP.intValue()) {
                        buf.append("top;");
                    }

                    if (valign == CellPropertyDefine.CVA_MIDDLE.intValue()) {
                        buf.append("middle;");
                    }

                    if (valign == CellPropertyDefine.CVA_BOTTOM.intValue()) {
                        buf.append("bottom;");
                    }

                    break;
                case 4203:
                    // Padding is parsed from the value's text, then scaled and rounded. It goes on
                    // both sides for center, on the left only for left and on the right only for
                    // right; any other alignment writes no padding. 4201 must be set as an
                    // Integer.
                    int padding = Integer.parseInt(value.toString());
                    padding = Math.round(padding * scale);
                    align = ((Integer) cs.getPropertyValue(row, col,
                            4201)).intValue();

                    if (align == CellPropertyDefine.CA_CENTER.intValue()) {
                        buf.append("padding-left:").append(padding).append("px;");
                        buf.append("padding-right:").append(padding).append("px;");
                    } else if (align == CellPropertyDefine.CA_LEFT.intValue()) {
                        buf.append("padding-left:").append(padding).append("px;");
                    } else if (align == CellPropertyDefine.CA_RIGHT.intValue()) {
                        buf.append("padding-right:").append(padding).append("px;");
                    }

                    break;
                case 4301:

                    // An empty font name is skipped so no empty font-family is written.
                    if (isValidString(value)) {
                        buf.append("font-family:").append(value.toString()).append(";");
                    }

                    break;
                case 4302:

                    // The scaled size is truncated, not rounded, so 9 at scale 1.5 gives 13.
                    int fontSize = (int) (Integer.parseInt(value.toString()) * scale);
                    buf.append("font-size:").append(fontSize).append("px;");

                    break;
                case 4303:
                    buf.append("color:");

                    // Writes transparent or a # hex colour, depending on the alpha byte, through
                    // HtmlColor.appendTo.
                    HtmlColor.appendTo(buf, ((Integer) value).intValue());
                    buf.append(";");

                    break;
                case 4304:

                    // A false flag still writes the explicit normal value, so the cell does not
                    // keep an inherited bold; italic and underline follow the same pattern.
                    String weight = "normal";

                    if (((Boolean) value).booleanValue()) {
                        weight = "bold";
                    }

                    buf.append("font-weight:").append(weight).append(";");

                    break;
                case 4305:

                    String style = "normal";

                    if (((Boolean) value).booleanValue()) {
                        style = "italic";
                    }

                    buf.append("font-style:").append(style).append(";");

                    break;
                case 4306:

                    String decoration = "none";

                    if (((Boolean) value).booleanValue()) {
                        decoration = "underline";
                    }

                    buf.append("text-decoration:").append(decoration).append(";");

                    break;
                
                // Left and top borders are read from this cell itself, and parameter cells get
                // none.
                case 4401:
                    if (!isParamCell) {
                    	buf.append("border-left-style:").append(getBorderStyle(value)).append(";");
                    }
                    break;
                
                case 4402:
                    if (!isParamCell) {
                    	buf.append("border-left-width:").append(getBorderWidth((Number) value)).append("px;");
                    }
                    break;
                    
                case 4403:
                    if (!isParamCell) {
                    	buf.append("border-left-color:");
                    	HtmlColor.appendTo(buf, ((Integer) value).intValue());
                    	buf.append(";");
                    }
                    break;
                
                case 4404:
                	if (isParamCell) {
                		break;
                	}
                	
                	// A merged cell's right edge is that of its last merged column, so the right
                	// border is read from that column in the same row.
                	if (csp.isMerged(row, col)) {
                		value = cs.getPropertyValue(row, csp.getMergedEndCol(row, col), type);
                	}
                    buf.append("border-right-style:").append(getBorderStyle(value)).append(";");
                    break;
                
                case 4405:
                	if (isParamCell) {
                		break;
                	}
                	
                	if (csp.isMerged(row, col)) {
                		value = cs.getPropertyValue(row, csp.getMergedEndCol(row, col), type);
                	}
                    buf.append("border-right-width:").append(getBorderWidth((Number) value)).append("px;");
                    break;
                
                case 4406:
                	if (isParamCell) {
                		break;
                	}
                	
                	if (csp.isMerged(row, col)) {
                		value = cs.getPropertyValue(row, csp.getMergedEndCol(row, col), type);
                	}
                    buf.append("border-right-color:");
                    HtmlColor.appendTo(buf, ((Integer) value).intValue());
                    buf.append(";");
                    break;
                                    
                case 4407:
                    if (!isParamCell) {
                    	buf.append("border-top-style:").append(getBorderStyle(value)).append(";");
                    }
                    break;
                    
                case 4408:
                    if (!isParamCell) {
                    	buf.append("border-top-width:").append(getBorderWidth((Number) value)).append("px;");
                    }
                    break;
                    
                case 4409:
                    if (!isParamCell) {
                    	buf.append("border-top-color:");
                    	HtmlColor.appendTo(buf, ((Integer) value).intValue());
                    	buf.append(";");
                    }
                    break;
    
                case 4410:
                	if (isParamCell) {
                		break;
                	}
                	
                	// A merged cell's bottom edge is that of its last merged row, so the bottom
                	// border is read from that row in the same column.
                	if (csp.isMerged(row, col)) {
                		value = cs.getPropertyValue(csp.getMergedEndRow(row, col), col, type);
                	}
                    buf.append("border-bottom-style:").append(getBorderStyle(value)).append(";");
                    break;
                
                case 4411:
                	if (isParamCell) {
                		break;
                	}
                	
                	if (csp.isMerged(row, col)) {
                		value = cs.getPropertyValue(csp.getMergedEndRow(row, col), col, type);
                	}
                    buf.append("border-bottom-width:").append(getBorderWidth((Number) value)).append("px;");
                    break;
                
                case 4412:
                	if (isParamCell) {
                		break;
                	}
                	
                	if (csp.isMerged(row, col)) {
                		value = cs.getPropertyValue(csp.getMergedEndRow(row, col), col, type);
                	}
                    buf.append("border-bottom-color:");
                    HtmlColor.appendTo(buf, ((Integer) value).intValue());
                    buf.append(";");
                    break;
                    
                case 4413:
                    buf.append("background-color:");
                    HtmlColor.appendTo(buf, ((Integer) value).intValue());
                    buf.append(";");

                    break;
            }
        }

        // A list of semicolon-terminated declarations, or empty if no property applied.
        return buf.toString();
    }

    /**
     * 获取单元格是否显示的标志
     * @return
     */
    boolean isVisible() {
        // An unset flag counts as visible.
        Object value = cs.getPropertyValue(row, col, 4106);

        if (value == null) {
            return true;
        }

        return ((Boolean) value).booleanValue();
    }

    /**
     * 获取单元格的链接表达式
     * @return
     */
    String getLink() {
        Object value = cs.getPropertyValue(row, col, 4701);

        if (value == null) {
            return null;
        }

        String link = value.toString();

        if (link.trim().length() == 0) {
            return null;
        }

        if (link.indexOf(":") > 0) {
            return link;
        } else {
            if (!link.startsWith("/")) {
                link = "/".concat(String.valueOf(link));
            }

            link = new StringBuffer(String.valueOf(appmap)).append(String.valueOf(link)).toString();
        }

        return link;
    }

    /**
     * Prefers the parsed value in 4105 and falls back to getValue. HTML-typed cells come back raw;
     * other cells are wrapped if asked, then HTML-encoded.
     */
    String getText() {
    	//取报表解析时已经解析完毕的数据
        String text = (String) cs.getPropertyValue(row, col, 4105);

        if (text == null) {
        	//没有解析结果时取单元格的原始值
            text = getValue();
        }
        if (text == null || text.length() == 0) {
            return "";
        }
        
        // The cell type in 4101 must be set; content of type CDT_HTML is returned without encoding
        // so its markup renders.
        Integer html = (Integer) cs.getPropertyValue(row, col, 4101);
        
        if (html.intValue() == CellPropertyDefine.CDT_HTML.intValue()) {
        	return text;
        }
        
    	//如果单元格的内容是自动换行的，则按单元格宽度拆分成多行
        Object showWrap = cs.getPropertyValue(row, col, 4107);
        if (showWrap != null && ((Boolean)showWrap).booleanValue()) {
        	CellSetParser csp = new CellSetParser(cs);
        	// The wrap width is the merged width less the padding on both sides, e.g. 120 with
        	// padding 5 leaves 110.
        	int w = csp.getMergedWidth(row, col, false);
        	Integer p = (Integer)csp.getPropertyValue(row, col, 4203);
        	w -= p.intValue() * 2;
        	// A small offscreen image supplies a Graphics, from which FontMetrics for the cell's
        	// font are taken.
        	BufferedImage bi = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
            FontMetrics fm = bi.getGraphics().getFontMetrics(getFont());
            ArrayList al = ControlUtils.wrapString(text, fm, w);
            text = "";
            
            // Lines are joined with a newline and the last one is cut off; HtmlEncoder later turns
            // each newline into a br tag.
            for (int i = 0; i < al.size(); i ++) {
                text = new StringBuffer(String.valueOf(text)).append(String.valueOf(((String) al.get(i)).concat("\n"))).toString();
            }
            
            text = text.substring(0, text.length() - 1);
        }
                
        return HtmlEncoder.encode(text);
    }

    String getValue() {
        Object value = cs.getPropertyValue(row, col, 4102);

        if (value == null) {
            return "";
        }

        String text = value.toString();

        // Byte array values are decoded as GBK, falling back to the platform default charset if
        // that decoding throws.
        if (value instanceof byte[]) {
            try {
                text = new String((byte[]) value, "GBK");
            } catch (Exception e) {
                text = new String((byte[]) value);
            }
        }

        // Values made only of whitespace become empty; other values keep their spaces.
        if (text.trim().length() == 0) {
            text = "";
        }

        return text;
    }

    private boolean isValidString(Object value) {
        if (value == null) {
            return false;
        }

        if (value.toString().length() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Rounds to the nearest whole pixel: 0.5 gives 1 and 1.4 gives 1.
     */
    private String getBorderWidth(Number n) {
        int width = Math.round(n.floatValue());
        return String.valueOf(width);
    }

    /**
     * Compares the string forms against the border constants, and any unmatched value falls back
     * to solid.
     */
    private String getBorderStyle(Object obj) {
        if (obj.toString().equals(CellPropertyDefine.CBS_SOLID.toString())) {
            return "solid";
        }
        if (obj.toString().equals(CellPropertyDefine.CBS_NONE.toString())) {
            return "none";
        }
        if (obj.toString().equals(CellPropertyDefine.CBS_DOUBLE.toString())) {
            return "double";
        }
        if (obj.toString().equals(CellPropertyDefine.CBS_DOTTED.toString())) {
            return "dotted";
        }
        if (obj.toString().equals(CellPropertyDefine.CBS_DASHED.toString())) {
            return "dashed";
        }

        return "solid";
    }
    
    /**
     * Builds the AWT font used only to measure wrapping. It defaults to a fixed font name, size 12
     * and plain; the size is not multiplied by scale. Bold plus italic adds up to the combined
     * style, since the two flags are separate bits.
     */
    private Font getFont() {
    	Object v = cs.getPropertyValue(row, col, 4301);
    	String fontName = "宋体";
    	
    	if (v != null) {
    		fontName = v.toString();
    	}
    	
    	v = cs.getPropertyValue(row, col, 4302);
    	int fontSize = 12;
    	
    	if (v != null) {
    		fontSize = Integer.parseInt(v.toString());
    	}
    	
    	int style = Font.PLAIN;
    	v = cs.getPropertyValue(row, col, 4304);
    	
    	if (v != null && ((Boolean)v).booleanValue()) {
    		style += Font.BOLD;
    	}
    	
    	v = cs.getPropertyValue(row, col, 4305);
    	
    	if (v != null && ((Boolean)v).booleanValue()) {
    		style += Font.ITALIC;
    	}
    	
    	return new Font(fontName, style, fontSize);
    }
}
