/*
 * Renders a spreadsheet-style input form (a CellSet) as an HTML table of parameter fields, plus
 * the JavaScript it needs. The constructor rejects cell sets of the wrong report type and resolves
 * cell references first. generateHtml then walks the data rows and columns through a CellSetParser
 * and emits one td per visible or merged-first cell. Parameter cells become select, checkbox,
 * date, tree or text inputs, prefilled from the cached parameter pool, the request or the cell
 * text, in that order. Helper scripts for calendars and trees are included once, at the first cell
 * that needs them.
 */
package com.evdaren.report.view.html;

import com.evdaren.base.tool.Segment;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.StringUtils;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;
import com.evdaren.report.input.InputUtils;
import com.evdaren.report.view.ParamsPool;
import com.evdaren.report.view.ServletMappings;

import java.util.Date;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * 将参数输入表单转换成html表格。
 */
public class ParamForm
{
	/**
	 * Source form; row 0 supplies column styles, column 0 supplies row styles, and cell (0,0)
	 * supplies the outer table style.
	 */
	private CellSet cellset;

	/**
	 * Used for the base URL, the browser check, the reportParamsId lookup and submitted parameter
	 * values.
	 */
	private HttpServletRequest request;

	/**
	 * Prefix for col ids, tree names and the generated _checkValid function, so several forms on
	 * one page do not collide.
	 */
	private String name;

	/**
	 * Stays null unless setParamsId is called; data-window configs and tree cells read it, not the
	 * reportParamsId request parameter.
	 */
	private String paramsId;
	/**
	 * 参数表单转换。
	 * @param cellset 参数输入表单。
	 * @param name 表单名称。
	 * @param request HttpServletRequest对象，用来取得上下文路径。
	 * @throws Exception 如果不是参数输入表单，则抛出异常。
	 */
	public ParamForm( CellSet cellset, String name, HttpServletRequest request ) throws Exception
	{
		this.cellset = cellset;
		this.request = request;
		this.name = name;
		// Reads property 1101 of cell (0,0) as an Integer; any value other than CRT_INPUT aborts
		// construction.
		int reportType = ((Integer)cellset.getPropertyValue( 0, 0, 1101 )).intValue();
		if( reportType != CellPropertyDefine.CRT_INPUT.intValue() )
			throw new Exception( "请用“填报/参数表单”类型的报表来生成参数输入表单！" );
		//解析单元格上的公式和引用对象。
		InputUtils.resolvePropertyRef( cellset, 4803, 4808, "数据有效性引用" );
	}

	/**
	 * Must be called before generateHtml for tree cells to get cached parameters from ParamsPool.
	 */
	public void setParamsId( String paramsId )
	{
		this.paramsId = paramsId;
	}

	/**
	 * 转义属性值中的双引号，防止其跳出html属性。
	 */
	private static String quoteAttr( String value )
	{
		// Escapes only double quotes, e.g. a"b becomes a&quot;b; null passes through and is
		// appended by StringBuffer as the text "null".
		return value == null ? null : StringUtils.replace( value, "\"", "&quot;" );
	}

	/**
	 * 将此表单结构数据生成相应的html输入表单。
	 * @return html格式的字符串。
	 * @throws Exception
	 */
	public String generateHtml() throws Exception
	{
		HtmlCell cell = null;
		String tmps = "";
		String contextPath = "";
		//在每个报表框架的连接中增加报表服务程序上下文路径标记。
		if( request != null )
		{
			tmps = request.getScheme();
			tmps += "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();
		}
		contextPath = request.getContextPath();
		// True for any user agent without "msie"; it picks calendar4ns.js and the
		// _evdarenCalendar() call form instead of the property form.
		boolean inNS = request.getHeader( "user-agent" ).toLowerCase().indexOf( "msie" ) < 0;
		StringBuffer buf = new StringBuffer( 1000 );
		//生成报表数据读取javascript代码
		String fileName = "paramForm.js";
		// Loads paramForm.js through the mapped script servlet; later inputs call its
		// _hideDropDown and _checkDataType.
		buf.append( "<script language=javascript src=\"" + tmps ).append( ServletMappings.getMapping( "com.evdaren.base.util.ReadJavaScriptServlet" ) + "?" ).append( "file=%2Fcom%2Fzhongcs%2Freport%2Fview%2Fhtml%2F" + fileName + "\"></script>\n" );
		//将外框定义在一个表格里。
		buf.append( "<table cellSpacing=0 cellPadding=0" );
		// Cell (0,0) styles the whole table; border-collapse is appended after its style text.
		cell = new HtmlCell( cellset, 0, 0, contextPath, 1.0F );
		buf.append( " style=\"" ).append( cell.getStyle() ).append( "border-collapse:collapse\">\n" );

		CellSetParser parser = new CellSetParser( cellset );
		//行列宽高等属性处理。
		int rc = parser.getRowCount();
		int cc = parser.getColCount();
		//获取页眉页脚以便确定数据单元格区域。
		int dr0 = 1;//有数据单元格起始行。
		int dr1 = rc - 1;//有数据单元格结束行。
		Field pheader = parser.getPageHeader();//去除页眉页尾信息。
		Field pfooter = parser.getPageFooter();
		// Data rows run from row 1 to rc-1 unless narrowed: with rc=10, a header ending on row 2
		// and a footer starting on row 8, rows 3 to 7 are rendered.
		if( pheader != null )
			dr0 = pheader.getEndRow() + 1;
		if( pfooter != null )
			dr1 = pfooter.getStartRow() - 1;
		buf.append( "\t<colgroup>\n" );
		// Hidden columns are left out of the colgroup, but row cells for them are still emitted
		// below, hidden by display:none only when they are not parameter cells.
		for( int col  = 1; col < cc; col++  )//没有行头列。从1开始。
		{
			if( ! parser.isColVisible( col ) )
				continue;
			cell = new HtmlCell( cellset, 0, col, contextPath, 1.0F );
			cell.setInNS( inNS );
			buf.append( "\t\t<col id=\"" + name + "_col" + col + "\" style=\"" ).append( cell.getStyle() ).append( "\"></col>\n" );
		}
		buf.append( "\t</colgroup>\n" );

		// Ensure the calendar and tree scripts are written once per form, even when many cells use
		// them.
		boolean generatedCalendar = false;
		boolean generatedTree = false;

		// Each row takes its style from column 0 and its height from the parser; hidden rows stay
		// in the markup with display:none.
		for( int r = dr0; r <= dr1; r++ )
		{
			cell = new HtmlCell( cellset, r, 0, contextPath, 1.0F );
			buf.append( "\t<tr " );
			//设置行高。
			buf.append( "height=" + parser.getRowHeight( r ) + " style=\"" ).append( cell.getStyle() );
			if( ! parser.isRowVisible( r ) )
				buf.append( ";display:none" );
			buf.append( "\">\n" );
			for( int c = 1; c < cc; c++ )
			{
				int w = parser.getColWidth( c );//每个单元格都设置宽、高。
				int h = parser.getRowHeight( r );
				// Only the top-left cell of a merge emits a td. A 2x3 merge at (3,1) gives one td
				// with rowSpan=2 colSpan=3, while the other five positions hit continue, and w/h
				// become the merged sizes.
				if( parser.isMerged( r, c ) )
				{
					if( ! parser.isMergedFirstCell( r, c ) )
						continue;

					buf.append( "\t\t<td" );
					int cs = parser.getColSpan( r, c, false );
					int rs = parser.getRowSpan( r, c, true );
					if( rs > 1 )
					{
						buf.append( " rowSpan=" ).append( rs );
						h = parser.getMergedHeight( r, c, false );
					}
					if( cs > 1 )
					{
						buf.append( " colSpan=" ).append( cs );
						w = parser.getMergedWidth( r, c, false );
					}
				}
				else
					buf.append( "\t\t<td" );
				boolean isParamCell = false;
				boolean isp = ((Boolean)cellset.getPropertyValue( r, c, 4804 )).booleanValue();
				String pstr = (String)parser.getPropertyValue( r, c, 4702 );
				// A parameter cell needs property 4804 true and a non-blank name in 4702; that
				// name becomes the input's name and id.
				isParamCell = isp && pstr != null && pstr.trim().length() > 0;
				cell = new HtmlCell( cellset, r, c, contextPath, 1.0F );
				cell.setIsParamCell( isParamCell );
				Object cdtobj = parser.getPropertyValue( r, c, 4101 );
				if( cdtobj == null )
					cdtobj = CellPropertyDefine.CDT_TEXT;
				// A missing data type counts as text.
				int cdt = Integer.parseInt( cdtobj.toString() );
				// Starts at 1 so that non-parameter cells never match the calendar (6) or tree (8)
				// checks after the td.
				int cet = 1;
				String s ="";
				buf.append( " style=\"" );
				// Parameter cells get their style on the input control instead, so the td's style
				// attribute stays empty.
				if( ! isParamCell )//不是参数格才能直接输出其style。
				{
					buf.append( cell.getStyle() );
					if( ! parser.isColVisible( c ) )
					{
						buf.append( ";display:none" );
					}
				}
				buf.append( "\">" );
				if( cell.isVisible() )//输出表格的数据部分。
				{
					// A link wraps whatever content follows; the target comes from property 4703
					// when it is non-blank.
					String link = cell.getLink();
					if( link != null )
					{
						buf.append( "<a href=\"" ).append( link ).append( "\"" );
						Object obj = parser.getPropertyValue( r, c, 4703 );
						if( obj != null && obj.toString().trim().length() > 0 )
							buf.append( " target=\"" ).append( obj.toString().trim() ).append( "\"" );
						buf.append( ">" );
					}
					if( cdt == CellPropertyDefine.CDT_TEXT.intValue() || cdt == CellPropertyDefine.CDT_HTML.intValue() )
					{
						if( isParamCell )//参数输入。
						{
							// Edit style chosen for the cell; s holds its configuration string
							// from 4806, or "" when absent.
							cet =((Integer)cellset.getPropertyValue( r, c, 4805 )).intValue();
							s = (String)parser.getPropertyValue( r, c, 4806 );
							if( s == null )
								s = "";
							boolean multiSelected = false;
							// For list boxes a non-blank "list" entry replaces the whole config
							// with the item list, and multiselect=1 switches to the multiple
							// select below.
							if( cet == CellPropertyDefine.CES_LISTBOX.intValue() )//保证listbox编辑中的value与text格式统一。
							{
								Segment seg = new Segment( s );
								String segValue = seg.get( "list" );
								if( segValue != null && segValue.trim().length() > 0 )
									s = segValue;

								segValue = seg.get( "multiselect" );
								if( segValue != null && segValue.equals( "1" ) )
								{
									multiSelected = true;
								}
							}
							// Multiselect is read before s is replaced by the converted
							// data-window config.
							if( cet == CellPropertyDefine.CES_DATAWIN.intValue() )//数据源编辑配置。
							{
								Segment seg = new Segment( s );
								String segValue = seg.get( "multiselect" );
								if( segValue != null && segValue.equals( "1" ) )
								{
									multiSelected = true;
								}

								s = HtmlReport.getDataWinEditConfig( s, r, c, cellset, paramsId );
							}
							// Precedence: cached pool entry, then request parameter, then cell
							// text, where a blank value falls through to the next source. An
							// expired reportParamsId raises an exception instead of falling back.
							String value = "";
							String paramsId = request.getParameter( "reportParamsId" );
							Hashtable params = null;
							if( paramsId != null )//缓存的报表参数。
							{
								params = ParamsPool.get( paramsId );
								if( params == null )
									throw new Exception( "缓存的报表参数或报表宏因超时已被清除，请重新输入参数及宏!" );
								value = (String)params.get( pstr );
							}
							if( value == null|| value.trim().length() == 0 )//request中的提交参数。
								value = request.getParameter( pstr );
							if( value == null || value.trim().length() == 0 )
								value = cell.getText();
							switch( cet )
							{
								case 2:
								case 3:
									// Items are "key,text" pairs separated by ';'. The visible
									// select is named multi_ plus the parameter, and the real
									// field is an empty hidden input. A key counts as selected
									// when ",value," contains ",key,", so value "a,c" selects key
									// c but not key ac.
									if( multiSelected )
									{
										buf.append( "<select name=multi_" ).append( pstr ).append( " id=multi_" ).append( pstr ).append( " size=2 multiple style=\"" ).append( cell.getStyle() );
										buf.append( ";width:" ).append( w ).append( "px;height:" ).append( h ).append( "px\" onclick=\"_hideDropDown();\">\n" );
										ArgumentTokenizer tokenizer = new ArgumentTokenizer( s, ';' );
										while( tokenizer.hasMoreTokens() )
										{
											String item = tokenizer.nextToken();
											int seppos = item.indexOf( "," );
											String key = item.substring( 0, seppos );
											buf.append( "<option value=\"" ).append( key ).append( "\"" );
											if( ( "," + value + "," ).indexOf( "," + key + "," ) >= 0 )
												buf.append( " selected" );
											buf.append( ">" ).append( item.substring( seppos + 1 ) ).append( "</option>\n" );
										}
										buf.append( "</select>" );
										buf.append( "<input type=hidden name=" ).append( pstr ).append( " id=" ).append( pstr ).append( " value=\"\">" );
										break;
									}
									// Single select starts with an empty option, and an item is
									// marked selected only when its key equals the value exactly.
									buf.append( "<select name=" ).append( pstr ).append( " id=" ).append( pstr ).append( " value=\"" ).append( quoteAttr( value ) ).append( "\" style=\"" ).append( cell.getStyle() );
									buf.append( ";width:" ).append( w ).append( "px;height:" ).append( h ).append( "px\" onclick=\"_hideDropDown();\">\n" );
									buf.append( "<option value=\"\" selected></option>\n" );
									ArgumentTokenizer tokenizer = new ArgumentTokenizer( s, ';' );
									while( tokenizer.hasMoreTokens() )
									{
										String item = tokenizer.nextToken();
										int seppos = item.indexOf( "," );
										String key = item.substring( 0, seppos );
										buf.append( "<option value=\"" ).append( key ).append( "\"" );
										if( key.equals( value ) )
											buf.append( " selected" );
										buf.append( ">" ).append( item.substring( seppos + 1 ) ).append( "</option>\n" );
									}
									buf.append( "</select>" );
									break;
								// Checkbox needs a non-empty config. The hidden input carries the
								// value, clicking writes the "on" or "off" text into it, and the
								// box starts checked when the value equals "on". The label goes
								// before the box when align is "0", otherwise after.
								case 4:
									if( s == null || s.trim().length() == 0 )
										throw new Exception( "第" + r + "行第" + c + "列的复选框编辑方式没有配置！" );
									Segment seg = new Segment( s );
									String text = seg.get( "text" );
									String align = seg.get( "align" );
									String on = seg.get( "on" );
									String off = seg.get( "off" );
									StringBuffer sbuf = new StringBuffer();
									sbuf.append( "<input type=hidden name=" ).append( pstr ).append( " id=" ).append( pstr ).append( " value=\"" ).append( quoteAttr( value ) ).append( "\">\n" );
									sbuf.append( "<input type=checkbox onclick=\"_hideDropDown();" );
									sbuf.append( "if( this.checked ) document.getElementById( '" ).append( pstr ).append( "' ).value = '" ).append( on ).append( "';" );
									sbuf.append( "else document.getElementById( '" ).append( pstr ).append( "' ).value='" ).append( off ).append( "';\"" );
									if( value.equals( on ) )
										sbuf.append( " checked" );
									sbuf.append( ">" );
									if( text != null && text.trim().length() > 0 )
									{
										if( align.equals( "0" ) )
											sbuf.insert( 0, text );
										else
											sbuf.append( text );
									}
									buf.append( sbuf.toString() );
									break;
								// Date field: separator "无" means no separator, and valueType maps
								// to day or month, with any other value becoming year. The click
								// handler configures the shared calendar before showing it.
								case 6:
								{
									buf.append( "<input type=text name=" ).append( pstr ).append( " id=" ).append( pstr ).append( " value=\"" ).append( quoteAttr( value ) ).append( "\" style=\"" ).append( cell.getStyle() );
									buf.append( ";width:" ).append( w ).append( "px;height:" ).append( h ).append( "px\"" );
									seg = new Segment( s );
									String itemSeprator = seg.get( "separator" );
									if( itemSeprator.equals( "无" ) )
										itemSeprator = "";
									String dateFormat= seg.get( "valueType" );
									if( dateFormat.equals( "年月日" ) )
										dateFormat = "day";
									else if( dateFormat.equals( "年月" ) )
										dateFormat = "month";
									else
										dateFormat = "year";
									if( inNS )
										buf.append( " onclick=\"_hideDropDown();_evdarenCalendar().separator='" ).append( itemSeprator ).append( "'" ).append( ";_evdarenCalendar().type= '" ).append( dateFormat ).append( "'" ).append( ";_showCalendar( event )\">" );
									else
										buf.append( " onclick=\"_hideDropDown();_evdarenCalendar.separator='" ).append( itemSeprator ).append( "'" ).append( ";_evdarenCalendar.type= '" ).append( dateFormat ).append( "'" ).append( ";_showCalendar()\">" );
								}
									break;
								// Tree field: the hidden input holds the value, and the read-only
								// text box shows the cached "_text" entry, or the value itself
								// when that entry is blank. Clicking opens the tree named tree_
								// plus form name, row and column.
								case 8:
									buf.append( "<input type=hidden name=" ).append( pstr ).append( " id=" ).append( pstr ).append( " value=\"" ).append( quoteAttr( value ) ).append( "\">" );
									String textName = pstr + "_text";
									String text1 = "";
									if( params != null )
										text1 = (String)params.get( textName );//在报表参数缓存池中有其对应真实文本值。
									if( text1 == null || text1.trim().length() == 0 )
										text1 = value;//采用数据源编辑框的实际值。
									buf.append( "<input type=text name=" ).append( textName ).append( " id=" ).append( textName ).append( " value=\"" ).append( quoteAttr( text1 ) ).append( "\" style=\"" ).append( cell.getStyle() );
									buf.append( ";width:" ).append( w ).append( "px;height:" ).append( h ).append( "px\"" );
									buf.append( " readonly onclick=\"_hideDropDown();tree_show( this, 'tree_" ).append( name ).append( r ).append( c ).append( "' )\">" );
									break;
								// Other styles get a text input whose onblur refocuses it when
								// _checkDataType fails for type 4810. When InputUtils produces a
								// rule script, the blur also runs the generated
								// parameter_dataValid function.
								default:
									int pdt = ((Integer)parser.getPropertyValue( r, c, 4810 )).intValue();
									buf.append( "<input type=text name=" ).append( pstr ).append( " id=" ).append( pstr ).append( " value=\"" ).append( quoteAttr( value ) ).append( "\" style=\"" ).append( cell.getStyle() );
									buf.append( ";width:" ).append( w ).append( "px;height:" ).append( h ).append( "px\"" );
									buf.append( " onblur=\"if( ! _checkDataType( '" ).append( pdt ).append( "', value ) ) this.focus();" );
									s = InputUtils.createParamCheckValidScript( cellset, name, r, c );
									if( s.length() > 0 )
										buf.append( "if( ! " ).append( pstr + "_dataValid()" ).append( " ) this.focus();" );
									buf.append( "\" onclick=\"_hideDropDown();\">\n" );
									if( s.length() > 0 )//生成校验函数。
									{
										buf.append( "<script language=javascript>\n" );
										buf.append( "\tfunction " + pstr +"_dataValid() {\n" );
										buf.append( s );
										buf.append( "\t}\n" );
										buf.append( "</script>\n" );
									}
									break;
							}
						}
						else//显示非参数单元格。
						{
							// With no-wrap set, &nbsp; entities in the text become plain spaces.
							String value = cell.getText();
							Object tmp = parser.getPropertyValue( r, c, 4107 );
							boolean isNoLineWrap = tmp == null ? false : ((Boolean)tmp).booleanValue();
							if( isNoLineWrap == true )//不换行时用空格代替&nbsp;。
								value = StringUtils.replace( value, "&nbsp;", " " );
							buf.append( value );
						}
					}
					else if( cdt == CellPropertyDefine.CDT_SUBREPORT.intValue() )
					{
						// Image bytes are put in GraphPool under a fresh id and served by the
						// graph servlet; the time parameter makes each URL distinct.
						Object image = parser.getPropertyValue( r, c, 4102 );
						if( image instanceof byte[] )
						{
							String graphId = GraphPool.createParamsId();
							GraphPool.put( graphId, (byte[])image );
							buf.append( "<img src=\"" + tmps ).append( ServletMappings.getMapping( "com.evdaren.report.view.html.GraphServlet" ) + "?graphId=" + graphId ).append( "&time=" + new Date().getTime() ).append( "\" border=no>" );
						}
					}
					if( link != null)
						buf.append( "</a>" );
				}
				buf.append( "</td>\n" );
				//初始化日历控件
				if( cet == 6 && ! generatedCalendar )
				{
					// Calendar script goes after the first date cell's td and then creates the
					// shared calendar object.
					fileName = "calendar.js";
					if( inNS )
						fileName = "calendar4ns.js";
					buf.append( "<script language=javascript src=\"" + tmps ).append( ServletMappings.getMapping( "com.evdaren.base.util.ReadJavaScriptServlet" ) + "?" ).append( "file=%2Fcom%2Fzhongcs%2Freport%2Finput%2F" + fileName + "\"></script>\n" );
					buf.append( "<script language=javascript>_createzhongcsCalendar();</script>\n" );
					generatedCalendar = true;
				}
				//初始化树结构
				if( cet == 8 )
				{
					//只有第一次使用树状结构控件时初始化控件所用的脚本
					if( ! generatedTree )
					{
						// tree.js is included only before the first tree.
						fileName = "tree.js";
						buf.append( "<script language=javascript src=\"" + tmps ).append( ServletMappings.getMapping( "com.evdaren.base.util.ReadJavaScriptServlet" ) + "?" ).append( "file=%2Fcom%2Fzhongcs%2Freport%2Finput%2F" + fileName + "\"></script>\n" );
						generatedTree = true;
					}
					// Each tree cell renders its own tree, built from the cell config and the pool
					// entry for the paramsId field.
					String treeName = "tree_" + name + r + c;
					Hashtable params = null;
					if( paramsId != null )
						params = ParamsPool.get( paramsId );
					Tree tree = new Tree( s, params, tmps, treeName );
					tree.setInNS( inNS );
					buf.append( tree.generateHtml() );
					//记录页面所有的树，树名称用逗号分开。
					buf.append( "<script language=javascript>" );
					// Appends the tree name to a comma list on document.body, e.g. tree_f32 then
					// tree_f35 gives "tree_f32,tree_f35".
					buf.append( "if( document.body.evdarenTrees ) document.body.evdarenTrees += ',' + '" ).append( treeName ).append( "'; else document.body.evdarenTrees = '" ).append( treeName ).append( "';" );
					buf.append( "</script>\n" );
				}
			}
			buf.append( "\t</tr>\n" );
		}
		buf.append( "</table>" );
		buf.append( "<script language=javascript>\n" );
		// Form-level validation function, named from the form name, whose body comes from
		// InputUtils for the whole cell set.
		buf.append( "\tfunction " + name + "_checkValid() {\n" );
		buf.append( InputUtils.createParamCheckValidScript( cellset, name ) );
		buf.append( "\t}\n" );
		buf.append( "</script>\n" );
		return buf.toString();
	}


}
