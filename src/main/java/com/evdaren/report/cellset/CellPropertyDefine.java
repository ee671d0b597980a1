/*
 * Defines the numeric property ids used to tag report, page, column, row and cell settings, along
 * with the Integer choice values each enumerated property accepts and a few default values.
 * getPropertyTitle turns an id into a Chinese caption, and E2C turns a stored Integer choice into
 * its Chinese label. C2E turns such a label back into the shared Integer constant, and getValues
 * lists the choices of one property in display order, either raw or run through E2C. The same
 * number means different things under different ids, so every conversion takes the property id.
 * There is no mutable state; all members are static.
 */
package com.evdaren.report.cellset;

import java.awt.Color;
import java.util.Vector;

/**
 * Holds only static constants and static lookup methods; nothing reads or writes instance state,
 * so callers never need an object of this class.
 */
public class CellPropertyDefine {
	/**
	 * Ids are grouped by their leading digits: 11xx report-wide settings, 12xx page and print
	 * settings, 21xx column settings, 31xx row settings, and 4xxx cell settings, split further by
	 * hundreds (41xx data and display, 42xx alignment, 43xx text, 44xx borders and background,
	 * 45xx extension, 46xx page-break behaviour, 47xx links, 48xx input). The switch statements
	 * below rely on every id being distinct.
	 */
	public static final	int CELL_REPORT_TYPE = 1101;
	/**
	 * Choice values are boxed Integers built with new Integer, so each is a separate object. The
	 * lookup methods compare them through intValue() or unboxing, never by reference, while C2E
	 * and getValues hand out these exact instances.
	 */
	public static final	Integer CRT_CROSS = new Integer(1);
	public static final	Integer CRT_GRID = new Integer(2);
	public static final	Integer CRT_COMPLEX = new Integer(3);
	public static final	Integer CRT_INPUT = new Integer(4);
	/**
	 * The dataset, filter, sort and argument ids have captions in getPropertyTitle but no entries
	 * in E2C, C2E or getValues. Their values pass through both converters unchanged.
	 */
	public static final int CELL_DATASET = 1102;
	public static final int CELL_FILTER = 1103;
	public static final int CELL_SORT = 1104;
	public static final int CELL_ARGS = 1105;

  public static final int CELL_COLUMNS = 1106;
  public static final int CELL_MACROS = 1107;
  /**
   * CELL_SUBREPORT has no case in getPropertyTitle, so asking for its caption yields an empty
   * string.
   */
  public static final int CELL_SUBREPORT = 1108;
  public static final int CELL_DRILLABLE = 1109;

	/**
	 * Page-size values are not in paper order: A1 to A5 are 1 to 5, B1 to B5 are 6 to 10, A0 is
	 * 11, B0 is 12, custom is 13 and the JIS sizes are 14 and 15. getValues re-sorts them as A0 to
	 * A5, B0 to B5, the JIS sizes, then custom.
	 */
	public static final int CELL_PAGE_SIZE = 1201;
	public static final	Integer CPS_A1 = new Integer(1);
	public static final	Integer CPS_A2 = new Integer(2);
	public static final	Integer CPS_A3 = new Integer(3);
	public static final	Integer CPS_A4 = new Integer(4);
	public static final	Integer CPS_A5 = new Integer(5);
	public static final	Integer CPS_B1 = new Integer(6);
	public static final	Integer CPS_B2 = new Integer(7);
	public static final	Integer CPS_B3 = new Integer(8);
	public static final	Integer CPS_B4 = new Integer(9);
	public static final	Integer CPS_B5 = new Integer(10);
	public static final	Integer CPS_A0 = new Integer(11);  
	public static final	Integer CPS_B0 = new Integer(12); 	
	public static final	Integer CPS_USERDEFINED = new Integer(13); 
	public static final	Integer CPS_B4_JIS = new Integer(14); 	
	public static final	Integer CPS_B5_JIS = new Integer(15);
	/**
	 * Orientation choices use 1 and 2. Under this id, 1 is read as landscape even though the same
	 * number means A1 under CELL_PAGE_SIZE.
	 */
	public static final int CELL_PAGE_ORIENTATION = 1202;
	public static final	Integer CPO_LANDSCAPE = new Integer(1); 
	public static final	Integer CPO_PORTRAIT = new Integer(2);
	/**
	 * The captions for the paper width, length and four margins all state millimetres, whatever
	 * CELL_SIZE_UNIT holds. That unit only names the unit for row heights and column widths.
	 */
	public static final int CELL_PAPER_WIDTH = 1203;
	public static final int CELL_PAPER_LENGTH = 1204;
	public static final int CELL_PAPER_MARGIN_LEFT = 1205;
	public static final int CELL_PAPER_MARGIN_RIGHT = 1206;
	public static final int CELL_PAPER_MARGIN_TOP = 1207;
	public static final int CELL_PAPER_MARGIN_BOTTOM = 1208;
	/**
	 * Size-unit choices 1 to 3 are converted in both directions by E2C and C2E, using unboxing
	 * comparisons in E2C.
	 */
	public static final int CELL_SIZE_UNIT = 1209;
	public static final	Integer CSU_PIXEL = new Integer(1);
	public static final	Integer CSU_MM = new Integer(2);
	public static final	Integer CSU_INCH = new Integer(3);
	/**
	 * Pager-style values share the CPS_ prefix and the numbers 1 and 2 with the page-size
	 * constants. CPS_PAPER equals CPS_A1 numerically, so only the property id tells them apart.
	 */
	public static final int CELL_PAGER_STYLE = 1210;
	public static final	Integer CPS_PAPER = new Integer(1); 
	public static final	Integer CPS_ROWS = new Integer(2); 	
	public static final int CELL_ROWS_PER_PAGE = 1211;
	/**
	 * The layout row and column counts are free numbers with no choice list. Only
	 * CELL_PRINT_LAYOUT_INDEX has enumerated values, CPLI_ROW and CPLI_COL.
	 */
	public static final	int CELL_PRINT_LAYOUT_ROW = 1212;
	public static final	int CELL_PRINT_LAYOUT_COL = 1213;
	public static final	int CELL_PRINT_LAYOUT_INDEX = 1214;
	public static final	Integer CPLI_ROW = new Integer(1); 
	public static final	Integer CPLI_COL = new Integer(2); 
	/**
	 * CHS_ALL and CHS_ONE are the two choices for header and footer printing, labelled in E2C as
	 * once per page and once per sheet of paper.
	 */
	public static final	int CELL_HEADERFOOTER_SETUP = 1215;
	public static final	Integer CHS_ALL = new Integer(1); 
	public static final	Integer CHS_ONE = new Integer(2); 

	/**
	 * NEW_INPUT_VERSION has no caption, no choice list and no conversion. getPropertyTitle returns
	 * an empty string for it, and both converters return its value untouched.
	 */
	public static final	int NEW_INPUT_VERSION = 1216;
	
	/**
	 * Scaled-print choices 1 to 3 are compared through intValue() in E2C and matched by label in
	 * C2E.
	 */
	public static final int SCALED_PRINT = 1217;
	public static final	Integer SP_NONE = new Integer(1); 
	public static final	Integer SP_WIDTH = new Integer(2); 
	public static final	Integer SP_HEIGHT = new Integer(3); 

	/**
	 * IS_BIG has a caption but no choice list, so getValues returns an empty Vector for it.
	 */
	public static final	int IS_BIG = 1218;
	
	/**
	 * Column-level ids start at 2101. CELL_WIDTH is also listed in prop_keys, and its default is
	 * DEFAULT_COL_WIDTH below.
	 */
	public static final int CELL_WIDTH = 2101;
	public static final int CELL_COL_TYPE = 2102;
	/**
	 * Column types use 0 for the header column and 10 for a normal column. Any other value makes
	 * E2C return an empty string.
	 */
	public static final	Integer CCT_TABLE_HEADER = new Integer(0);
	public static final	Integer CCT_NORMAL = new Integer(10);
	
	public static final int CELL_PAGE_BREAK_COL = 2103;
	
	/**
	 * Row-level ids start at 3101. CELL_HEIGHT's default is DEFAULT_ROW_HEIGHT below.
	 */
	public static final int CELL_HEIGHT = 3101;
	public static final int CELL_PAGE_BREAK_ROW = 3102;
	public static final int CELL_ROW_TYPE = 3103;
	/**
	 * Row types run 0 to 4 for title, table header, table footer, page header and page footer,
	 * with 10 for data rows. CRT_TABLE_HEADER is 1, the same number as the report type CRT_CROSS,
	 * so the id decides which label E2C picks.
	 */
	public static final	Integer CRT_TITLE = new Integer(0); 
	public static final	Integer CRT_TABLE_HEADER = new Integer(1);
	public static final	Integer CRT_TABLE_FOOTER = new Integer(2); 
	public static final	Integer CRT_PAGE_HEADER = new Integer(3); 
	public static final	Integer CRT_PAGE_FOOTER = new Integer(4); 
	public static final	Integer CRT_NORMAL = new Integer(10); 
	public static final int CELL_HIDE_WHILE_FOLD = 3104;
	
	/**
	 * Data-type choices 1 to 7 are kept in this order by getValues, and E2C and C2E map all seven
	 * both ways.
	 */
	public static final int CELL_DATA_TYPE = 4101;
	public static final	Integer CDT_TEXT = new Integer(1);
	public static final	Integer CDT_PIC_FILE = new Integer(2); 
	public static final	Integer CDT_PIC_DB = new Integer(3); 
	public static final	Integer CDT_GRAPH = new Integer(4); 
	public static final	Integer CDT_SUBREPORT = new Integer(5); 
	public static final	Integer CDT_BLANK = new Integer(6); 
	public static final	Integer CDT_HTML = new Integer(7);
	
	/**
	 * CELL_DATA_VALUE appears in prop_keys, searchValueKeys and searchExpKeys. It is the only id
	 * besides CELL_DISP_VALUE that appears in all three arrays.
	 */
	public static final	int CELL_DATA_VALUE = 4102; 
	
	/**
	 * CELL_MERGE has a caption but is not in prop_keys or either search array.
	 */
	public static final int CELL_MERGE = 4103;
	public static final int CELL_DISP_STYLE = 4104;
	public static final int CELL_DISP_VALUE = 4105;
	public static final int CELL_VISIBLE = 4106;
	public static final int CELL_WORDWRAP = 4107;
	public static final int CELL_ALLOCATE_RIGHT = 4108;
	/**
	 * Adjust-size choices are 1 (grow the cell to fit its content) and 2 (shrink the content to
	 * fit the design size), going by their E2C labels.
	 */
	public static final int CELL_ADJUST_SIZE = 4109;
	public static final	Integer CAS_EXTEND = new Integer(1);
	public static final	Integer CAS_SHRINK = new Integer(2);
	/**
	 * CELL_VIRTUAL_PRINTER has a caption but no choice list and is not in prop_keys.
	 */
	public static final int CELL_VIRTUAL_PRINTER = 4110;
	public static final int CELL_HIDE_ROW = 4111;
	/**
	 * Horizontal alignment choices 1 to 3. For example, E2C(CELL_ALIGN, Integer 2) returns "中对齐",
	 * and C2E(CELL_ALIGN, "中对齐") returns the CA_CENTER instance.
	 */
	public static final int CELL_ALIGN = 4201;
	public static final	Integer CA_LEFT = new Integer(1); 
	public static final	Integer CA_CENTER = new Integer(2); 	
	public static final	Integer CA_RIGHT = new Integer(3); 	
	/**
	 * Vertical alignment uses the same numbers 1 to 3 as horizontal alignment. The labels differ,
	 * so E2C needs the correct id.
	 */
	public static final int CELL_VALIGN = 4202;
	public static final	Integer CVA_TOP = new Integer(1); 
	public static final	Integer CVA_MIDDLE = new Integer(2); 	
	public static final	Integer CVA_BOTTOM = new Integer(3); 	
	public static final int CELL_INDENT = 4203;
	/**
	 * Text properties (4301 to 4306) take free values such as a face name, a size or a colour.
	 * None has a case in E2C or C2E.
	 */
	public static final int CELL_TEXT_FACE = 4301;
	public static final int CELL_TEXT_SIZE = 4302;
	public static final int CELL_TEXT_COLOR = 4303;
	public static final int CELL_TEXT_BOLD = 4304;
	public static final int CELL_TEXT_ITALIC = 4305;
	public static final int CELL_TEXT_UNDERLINE = 4306;
	/**
	 * These border-style values are shared by all four CELL_*_BORDER_STYLE ids, which E2C, C2E and
	 * getValues handle with one grouped case. CBS_NOTMODIFIED (10) has no label, so E2C turns it
	 * into an empty string, and getValues never lists it.
	 */
	public static final	Integer	CBS_NONE = new Integer(1);
	public static final	Integer CBS_DOTTED = new Integer(2);
	public static final	Integer CBS_DASHED = new Integer(3);
	public static final	Integer CBS_SOLID = new Integer(4);
	public static final	Integer CBS_DOUBLE = new Integer(5);
	public static final	Integer CBS_NOTMODIFIED = new Integer(10);
	/**
	 * Each border side has three consecutive ids for style, width and colour, from left 4401 to
	 * 4403 through bottom 4410 to 4412. Only the style ids have enumerated choices.
	 */
	public static final int CELL_LEFT_BORDER_STYLE = 4401;
	public static final int CELL_LEFT_BORDER_WIDTH = 4402;
	public static final int CELL_LEFT_BORDER_COLOR = 4403;
	public static final int CELL_RIGHT_BORDER_STYLE = 4404;
	public static final int CELL_RIGHT_BORDER_WIDTH = 4405;
	public static final int CELL_RIGHT_BORDER_COLOR = 4406;
	public static final int CELL_TOP_BORDER_STYLE = 4407;
	public static final int CELL_TOP_BORDER_WIDTH = 4408;
	public static final int CELL_TOP_BORDER_COLOR = 4409;
	public static final int CELL_BOTTOM_BORDER_STYLE = 4410;
	public static final int CELL_BOTTOM_BORDER_WIDTH = 4411;
	public static final int CELL_BOTTOM_BORDER_COLOR = 4412;
	public static final int CELL_BACK_COLOR = 4413;
	/**
	 * Diagonal-line choices 1 to 6. From 2 upward their E2C labels carry the line widths 0.75,
	 * 1.0, 1.5, 2.0 and 3.0, and C2E matches those exact strings, so "线宽1" does not map back to
	 * CLL_100_LINE.
	 */
	public static final int CELL_LEAN_LINE = 4414;
	public static final	Integer CLL_NONE = new Integer(1);
	public static final	Integer CLL_075_LINE = new Integer(2);
	public static final	Integer CLL_100_LINE = new Integer(3);
	public static final	Integer CLL_150_LINE = new Integer(4);
	public static final	Integer CLL_200_LINE = new Integer(5);
	public static final	Integer CLL_300_LINE = new Integer(6);
	public static final int CELL_LEAN_LINE_COLOR = 4415;
	/**
	 * Extension-direction values start at 0, unlike most groups. getValues lists CEX_DEFAULT (3)
	 * first, then 0, 2 and 1, and leaves out CEX_COL_HORIZONTAL (4). E2C and C2E still convert 4
	 * to and from its label.
	 */
	public static final int CELL_EXTENSIBLE = 4501;
	public static final	Integer CEX_NONE = new Integer(0);
	public static final	Integer CEX_VERTICAL = new Integer(1);
	public static final	Integer CEX_HORIZONTAL = new Integer(2);
	public static final	Integer CEX_DEFAULT = new Integer(3);
	public static final	Integer CEX_COL_HORIZONTAL = new Integer(4);
	
	/**
	 * The left and top head ids are in searchValueKeys but not in prop_keys, and getPropertyTitle
	 * gives each a caption.
	 */
	public static final	int CELL_LEFT_HEAD = 4502;
	public static final	int CELL_TOP_HEAD = 4503;
	/**
	 * Both page-break behaviour ids have captions only; they have no choice lists and no
	 * conversions.
	 */
	public static final	int REPEAT_WHILE_PAGEBREAK = 4601;
	public static final	int MERGE_CELL_PAGEBREAK = 4602;
	/**
	 * Link ids: the link itself, the variable name, then the target window at 4703.
	 * CELL_HIDEROWS_WHILE_FOLD (4704) is listed in prop_keys but has no caption case, so it gets
	 * an empty title.
	 */
	public static final int CELL_HTML_LINK = 4701;
	public static final int CELL_WEBREF_VAR = 4702;
	public static final int CELL_HTML_LINK_TARGET = 4703;
	public static final int CELL_HIDEROWS_WHILE_FOLD = 4704;
	
	/**
	 * Input ids 4801 to 4810. Only the edit style (4805) and the input data type (4810) have
	 * enumerated choices.
	 */
	public static final int CELL_UPDATE = 4801;
	public static final int CELL_UPDATE_REF = 4802;
	public static final int CELL_VALIDITY = 4803;
	public static final int CELL_WRITABLE = 4804;
	public static final int CELL_EDITSTYLE = 4805;
	/**
	 * Edit-style values run 1 to 8. getValues offers seven of them, in the order edit box, list
	 * box, data window, check box, calendar, tree, upload, and it does not list CES_RADIO (5).
	 */
	public static final	Integer CES_EDITBOX = new Integer(1);  
	public static final	Integer CES_LISTBOX = new Integer(2); 
	public static final	Integer CES_DATAWIN = new Integer(3); 
	public static final	Integer CES_CHECKBOX = new Integer(4); 
	public static final	Integer CES_RADIO = new Integer(5); 
	public static final	Integer CES_CALENDAR = new Integer(6); 
	public static final	Integer CES_UPLOAD = new Integer(7); 
	public static final	Integer CES_TREE = new Integer(8); 
	public static final int CELL_EDITCONFIG = 4806;
	public static final int CELL_AUTOCALC = 4807;
	public static final int CELL_VALIDITY_REF = 4808;
	public static final int CELL_AUTOCALC_REF = 4809;
	/**
	 * Input data types 1 to 6. getValues places CIDT_INT (6) second, right after text, while E2C
	 * and C2E check the values in numeric order.
	 */
	public static final int CELL_INPUT_DATATYPE = 4810;
	public static final	Integer CIDT_TEXT = new Integer(1); 
	public static final	Integer CIDT_NUMERIC = new Integer(2); 
	public static final	Integer CIDT_DATE = new Integer(3); 
	public static final	Integer CIDT_DIGITAL = new Integer(4); 
	public static final	Integer CIDT_EMAIL = new Integer(5); 
	public static final	Integer CIDT_INT = new Integer(6); 
	
	public static final int CELL_TOP_REF = 0;
	public static final int CELL_LEFT_REF = 1;
	
	
	public static final int PROPERTY_COUNT = 15;
	
	/**
	 * getRGB packs the colour as an ARGB int, so white is 0xFFFFFFFF (-1) and black is 0xFF000000
	 * (-16777216). Colour properties compared with these Integers must use the same packed form.
	 */
	public static final Integer COLOR_WHITE = new Integer(Color.white.getRGB());
	public static final Integer COLOR_BLACK = new Integer(Color.black.getRGB());
	/**
	 * The default text face is given by its Chinese font name, not by a logical Java font name.
	 */
	public static final String DEFAULT_FONT_NAME = "宋体";
	public static final Integer DEFAULT_FONT_SIZE = new Integer(12);
	/**
	 * The default border width of 0.75 matches the smallest non-empty diagonal line width,
	 * CLL_075_LINE. Row height 20.0 and column width 72.0 are stored as Float, and the default
	 * indent of 0 as Integer.
	 */
	public static final Float DEFAULT_BORDER_WIDTH = new Float(0.75);
	public static final Integer DEFAULT_INDENT = new Integer(0);
	public static final Float DEFAULT_ROW_HEIGHT = new Float(20.0);
	public static final Float DEFAULT_COL_WIDTH = new Float(72.0);
	
    /**
     * A flat list of the ids found in prop_keys. It mixes cell, row, column and print ids, and
     * lists the alignment, border and text ids first, roughly alphabetically by constant name.
     * Later ids appended at the end follow no order, so any lookup must scan it rather than
     * binary-search it.
     */
    public static final int[] prop_keys = {
		CellPropertyDefine.CELL_ALIGN,
		CellPropertyDefine.CELL_ALLOCATE_RIGHT,
		CellPropertyDefine.CELL_BACK_COLOR,
		CellPropertyDefine.CELL_BOTTOM_BORDER_COLOR,
		CellPropertyDefine.CELL_BOTTOM_BORDER_STYLE,
		CellPropertyDefine.CELL_BOTTOM_BORDER_WIDTH,
		CellPropertyDefine.CELL_COL_TYPE,
		CellPropertyDefine.CELL_DATA_TYPE,
		CellPropertyDefine.CELL_DATA_VALUE,
		CellPropertyDefine.CELL_DISP_STYLE,
		CellPropertyDefine.CELL_DISP_VALUE,
		CellPropertyDefine.CELL_HEIGHT,
		CellPropertyDefine.CELL_HTML_LINK,
		CellPropertyDefine.CELL_HTML_LINK_TARGET,
		CellPropertyDefine.CELL_INDENT,
		CellPropertyDefine.CELL_LEFT_BORDER_COLOR,
		CellPropertyDefine.CELL_LEFT_BORDER_STYLE,
		CellPropertyDefine.CELL_LEFT_BORDER_WIDTH,
		CellPropertyDefine.CELL_RIGHT_BORDER_COLOR,
		CellPropertyDefine.CELL_RIGHT_BORDER_STYLE,
		CellPropertyDefine.CELL_RIGHT_BORDER_WIDTH,
		CellPropertyDefine.CELL_ROW_TYPE,
		CellPropertyDefine.CELL_TEXT_BOLD,
		CellPropertyDefine.CELL_TEXT_COLOR,
		CellPropertyDefine.CELL_TEXT_FACE,
		CellPropertyDefine.CELL_TEXT_ITALIC,
		CellPropertyDefine.CELL_TEXT_SIZE,
		CellPropertyDefine.CELL_TEXT_UNDERLINE,
		CellPropertyDefine.CELL_TOP_BORDER_COLOR,
		CellPropertyDefine.CELL_TOP_BORDER_STYLE,
		CellPropertyDefine.CELL_TOP_BORDER_WIDTH,
		
		CellPropertyDefine.CELL_LEAN_LINE,
		CellPropertyDefine.CELL_LEAN_LINE_COLOR,
		
		CellPropertyDefine.CELL_VALIGN,
		CellPropertyDefine.CELL_VISIBLE,
		CellPropertyDefine.CELL_HIDE_ROW,
		CellPropertyDefine.CELL_WEBREF_VAR,
		CellPropertyDefine.CELL_WIDTH,
		CellPropertyDefine.CELL_WORDWRAP,
		CellPropertyDefine.CELL_SIZE_UNIT,
		CellPropertyDefine.CELL_PAGER_STYLE,
		CellPropertyDefine.CELL_ROWS_PER_PAGE,
		CellPropertyDefine.CELL_PRINT_LAYOUT_ROW,
		CellPropertyDefine.CELL_PRINT_LAYOUT_COL,
		CellPropertyDefine.CELL_PRINT_LAYOUT_INDEX,
		CellPropertyDefine.CELL_HEADERFOOTER_SETUP,
		CellPropertyDefine.CELL_ADJUST_SIZE,
		CellPropertyDefine.CELL_PAGE_BREAK_ROW,
		CellPropertyDefine.CELL_PAGE_BREAK_COL,
		CellPropertyDefine.CELL_UPDATE,
		CellPropertyDefine.CELL_UPDATE_REF,
		CellPropertyDefine.CELL_VALIDITY,
		CellPropertyDefine.CELL_WRITABLE,
		CellPropertyDefine.CELL_EDITSTYLE,
		CellPropertyDefine.CELL_VALIDITY_REF,
		CellPropertyDefine.CELL_AUTOCALC_REF,
		CellPropertyDefine.CELL_AUTOCALC,
    
    CellPropertyDefine.CELL_DRILLABLE,
    CellPropertyDefine.CELL_HIDE_WHILE_FOLD,
    CellPropertyDefine.CELL_HIDEROWS_WHILE_FOLD,
	};

	
	/**
	 * A subset of ids whose values are text, such as data and display values, links, reference
	 * variables, head cells and input expressions. Unlike prop_keys, it also holds CELL_LEFT_HEAD
	 * and CELL_TOP_HEAD.
	 */
	public static final int[] searchValueKeys = new int[]
	{
		CellPropertyDefine.CELL_DATA_VALUE,
		CellPropertyDefine.CELL_DISP_STYLE,
		CellPropertyDefine.CELL_DISP_VALUE,
		CellPropertyDefine.CELL_HTML_LINK,
		CellPropertyDefine.CELL_HTML_LINK_TARGET,
		CellPropertyDefine.CELL_WEBREF_VAR, 		
		CellPropertyDefine.CELL_LEFT_HEAD, 		
		CellPropertyDefine.CELL_TOP_HEAD,

		CellPropertyDefine.CELL_UPDATE,
		CellPropertyDefine.CELL_VALIDITY,
		CellPropertyDefine.CELL_AUTOCALC,
    
	};
	
	/**
	 * The five ids listed here: background colour, data value, display value, text colour and
	 * visibility.
	 */
	public static final int[] searchExpKeys = new int[]
	{
		CellPropertyDefine.CELL_BACK_COLOR,
		CellPropertyDefine.CELL_DATA_VALUE,
		CellPropertyDefine.CELL_DISP_VALUE,
		CellPropertyDefine.CELL_TEXT_COLOR,
		CellPropertyDefine.CELL_VISIBLE,
	};
	
	/**
	 * Maps a property id to its Chinese caption through one switch. Ids with no case, such as
	 * CELL_SUBREPORT, NEW_INPUT_VERSION or any unknown number, fall to the default and yield an
	 * empty string, never null.
	 */
	public static String getPropertyTitle(int id)
	{
		String sT;
		switch(id) {
			case 	CELL_ALIGN:
				// Each case assigns sT and breaks. The local is always assigned before the return,
				// because the default branch also assigns it.
				sT = "水平对齐";
				break;
			case 	CELL_ALLOCATE_RIGHT:
				sT =  "相对表右边位置固定";
				break;
			case 		CELL_BACK_COLOR:
				sT =  "背景色";
				break;
			case 		CELL_BOTTOM_BORDER_COLOR:
				sT =  "下边框颜色";
				break;
			case 		CELL_BOTTOM_BORDER_STYLE:
				sT =  "下边框线型";
				break;
			case 		CELL_BOTTOM_BORDER_WIDTH:
				sT =  "下边框宽度";
				break;
			case 		CELL_COL_TYPE:
				sT =  "列类型";
				break;
			case 		CELL_DATA_TYPE:
				sT =  "数据类型";
				break;
			case 		CELL_DATA_VALUE:
				sT =  "数据值";
				break;
			case 		CELL_MERGE:
				sT =  "合并属性";
				break;
			case 		CELL_DISP_STYLE:
				sT =  "显示格式";
				break;

			case 		CELL_DISP_VALUE:
				sT =  "显示值";
				break;
			case 		CELL_HEIGHT:
				sT =  "单元格高";
				break;
			case 		CELL_HTML_LINK:
				sT =  "超链接";
				break;
			case 		CELL_HTML_LINK_TARGET:
				sT =  "超链接目标窗口";
				break;
			case 		CELL_INDENT:
				sT =  "缩进";
				break;

			case 		CELL_LEFT_BORDER_COLOR:
				sT =  "左边框颜色";
				break;
			case 		CELL_LEFT_BORDER_STYLE:
				sT =  "左边框线型";
				break;
			case 		CELL_LEFT_BORDER_WIDTH:
				sT =  "左边框宽度";
				break;
			case 		CELL_RIGHT_BORDER_COLOR:
				sT =  "右边框颜色";
				break;

			case 		CELL_RIGHT_BORDER_STYLE:
				sT =  "右边框线型";
				break;

			case 		CELL_RIGHT_BORDER_WIDTH:
				sT =  "右边框宽度";
				break;
			case 		CELL_ROW_TYPE:
				sT =  "行类型";
				break;
			case 		CELL_TEXT_BOLD:
				sT =  "粗体";
				break;

			case 		CELL_TEXT_COLOR:
				sT =  "前景色";
				break;
			case 		CELL_TEXT_FACE:
				sT =  "字体";
				break;
			case 		CELL_TEXT_ITALIC:
				sT =  "斜体";
				break;
			case 		CELL_TEXT_SIZE:
				sT =  "字大小";
				break;

			case 		CELL_TEXT_UNDERLINE:
				sT =  "下划线";
				break;
			case 		CELL_TOP_BORDER_COLOR:
				sT =  "上边框颜色";
				break;
			case 		CELL_TOP_BORDER_STYLE:
				sT =  "上边框线型";
				break;
			case 		CELL_TOP_BORDER_WIDTH:
				sT =  "上边框宽度";
				break;
			case 		CELL_LEAN_LINE:
				sT =  "单元格斜线";
				break;
			case 		CELL_LEAN_LINE_COLOR:
				sT =  "单元格斜线颜色";
				break;
			case 		CELL_VALIGN:
				sT =  "垂直对齐";
				break;
			case 		CELL_VISIBLE:
				sT =  "是否可见";
				break;
			case 		CELL_HIDE_ROW:
				sT =  "是否隐藏本行";
				break;
			case 		CELL_VIRTUAL_PRINTER:
				sT =  "虚拟打印机名";
				break;
			case CELL_WEBREF_VAR:
				sT =  "参数名/JSP引用变量名";
				break;
			case CELL_WIDTH:
				sT =  "单元格宽";
				break;	
			case CELL_WORDWRAP:
				sT =  "自动换行";
				break;	
			case CELL_EXTENSIBLE:
				sT =  "扩展方向";
				break;
			case CELL_LEFT_HEAD:
				sT =  "左主格";
				break;
			case CELL_TOP_HEAD:
				sT =  "上主格";
				break;
			case REPEAT_WHILE_PAGEBREAK:
				sT =  "分页断开时值重复显示";
				break;
			case MERGE_CELL_PAGEBREAK:
				sT =  "合并格可分两页显示";
				break;
			
			case CELL_PAGE_SIZE:
				sT =  "纸张尺寸";
				break;
			case CELL_PAGE_ORIENTATION:
				sT =  "纸张方向";
				break;
			case CELL_PAPER_WIDTH:
				// The custom paper size and the margin captions state millimetres as part of the
				// caption text itself.
				sT =  "自定义纸张宽(mm)";
				break;
			case CELL_PAPER_LENGTH:
				sT =  "自定义纸张高(mm)";
				break;
			case CELL_PAPER_MARGIN_LEFT:
				sT =  "左边距(mm)";
				break;
			case CELL_PAPER_MARGIN_RIGHT:
				sT =  "右边距(mm)";
				break;
			case CELL_PAPER_MARGIN_TOP:
				sT =  "上边距(mm)";
				break;
			case CELL_PAPER_MARGIN_BOTTOM:
				sT =  "下边距(mm)";
				break;
			case CELL_SIZE_UNIT:
				sT =  "行高列宽单位";
				break;
			
			case CELL_PAGER_STYLE:
				sT =  "报表分页方式";
				break;
			case CELL_ROWS_PER_PAGE:
				sT =  "每页显示数据行数";
				break;
			case CELL_PRINT_LAYOUT_ROW:
				sT =  "打印布局行数";
				break;
			case CELL_PRINT_LAYOUT_COL:
				sT =  "打印布局列数";
				break;
			case CELL_PRINT_LAYOUT_INDEX:
				sT =  "打印布局顺序";
				break;
	 	// The indentation of these three cases differs, but they are ordinary cases of the same
	 	// switch and break the same way.
	 	case 	CELL_HEADERFOOTER_SETUP:
	 		sT = "页眉页脚打印设置";
				break;		
		case SCALED_PRINT:
			sT = "缩放打印";
				break;			
		case IS_BIG:
			sT = "是否大报表";
				break;
			case 	CELL_ADJUST_SIZE:
				sT =  "尺寸调整";
				break;		
			case CELL_PAGE_BREAK_ROW:
				sT =  "行后分页";
				break;	
			case 	CELL_PAGE_BREAK_COL:
				sT =  "列后分页";
				break;		
			
			case 	CELL_UPDATE:
				sT =  "更新设置";
				break;		
			case 	CELL_UPDATE_REF:
				sT =  "更新设置引用";
				break;		
			case 	CELL_VALIDITY:
				sT =  "数据有效性";
				break;		
			case 	CELL_WRITABLE:
				sT =  "是否可写";
				break;		
			case 	CELL_EDITSTYLE:
				sT =  "编辑方式";
				break;		
			case 	CELL_EDITCONFIG:
				sT =  "编辑方式配置";
				break;
			case 	CELL_VALIDITY_REF:
				sT =  "数据有效性引用";
				break;		
			case 	CELL_AUTOCALC_REF:
				sT =  "填写时计算表达式引用";
				break;		
			case 	CELL_AUTOCALC:
				sT =  "填写时计算表达式";
				break;		
			case 	CELL_REPORT_TYPE:
				sT =  "报表类型";
				break;		
			case 	CELL_FILTER:
				sT =  "过滤条件";
				break;		
			case 	CELL_DATASET:
				sT =  "数据集";
				break;		
			case 	CELL_SORT:
				sT =  "排序";
				break;		
			case 	CELL_ARGS:
				sT =  "报表参数";
				break;
			case    CELL_MACROS:
				sT =  "宏";
				break;
			case    CELL_COLUMNS:
				sT =  "分栏数";
				break;
      // The drillable and hide-while-fold captions sit among the input and report cases. Case
      // order does not matter because every id is distinct.
      case     CELL_DRILLABLE:
            sT = "是否可伸缩";
          break;
      case 	CELL_HIDE_WHILE_FOLD:
				sT =  "主格收缩时是否隐藏";
				break;
			case CELL_INPUT_DATATYPE:
				sT =  "填报数据类型";
				break;		

			// An empty caption here lets callers tell that an id has no title, without needing a
			// null check.
			default: 
				sT = "";
		}
		return sT;
	}
	
	/**
	 * Converts a stored Integer choice into its Chinese label for the given property. A value of
	 * any other type, including null, is returned unchanged. An Integer under a known enumerated
	 * id but outside its choices becomes an empty string. An Integer under an id with no case,
	 * such as CELL_TEXT_SIZE, comes back unchanged.
	 */
	public static Object E2C(int iPropId, Object vValue) 
	{
		Object ret = vValue;
		// instanceof is false for null, so null returns at once and is never unboxed.
		if ( !(vValue instanceof Integer) ) {
			return ret;
		}
		int iValue = ((Integer)vValue).intValue();
		// The id decides which table applies. For example, Integer 1 gives "交叉报表" under
		// CELL_REPORT_TYPE, "A1" under CELL_PAGE_SIZE and "表头区" under CELL_ROW_TYPE.
		switch (iPropId) {
		case CELL_REPORT_TYPE:
			// Report-type values 1 to 4 each have a label; 0 or 5, for example, yields an empty
			// string.
			if(iValue == CRT_GRID.intValue()) {
				ret =  "普通报表";
			} else  if(iValue == CRT_CROSS.intValue()) {
				ret =  "交叉报表";
			} else  if(iValue == CRT_COMPLEX.intValue()) {
				ret =  "复合报表";
			} else  if(iValue == CRT_INPUT.intValue()) {
				ret =  "填报报表";
			} else { 
				ret =  "";
			}			
			break;		
			
		case CELL_PAGE_SIZE:			
			// Page sizes are matched by value, so A0's value of 11 is found no matter where its
			// check sits in the chain.
			if(iValue == CPS_A0.intValue()) {
				ret =  "A0";
			} else if(iValue == CPS_A1.intValue()) {
				ret =  "A1";
			} else if(iValue == CPS_A2.intValue()) {
				ret =  "A2";
			} else if(iValue == CPS_A3.intValue()) {
				ret =  "A3";
			} else if(iValue == CPS_A4.intValue()) {
				ret =  "A4";
			} else if(iValue == CPS_A5.intValue()) {
				ret =  "A5";
			} else if(iValue == CPS_B0.intValue()) {
				ret =  "B0";
			} else if(iValue == CPS_B1.intValue()) {
				ret =  "B1";
			} else if(iValue == CPS_B2.intValue()) {
				ret =  "B2";
			} else if(iValue == CPS_B3.intValue()) {
				ret =  "B3";
			} else if(iValue == CPS_B4.intValue()) {
				ret =  "B4";
			} else if(iValue == CPS_B5.intValue()) {
				ret =  "B5";
			} else if(iValue == CPS_B4_JIS.intValue()) {
				ret =  "B4(JIS)";
			} else if(iValue == CPS_B5_JIS.intValue()) {
				ret =  "B5(JIS)";
			} else if(iValue == CPS_USERDEFINED.intValue()) {
				ret =  "自定义";
			} else { 
				ret =  "";
			}			
			break;		
		case CELL_PAGE_ORIENTATION:
			if(iValue == CPO_LANDSCAPE.intValue()) {
				ret =  "横向";
			} else if(iValue == CPO_PORTRAIT.intValue()) {
				ret =  "竖向";
			} else { 
				ret =  "";
			}			
			break;		

		case CELL_DATA_TYPE:
			if(iValue == CDT_TEXT.intValue()) {
				ret =  "普通文本";
			} else if(iValue == CDT_PIC_FILE.intValue()) {
				ret =  "图片文件";
			} else if(iValue == CDT_PIC_DB.intValue()) {
				ret =  "图片字段";
			} else if(iValue == CDT_GRAPH.intValue()) {
				ret =  "统计图";
			} else if(iValue == CDT_SUBREPORT.intValue()) {
				ret =  "子报表";
			} else if(iValue == CDT_BLANK.intValue()) {
				ret =  "空白单元格";
			} else if(iValue == CDT_HTML.intValue()) {
				ret =  "HTML文本";
			} else { 
				ret =  "";
			}			
			break;		

		case CELL_COL_TYPE:
			if(iValue == CCT_NORMAL.intValue()) {
				ret =  "常规列";
			} else if(iValue == CCT_TABLE_HEADER.intValue()) {
				ret =  "表头列";
			} else { 
				ret =  "";
			}			
			break;		
		case CELL_ROW_TYPE:
			if(iValue == CRT_NORMAL.intValue()) {
				ret =  "数据区";
			} else if(iValue == CRT_PAGE_FOOTER.intValue()) {
				ret =  "页脚区";
			} else if(iValue == CRT_PAGE_HEADER.intValue()) {
				ret =  "页眉区";
			} else if(iValue == CRT_TABLE_FOOTER.intValue()) {
				ret =  "表尾区";
			} else if(iValue == CRT_TABLE_HEADER.intValue()) {
				ret =  "表头区";
			} else if(iValue == CRT_TITLE.intValue()) {
				ret =  "标题区";
			} else { 
				ret =  "";
			}			
			break;		
		// The four border-style ids share one label table. A style of 4 gives "实线" whichever side
		// asks.
		case CELL_TOP_BORDER_STYLE:
		case CELL_LEFT_BORDER_STYLE:
		case CELL_RIGHT_BORDER_STYLE:
		case CELL_BOTTOM_BORDER_STYLE:
			if(iValue == CBS_NONE.intValue()) {
				ret =  "无线";
			} else if(iValue == CBS_SOLID.intValue()) {
				ret =  "实线";
			} else if(iValue == CBS_DASHED.intValue()) {
				ret =  "虚线";
			} else if(iValue == CBS_DOTTED.intValue()) {
				// CBS_DOTTED (2) maps to "点划线", and C2E maps that same string back to CBS_DOTTED,
				// so the pair round-trips.
				ret =  "点划线";
			} else if(iValue == CBS_DOUBLE.intValue()) {
				ret =  "双线";
			} else { 
				ret =  "";
			}			
			break;		
		case CELL_ALIGN:
			if(iValue == CA_LEFT.intValue()) {
				ret =  "左对齐";
			} else if(iValue == CA_CENTER.intValue()) {
				ret =  "中对齐";
			} else if(iValue == CA_RIGHT.intValue()) {
				ret =  "右对齐";
			} else { 
				ret =  "";
			}			
			break;		

		case CELL_VALIGN:
			if(iValue == CVA_TOP.intValue()) {
				ret =  "靠上";
			} else if(iValue == CVA_MIDDLE.intValue()) {
				ret =  "居中";
			} else if(iValue == CVA_BOTTOM.intValue()) {
				ret =  "靠下";
			} else { 
				ret =  "";
			}			
			break;		
		case CELL_EXTENSIBLE:
			if(iValue == CEX_NONE.intValue()) {
				ret =  "不可扩展";
			} else if(iValue == CEX_HORIZONTAL.intValue()) {
				ret =  "横向扩展";
			} else if(iValue == CEX_VERTICAL.intValue()) {
				ret =  "纵向扩展";
			} else if(iValue == CEX_DEFAULT.intValue()) {
				ret =  "默认";
			} else if(iValue == CEX_COL_HORIZONTAL.intValue()) {
				ret =  "同列横向扩展";
			} else { 
				ret =  "";
			}			
			break;		
		case CELL_EDITSTYLE:
			// Comparing the int with an Integer constant unboxes the constant, so this is a
			// numeric comparison, just like the intValue() calls in the other cases.
			if(iValue == CES_EDITBOX) {
				ret =  "编辑框";
			} else if(iValue == CES_LISTBOX) {
				ret =  "下拉列表框";
			} else if(iValue == CES_DATAWIN) {
				ret =  "下拉数据窗口";
			} else if(iValue == CES_CHECKBOX) {
				ret =  "复选框";
			} else if(iValue == CES_RADIO) {
				ret =  "单选框";
			} else if(iValue == CES_CALENDAR) {
				ret =  "下拉日历";
			} else if(iValue == CES_UPLOAD) {
				ret =  "上载文件";
			} else if(iValue == CES_TREE){
				ret = "下拉树";
			} else {
				ret = "";
			}
			break;	
		case CELL_SIZE_UNIT:	
			// The unboxing comparison works here too; 2 yields "毫米".
			if(iValue == CSU_PIXEL) {
				ret =  "象素";
			} else if(iValue == CSU_MM) {
				ret =  "毫米";
			} else if(iValue == CSU_INCH) {
				ret =  "英寸";
			} else {
				ret = "";
			}
			break;	
		case CELL_PAGER_STYLE:
			if (iValue == CPS_PAPER) {
				ret = "按纸张尺寸分页";
			} else if(iValue == CPS_ROWS) {
				ret = "按数据行数分页";
			} else {
				ret = "";
			}
			break;
		case CELL_PRINT_LAYOUT_INDEX:
			if (iValue == CPLI_COL) {
				ret = "先列后行";
			} else if(iValue == CPLI_ROW) {
				ret = "先行后列";
			} else {
				ret = "";
			}
			break;
		case CELL_HEADERFOOTER_SETUP:
			if (iValue == CHS_ALL) {
				ret = "每页都打";
			} else if(iValue == CHS_ONE) {
				ret = "每打印纸一次";
			} else {
				ret = "";
			}
			break;
		case CELL_ADJUST_SIZE:
			if (iValue == CAS_EXTEND) {
				ret = "按单元格内容扩大";
			} else if(iValue == CAS_SHRINK) {
				ret = "按设计尺寸缩小内容";
			} else {
				ret = "";
			}
			break;
		case SCALED_PRINT:
			if (iValue == SP_NONE.intValue()) {
				ret = "不缩放";
			} else if (iValue == SP_WIDTH.intValue()) {
				ret = "按报表宽度";
			} else if (iValue == SP_HEIGHT.intValue()) {
				ret = "按报表高度";
			} else {
				ret = "";
			}
			break;	
		// The lean-line labels must match C2E's strings exactly, or a label from getValues will
		// not convert back.
		case CELL_LEAN_LINE :
				if (iValue == CLL_NONE.intValue()) {
					ret = "无";
				} else if (iValue == CLL_075_LINE.intValue()) {
					ret = "线宽0.75";
				} else if (iValue == CLL_100_LINE.intValue()) {
					ret = "线宽1.0";
				} else if (iValue == CLL_150_LINE.intValue()) {
					ret = "线宽1.5";
				} else if (iValue == CLL_200_LINE.intValue()) {
					ret = "线宽2.0";
				} else if (iValue == CLL_300_LINE.intValue()) {
					ret = "线宽3.0";
				} else {
					ret = "";
				}			
			break;
		case CELL_INPUT_DATATYPE:
			if(iValue == CIDT_TEXT.intValue()) {
				ret =  "字符串";
			} else if(iValue == CIDT_NUMERIC.intValue()) {
				ret =  "数值型";
			} else if(iValue == CIDT_DATE.intValue()) {
				ret =  "日期型";
			} else if(iValue == CIDT_DIGITAL.intValue()) {
				ret =  "数字串";
			} else if(iValue == CIDT_EMAIL.intValue()) {
				ret =  "Email地址";
			} else if(iValue == CIDT_INT.intValue()) {
				ret =  "整数型";
			} else { 
				ret =  "";
			}			
			break;		
		// Ids without an enumerated table keep ret as the original Integer, so free numeric
		// properties pass through unchanged.
		default:
			break;
		}		
		
		
		return ret;
	}
	
	/**
	 * Reverses E2C: it matches a Chinese label by exact, case-sensitive equals and returns the
	 * shared Integer constant. A non-String value, including null, comes back as given, and an
	 * unknown label also comes back as the same String. The result may therefore still be a
	 * String, and callers must check its type.
	 */
	public static Object C2E(int iPropId, Object vValue) 
	{
		Object ret = vValue;
		// Already-numeric values skip the lookup, so calling C2E on a value that is already stored
		// as an Integer does not change it.
		if ( !(vValue instanceof String) ) {
			return ret;
		}
		String iValue = ((String)vValue);
		switch (iPropId) {
			// Each label here is the exact string E2C produces for the matching constant. Changing
			// one side without the other breaks the round trip.
			case CELL_REPORT_TYPE:
				if(iValue.equals("普通报表")) {
					ret =  CRT_GRID;
				} else if(iValue.equals("交叉报表")) {
					ret =  CRT_CROSS;
				} else if(iValue.equals("复合报表")) {
					ret =  CRT_COMPLEX;
				} else if(iValue.equals("填报报表")) {
					ret =  CRT_INPUT;
				} else { 
					// On no match the input is kept, not replaced by null or an empty string. This
					// differs from E2C, which returns an empty string for an unknown value.
					ret =  vValue;
				}			
				break;		

			case CELL_PAGE_SIZE:
				// A page size such as "A4" gives CPS_A4, the Integer 4. "a4" does not match and
				// comes back as the string "a4".
				if(iValue.equals("A0")) {
					ret =  CPS_A0;
				} else if(iValue.equals("A1")) {
					ret =  CPS_A1;
				} else if(iValue.equals("A2")) {
					ret =  CPS_A2;
				} else if(iValue.equals("A3")) {
					ret =  CPS_A3;
				} else if(iValue.equals("A4")) {
					ret =  CPS_A4;
				} else if(iValue.equals("A5")) {
					ret =  CPS_A5;
				} else if(iValue.equals("B0")) {
					ret =  CPS_B0;
				} else if(iValue.equals("B1")) {
					ret =  CPS_B1;
				} else if(iValue.equals("B2")) {
					ret =  CPS_B2;
				} else if(iValue.equals("B3")) {
					ret =  CPS_B3;
				} else if(iValue.equals("B4")) {
					ret =  CPS_B4;
				} else if(iValue.equals("B5")) {
					ret =  CPS_B5;
				} else if(iValue.equals("B4(JIS)")) {
					ret =  CPS_B4_JIS;
				} else if(iValue.equals("B5(JIS)")) {
					ret =  CPS_B5_JIS;
				} else if(iValue.equals("自定义")) {
					ret =  CPS_USERDEFINED;
				} else { 
					ret =  vValue;
				}			
				break;		
			case CELL_PAGE_ORIENTATION:
				if(iValue.equals("横向")) {
					ret =  CPO_LANDSCAPE;
				} else if(iValue.equals("竖向")) {
					ret =  CPO_PORTRAIT;
				} else { 
					ret =  vValue;
				}			
				break;		

			case CELL_DATA_TYPE:
				if(iValue.equals("普通文本")) {
					ret =  CDT_TEXT;
				} else if(iValue.equals("图片文件")) {
					ret =  CDT_PIC_FILE;
				} else if(iValue.equals("图片字段")) {
					ret =  CDT_PIC_DB;
				} else if(iValue.equals("统计图")) {
					ret =  CDT_GRAPH;
				} else if(iValue.equals("子报表")) {
					ret =  CDT_SUBREPORT;
				} else if(iValue.equals("空白单元格")) {
					ret =  CDT_BLANK;
				} else if(iValue.equals("HTML文本")) {
					ret =  CDT_HTML;
				} else { 
					ret =  vValue;
				}			
				break;		
			case CELL_COL_TYPE:
				if(iValue.equals("常规列")) {
					ret =  CCT_NORMAL;
				} else if(iValue.equals("表头列")) {
					ret =  CCT_TABLE_HEADER;
				} else { 
					ret =  vValue;
				}			
				break;		
			case CELL_ROW_TYPE:
				if(iValue.equals("数据区")) {
					ret =  CRT_NORMAL;
				} else if(iValue.equals("页脚区")) {
					ret =  CRT_PAGE_FOOTER;
				} else if(iValue.equals("页眉区")) {
					ret =  CRT_PAGE_HEADER;
				} else if(iValue.equals("表尾区")) {
					ret =  CRT_TABLE_FOOTER;
				} else if(iValue.equals("表头区")) {
					ret =  CRT_TABLE_HEADER;
				} else if(iValue.equals("标题区")) {
					ret =  CRT_TITLE;
				} else { 
					ret =  vValue;
				}			
				break;		

			// One grouped case serves all four border sides, matching the grouping in E2C.
			case CELL_TOP_BORDER_STYLE:
			case CELL_LEFT_BORDER_STYLE:
			case CELL_RIGHT_BORDER_STYLE:
			case CELL_BOTTOM_BORDER_STYLE:
				if(iValue.equals("无线")) {
					ret =  CBS_NONE;
				} else if(iValue.equals("实线")) {
					ret =  CBS_SOLID;
				} else if(iValue.equals("虚线")) {
					ret =  CBS_DASHED;
				} else if(iValue.equals("点划线")) {
					ret =  CBS_DOTTED;
				} else if(iValue.equals("双线")) {
					ret =  CBS_DOUBLE;
				} else { 
					ret =  vValue;
				}			
				break;		
			case CELL_ALIGN:
				if(iValue.equals("左对齐")) {
					ret =  CA_LEFT;
				} else if(iValue.equals("中对齐")) {
					ret =  CA_CENTER;
				} else if(iValue.equals("右对齐")) {
					ret =  CA_RIGHT;
				} else { 
					ret =  vValue;
				}			
				break;		

			case CELL_VALIGN:
				if(iValue.equals("靠上")) {
					ret =  CVA_TOP;
				} else if(iValue.equals("居中")) {
					ret =  CVA_MIDDLE;
				} else if(iValue.equals("靠下")) {
					ret =  CVA_BOTTOM;
				} else { 
					ret =  vValue;
				}			
				break;		
			// All five extension labels are recognised, including "同列横向扩展", which gives
			// CEX_COL_HORIZONTAL (4).
			case CELL_EXTENSIBLE:
				if(iValue.equals("不可扩展")) {
					ret =  CEX_NONE;
				} else if (iValue.equals("横向扩展")) {
					ret = CEX_HORIZONTAL;
				} else  if ( iValue.equals("纵向扩展")) {
					ret = CEX_VERTICAL;
				} else  if ( iValue.equals("默认")) {
					ret = CEX_DEFAULT;
				} else if (iValue.equals("同列横向扩展")) {
					ret = CEX_COL_HORIZONTAL;
				} else { 
					ret =  vValue;
				}			
				break;		
			// The returned objects are the CES_ constants themselves, so a later E2C on them takes
			// the unboxing path and gives back the same label.
			case CELL_EDITSTYLE:
				if (iValue.equals("编辑框")) {
					ret = CES_EDITBOX ;
				} else if (iValue.equals("下拉列表框")) {
					ret = CES_LISTBOX ;
				} else if (iValue.equals("下拉数据窗口")) {
					ret = CES_DATAWIN ;
				} else if (iValue.equals("复选框")) {
					ret = CES_CHECKBOX ;
				} else if (iValue.equals("单选框")) {
					ret = CES_RADIO ;
				} else if (iValue.equals("下拉日历")) {
					ret = CES_CALENDAR ;
				} else if (iValue.equals("上载文件")) {
					ret = CES_UPLOAD ;
				} else if(iValue.equals("下拉树")){
					ret = CES_TREE;
				} else {
					ret = vValue;
				}
				break;	

			case CELL_SIZE_UNIT:	
				if(iValue.equals("象素")) {
					ret =  CSU_PIXEL;
				} else if(iValue.equals("毫米")) {
					ret =  CSU_MM;
				} else if(iValue.equals("英寸")) {
					ret =  CSU_INCH;
				} else {
					ret = vValue;
				}
				break;	

			case CELL_PAGER_STYLE:
				if(iValue.equals("按纸张尺寸分页")) {
					ret = CPS_PAPER;
				} else if(iValue.equals("按数据行数分页")) {
					ret = CPS_ROWS;
				} else {
					ret = vValue;
				}
				break;

			case CELL_PRINT_LAYOUT_INDEX:	
				if(iValue.equals("先列后行")) {
					ret =  CPLI_COL;
				} else if(iValue.equals("先行后列")) {
					ret =  CPLI_ROW;
				} else {
					ret = vValue;
				}
				break;

			case CELL_HEADERFOOTER_SETUP:	
				if(iValue.equals("每页都打")) {
					ret =  CHS_ALL;
				} else if(iValue.equals("每打印纸一次")) {
					ret =  CHS_ONE;
				} else {
					ret = vValue;
				}
				break;

			case SCALED_PRINT:	
				if (iValue.equals("不缩放")) {
					ret = SP_NONE;
				} else if ( iValue.equals("按报表宽度")) {
					ret = SP_WIDTH;
				} else if ( iValue.equals("按报表高度")) {
					ret = SP_HEIGHT;
				} else {
					ret = vValue;
				}
				break;	
			case CELL_ADJUST_SIZE:
				if (iValue.equals("按单元格内容扩大")) {
					ret = CAS_EXTEND;
				} else if(iValue.equals("按设计尺寸缩小内容")) {
					ret = CAS_SHRINK;
				} else {
					ret = vValue;
				}
				break;
				
			// The label must include the exact decimal form, for example "线宽1.5", to yield
			// CLL_150_LINE (4).
			case CELL_LEAN_LINE :
				if (iValue.equals("无")) {
					ret = CLL_NONE;
				} else if (iValue.equals("线宽0.75")) {
					ret = CLL_075_LINE;
				} else if (iValue.equals("线宽1.0")) {
					ret = CLL_100_LINE;
				} else if (iValue.equals("线宽1.5")) {
					ret = CLL_150_LINE;
				} else if (iValue.equals("线宽2.0")) {
					ret = CLL_200_LINE;
				} else if (iValue.equals("线宽3.0")) {
					ret = CLL_300_LINE;
				} else {
					ret = vValue;
				}			
				break;
			case CELL_INPUT_DATATYPE:
				if(iValue.equals("字符串")) {
					ret =  CIDT_TEXT;
				} else if(iValue.equals("数值型")) {
					ret =  CIDT_NUMERIC;
				} else if(iValue.equals("日期型")) {
					ret =  CIDT_DATE;
				} else if(iValue.equals("数字串")) {
					ret =  CIDT_DIGITAL;
				} else if(iValue.equals("Email地址")) {
					ret =  CIDT_EMAIL;
				} else if(iValue.equals("整数型")) {
					ret =  CIDT_INT;
				} else { 
					ret =  vValue;
				}			
				break;	
				
			// Any other id is returned unchanged, whatever the string.
			default:
				ret = vValue;
				break;
		}

		return ret;
	}
	
	/**
	 * Builds a new Vector on each call, holding the choices for one enumerated property in a fixed
	 * display order. Ids without choices give an empty Vector. With bConvert set, every entry is
	 * replaced by its E2C label at the same position. Index i of the converted list therefore
	 * names index i of the raw list, which lets a caller map a picked label back by position or
	 * through C2E.
	 */
	public static Vector getValues(int iPropId, boolean bConvert) 
	{
		Vector values = new Vector();
		switch (iPropId) {

			// Only the grid, cross and input report types are listed, in that order.
			case CELL_REPORT_TYPE:
				values.add(CRT_GRID);
				values.add(CRT_CROSS);
				values.add(CRT_INPUT);
				break;
			// The order is A0 to A5, B0 to B5, the JIS sizes, then custom, so custom is last at
			// index 14.
			case CELL_PAGE_SIZE:
	    	values.add(CPS_A0);
				values.add(CPS_A1);
				values.add(CPS_A2);
				values.add(CPS_A3);
				values.add(CPS_A4);
				values.add(CPS_A5);
				values.add(CPS_B0);
				values.add(CPS_B1);
				values.add(CPS_B2);
				values.add(CPS_B3);
				values.add(CPS_B4);
				values.add(CPS_B5);
				values.add(CPS_B4_JIS);
				values.add(CPS_B5_JIS);
				values.add(CPS_USERDEFINED);
				break;
			case CELL_PAGE_ORIENTATION:
	    		values.add(CPO_LANDSCAPE); 
	    		values.add(CPO_PORTRAIT);
				break;		
		
			case CELL_DATA_TYPE:
				values.add(CDT_TEXT);
				values.add(CDT_PIC_FILE);
				values.add(CDT_PIC_DB);
				values.add(CDT_GRAPH);
				values.add(CDT_SUBREPORT);
				values.add(CDT_BLANK);
				values.add(CDT_HTML);
				break;		
			case CELL_COL_TYPE:
				values.add(CCT_NORMAL);
				values.add(CCT_TABLE_HEADER);
				break;		
			// Rows are listed with the data area first, then page footer, page header, table
			// footer, table header and title, which is not numeric order.
			case CELL_ROW_TYPE:
				values.add(CRT_NORMAL);		
				values.add(CRT_PAGE_FOOTER);
				values.add(CRT_PAGE_HEADER);
				values.add(CRT_TABLE_FOOTER);
				values.add(CRT_TABLE_HEADER);
				values.add(CRT_TITLE);
				break;	

			// The four border-style ids get the same five choices: none, solid, dashed, dotted,
			// double.
			case CELL_TOP_BORDER_STYLE:
			case CELL_LEFT_BORDER_STYLE:
			case CELL_RIGHT_BORDER_STYLE:
			case CELL_BOTTOM_BORDER_STYLE:
				values.add(CBS_NONE);
	    	values.add(CBS_SOLID);
				values.add(CBS_DASHED);
				values.add(CBS_DOTTED);
	    	values.add(CBS_DOUBLE);
				break;		
			case CELL_ALIGN:
				values.add(CA_LEFT);
				values.add(CA_CENTER);
				values.add(CA_RIGHT);
				break;		

			case CELL_VALIGN:
				values.add(CVA_TOP);
				values.add(CVA_MIDDLE);
				values.add(CVA_BOTTOM);
				break;		
			// CEX_DEFAULT comes first, so a picker that selects index 0 starts on the default
			// direction.
			case CELL_EXTENSIBLE:			
				values.add(CEX_DEFAULT);
				values.add(CEX_NONE);
				values.add(CEX_HORIZONTAL);
				values.add(CEX_VERTICAL);
				break;		
			case CELL_EDITSTYLE:		
				values.add(CES_EDITBOX);
				values.add(CES_LISTBOX);
				values.add(CES_DATAWIN);
				values.add(CES_CHECKBOX);
				values.add(CES_CALENDAR);
				values.add(CES_TREE);
				values.add(CES_UPLOAD);
				break;
			case CELL_SIZE_UNIT:
				values.add(CSU_PIXEL);
				values.add(CSU_MM);
				values.add(CSU_INCH);
				break;
			case CELL_PAGER_STYLE:
				values.add(CPS_PAPER);
				values.add(CPS_ROWS);
				break;
			case CELL_PRINT_LAYOUT_INDEX:
				values.add(CPLI_ROW);
				values.add(CPLI_COL);
				break;
			case CELL_HEADERFOOTER_SETUP:
				values.add(CHS_ALL);
				values.add(CHS_ONE);
				break;
			case SCALED_PRINT:
				values.add(SP_NONE);
				values.add(SP_WIDTH);
				values.add(SP_HEIGHT);
				break;
			case CELL_ADJUST_SIZE:
				values.add(CAS_EXTEND);
				values.add(CAS_SHRINK);
				break;
			case CELL_LEAN_LINE :
				values.add(CLL_NONE);
	    	values.add(CLL_075_LINE);
	    	values.add(CLL_100_LINE);
				values.add(CLL_150_LINE);
				values.add(CLL_200_LINE);
				values.add(CLL_300_LINE);
				break;
			// CIDT_INT follows CIDT_TEXT directly, so the converted list reads text, integer,
			// numeric, date, digit string, email.
			case CELL_INPUT_DATATYPE:
				values.add(CIDT_TEXT);
				values.add(CIDT_INT);
				values.add(CIDT_NUMERIC);
				values.add(CIDT_DATE);
				values.add(CIDT_DIGITAL);		
				values.add(CIDT_EMAIL);
				break;		
			default:
				break;
		}
		
		// Without conversion the Vector holds the shared Integer constants, which callers can
		// store directly as property values.
		if ( !bConvert ) {
			return values;
		}
		
		// The new Vector is sized to the raw list, and each slot is filled by E2C in index order.
		// For example, CELL_ALIGN gives "左对齐", "中对齐", "右对齐".
		Vector evalues = new Vector(values.size());
		for(int i = 0; i < values.size(); i++) {
			evalues.add(E2C(iPropId, values.get(i)));
		}
		return evalues;
	}	
}
