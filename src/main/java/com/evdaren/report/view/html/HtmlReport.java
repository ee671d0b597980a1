/*
 * Renders a report cell set as one HTML table, either returned as a string or streamed to a
 * Writer, with an optional input mode that adds editing attributes and client scripts.
 * generateHtml walks the body rows between any page header and footer and, for each visible cell,
 * emits a td. Each td carries a shared CSS class, optional link, text, checkbox, image, graph or
 * nested sub-report, plus one-time script includes for list boxes, calendars and trees. Helper
 * methods resolve drop-down data from a database (getDataWinEditConfig), map codes to display
 * text, and build keys so identical tree or data-window configurations are emitted once. The
 * styles map and the static generation counter persist across calls.
 */
package com.evdaren.report.view.html;

import com.evdaren.base.module.DataSetConfig;
import com.evdaren.base.tool.Section;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.DBTypes;
import com.evdaren.base.util.LLObject;
import com.evdaren.base.util.Sentence;
import com.evdaren.base.util.StringUtils;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;
import com.evdaren.report.dataset.DataSet;
import com.evdaren.report.dataset.SQLDataSetFactory;
import com.evdaren.report.engine.ExtCellSet;
import com.evdaren.report.input.ExcelNotation;
import com.evdaren.report.input.InputUtils;
import com.evdaren.report.input.UpdateProp;
import com.evdaren.report.usermodel.Env;
import com.evdaren.report.usermodel.ReportDefine;
import com.evdaren.report.view.DBObject;
import com.evdaren.report.view.ParamsPool;
import com.evdaren.report.view.ReportCalculator;
import com.evdaren.report.view.ServletMappings;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

/**
 * Setters such as setPrintWriter, setAppRoot, setSelectText and setParamsId must be called before
 * generateHtml to take effect. The styles map lives on the instance, so calling generateHtml twice
 * on the same object reuses and re-emits every class collected so far.
 */
public class HtmlReport {
	/**
	 * Row 0 and column 0 are never rendered as cells: (0,0) supplies the table style, (0,i) each
	 * column's style and (i,0) each row's style, while content starts at row and column 1.
	 */
	private CellSet cellset;//一般是所对应的模板
	/**
	 * Prefix for every generated element id, CSS class name and per-report JavaScript function
	 * name, so two reports on one page stay apart.
	 */
	private String name;//报表名，用作table的id
	/**
	 * Passed unchanged to every HtmlCell this class creates.
	 */
	private String appmap;
	/**
	 * When it is still null at render time (no request and no setAppRoot call), picture cells are
	 * written to files instead of served through the graph servlet.
	 */
	private String appRoot = null;//scheme://server:port/contextPath
	private boolean inNS = false;//是否为非IE浏览器
	private HttpServletRequest request;
	/**
	 * Created on the first picture written in file mode and reused for every later picture of the
	 * same call.
	 */
	private File picFileDir = null;//以文件方式输出时的图片目录
	/**
	 * In file mode this first holds the caller-supplied name; writing the first picture cuts it
	 * down to its last path segment.
	 */
	private String htmlFileName;
	private boolean isInput;//用户录入
	/**
	 * Filled only by the input-mode constructor path; isKeyCell and isUpdatableCell are called
	 * only when isInput is true, so they never see these as null.
	 */
	private HashSet keyCells;//关键字单元格
	private HashSet updatableCells;//可修改单元格
	/**
	 * Maps a generated class name to its CSS text. Lookups are a linear scan by value, so a cell
	 * whose style text matches an earlier cell's reuses that cell's class name.
	 */
	private Hashtable styles = new Hashtable();//样式类名到样式的映射
	/**
	 * Static, so it is shared by every instance in the JVM and counts only top-level (non-sub)
	 * renderings.
	 */
	private static int generateCounts = 0;//非子报表的生成次数
	/**
	 * Multiplies every width, row height and picture size taken from the cell set.
	 */
	private float scale = 1.0f;
	boolean isSub = false;//是否是子报表
	/**
	 * Key into ParamsPool for the user's report parameters, used both for tree rendering and for
	 * data-window queries with a where clause.
	 */
	private String paramsId;
	/**
	 * When non-null, append streams each fragment here and generateHtml returns an empty string.
	 */
	private Writer pw;
	private boolean selectText = false;

	/**
	 * In input mode the order matters: update-setting references are resolved before the key and
	 * updatable cell sets are read from the cell set, and data-validity references are resolved
	 * afterwards.
	 */
	public HtmlReport( CellSet cellSet, String name, String appMap, HttpServletRequest request,
            boolean isInput ) throws Exception {
        this.cellset = cellSet;
        this.appmap = appMap;
        this.request = request;
        this.name = name;
                
        this.isInput = isInput;
        
        //update property ref
        if ( isInput ) {
            // Resolves references for properties 4801 through 4802 in place on the cell set; the
            // label string is passed along for error reporting.
            InputUtils.resolvePropertyRef( cellSet, 4801, 4802, "更新设置引用" );
            keyCells = InputUtils.getKeyCells( cellSet );
            updatableCells = InputUtils.getUpdatableCells( cellSet );
            //data valid property reference resolve
            InputUtils.resolvePropertyRef( cellset, 4803, 4808, "数据有效性引用" );
        }
    }

    /**
     * Non-input variant; keyCells and updatableCells stay null, which is safe only because every
     * use of them is guarded by isInput.
     */
    public HtmlReport( CellSet cellSet, String name, String appMap,
            HttpServletRequest request ) throws Exception
    {
        this(cellSet, name, appMap, request, false);
    }
    
    /** 缩放 */
    public void setScale(float scale) {
		this.scale = scale;
	}
    
    /** 子报表 */
    void setIsSub(boolean isSub) {
		this.isSub = isSub;
	}
    
    /**
     * With a writer set, output bypasses the internal buffer; the style block is still written,
     * but last, after the table and scripts.
     */
    public void setPrintWriter( Writer pw) {
    	this.pw = pw;
    }
    
    public void setParamsId( String paramsId ) {
    	this.paramsId = paramsId;
    }
    
    /**
     * generateHtml replaces this value whenever a request is present, so it matters only for
     * request-less (file) rendering.
     */
    public void setAppRoot( String appRoot ) {
        this.appRoot = appRoot;
    }
    
    /**
     * generateHtml can switch this to true from the user-agent but never back to false.
     */
    public void setInNS( boolean inNS ) {
    	this.inNS = inNS;
    }
    
    public void setSelectText( boolean selectText_ ) {
    	this.selectText = selectText_;
    }
    
    /**
     * 生成HTML
     * @return 未设置pw时返回生成的HTML，否则返回空串
     * @throws Exception
     */
    public String generateHtml() throws Exception {
    	HtmlCell htmlCell ;
        if ( request != null ) {
            appRoot = request.getScheme()+"://" + request.getServerName()+
                ":" + request.getServerPort() + request.getContextPath();
        } else {
            //无请求时按文件方式输出
            htmlFileName = name;
            // The table id is fixed to report1 in file mode, while the original name is kept in
            // htmlFileName for naming the picture files.
            name = "report1";
        }

        // Stays empty when pw is set, because append then writes directly to the writer.
        StringBuffer out = new StringBuffer(1000);
        append(out,"<table id=\"" + name + "\" cellSpacing=0 cellPadding=0" );
        if ( selectText ) {//是否可以选择
        	append(out," selectText=yes" );
	        }
        // The (0,0) cell supplies the table-wide style; border-collapse is appended after it, so
        // the HtmlCell style is expected to end in a separator.
        htmlCell = new HtmlCell(cellset, 0, 0, appmap, scale);
        append(out," style=\"" + htmlCell.getStyle() );
        append(out,"border-collapse:collapse\">\n");
        CellSetParser p = new CellSetParser( cellset );//解析
        // The (0,0) property 1109 is cast straight to Boolean and drives row ids, tempRowSpan,
        // hideRows and the trailing drill script.
        boolean olap = ((Boolean) p.getPropertyValue(0, 0, 1109)).booleanValue();
        if ( isInput ) {//录入时不做olap
        	olap = false;
        	}

        // Any user-agent not containing msie (case-insensitive) marks the client as non-msie,
        // which changes event handler signatures and script file choices below.
        if ( request != null && request.getHeader("user-agent").toLowerCase().indexOf("msie") < 0) {
        	inNS = true;//非IE
        	}
        
        int rows = p.getRowCount();
        int cols = p.getColCount();

        // Body rows default to 1..rows-1; for example with 20 rows, a header ending at row 2 and a
        // footer starting at row 18, rows 3 through 17 are rendered.
        int startRow = 1;
        int endRow = rows - 1;
        Field f = p.getPageHeader();//页眉
        Field locationField = p.getPageFooter();//页脚
        if ( f != null ) {//有页眉则从其下一行开始
        	startRow = f.getEndRow() + 1;
        }
        if ( locationField != null ) {
        	endRow = locationField.getStartRow() -1;
        }
        
        //列宽信息，放到col元素中
        append(out,"\t<colgroup>\n");
        // Column 0 is the style column and is skipped; hidden columns get no col element but their
        // td cells are still emitted with display:none.
        for ( int i = 1; i <cols; i++ ) {
        	if (!p.isColVisible(i)) {//隐藏列不输出col
        		continue;
        	}
            htmlCell = new HtmlCell( cellset, 0, i, appmap, scale );
            htmlCell.setInNS(inNS);
            append(out,"\t\t<col id=\"" + name + "_col" + i + "\""  );
            append(out," style=\"" + htmlCell.getStyle() );
            append(out,"\"></col>\n"  );
        }
        append(out,"\t</colgroup>\n"  );

        // Each script include is emitted once per generateHtml call, right after the first td that
        // needs it.
        boolean selectTagWrited = false;
        boolean calendarTagWrited = false;
        boolean treeTagWrited = false;
        boolean isNewTree = false;
        String treeName = "";
        // Maps the Excel-style name of the first cell having a given resolved data-window config
        // to that config; later cells with an equal config reference that cell instead of
        // repeating the list.
        Hashtable constDwKeys = new Hashtable();//单元格名到数据窗口配置
        // Maps a tree configuration key from toTreeKey to the tree name created for it, so cells
        // with identical tree settings share one tree.
        Hashtable treeKeys = new Hashtable();//树配置到树名
        
        // The row's own style comes from column 0 of that row; a hidden row keeps its tr but gets
        // display:none.
        for ( int i = startRow; i <= endRow; i++ ) {//开始各行显示
            htmlCell = new HtmlCell( cellset, i, 0, appmap, scale );
            
            append(out,"\t<tr ");
            //决定行号
            if ( olap ) {
                append(out,"id=\"" + name + "_row" + i + "\" ");
            }
            // Row height is the scaled value from the parser; the same figure later sizes graphs
            // in unmerged cells.
            append(out,("height=" + p.getRowHeight( i, scale ) + " style=\"" + htmlCell.getStyle() ));
            if ( !p.isRowVisible( i ) ) {//决定显示不显示
                append(out,";display:none" );
            }
            append(out,"\">\n" );

            //每一个单元格
            for ( int j = 1; j < cols; j++ ) {
                // Runs for every cell position, including hidden ones, before the td is produced,
                // so request attributes are set even for cells that render nothing.
                addVar( out, i, j, p );//变量定义
                int width = p.getColWidth( j, scale );//列宽
                int height = p.getRowHeight( i, scale );
                //合并单元格
                if ( p.isMerged( i, j ) ) {
                	if ( !p.isMergedFirstCell( i, j ) ) {//非合并区首格，跳过
                		continue;
                	}
                    append(out,"\t\t<td"  );

                    int colSpan = p.getColSpan( i, j, false );
                    // The row span is requested with true by default and with false for non-msie
                    // clients; the column span always uses false.
                    int rowSpan = p.getRowSpan( i, j, true );
                    if ( inNS ) {
                    	rowSpan = p.getRowSpan( i, j, false );
                    }
                    if ( rowSpan > 1 ) {
                    	append(out," rowSpan=" + rowSpan  );
                        if ( olap ) {
                            append(out," tempRowSpan=" + rowSpan  );
                        }
                        // For spans above 1 the width and height switch to the merged region's
                        // scaled size, which graph and placeholder images then use.
                        height = p.getMergedHeight( i, j, false, scale );
                    }
                    if ( colSpan > 1 ) {
                    	append(out," colSpan=" + colSpan  );
                        width = p.getMergedWidth( i, j, false, scale );
                    }
                    
                } else {
                	append(out,"\t\t<td" );
                }
                
                // Recreated for the actual cell; the earlier instances were for the table, column
                // or row style.
                htmlCell = new HtmlCell( cellset, i, j, appmap, scale );
                
                // The value under 4101 is parsed as an int and compared with the CDT_ constants;
                // an absent value is treated as text.
                Object dataType = p.getPropertyValue( i, j, 4101 );
                if ( dataType == null ) {
                    dataType = CellPropertyDefine.CDT_TEXT;
                }
                int cellType = Integer.parseInt( dataType.toString() );
                int editType = 1;
                String editConfig = "";
                // The Excel-style name is the key for key/updatable lookups, element ids and the
                // data-window and checkbox references below.
                String excelNotation = ExcelNotation.toExcelNotation( i, j );//如A1
                String checkValid = "";
                
                //录入
                if ( isInput ) {
                    append(out," id=\"" + name + "_" + excelNotation + "\"" );
                    // Read from the cell set directly rather than through the parser, and cast to
                    // Integer, so the property must hold an Integer.
                    editType = ((Integer) cellset.getPropertyValue(i, j, 4805)).intValue();
                    editConfig = (String) p.getPropertyValue(i, j, 4806);
                    if (editConfig == null) {
                        editConfig = "";
                    }
                    // For list boxes whose config carries a non-blank list entry, only that entry
                    // is kept as the edit config.
                    if (editType == CellPropertyDefine.CES_LISTBOX.intValue()) {
                        Segment config = new Segment(editConfig);
                        String lit = config.get("list");
                        if (lit != null && lit.trim().length() > 0) {
                        	editConfig = lit;
                        }
                    }
                    String editRef = "";
                    // The config is replaced by the resolved code,name list from the database, so
                    // the equality check below compares query results, not raw configurations.
                    if (editType == CellPropertyDefine.CES_DATAWIN.intValue()) {//下拉数据窗口
                        editConfig = getDataWinEditConfig( editConfig, i, j, cellset, paramsId);
                        //相同配置引用已有单元格
                        boolean exists = false;
                        // Linear search over earlier cells' resolved lists; on a match editRef
                        // points at the first cell's id with a ref: prefix.
                        Iterator it = constDwKeys.keySet().iterator();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            String dw = (String) constDwKeys.get(key);
                            if (editConfig.equals(dw)) {
                                editRef = "ref:" + name + "_" + key;
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                        	constDwKeys.put(excelNotation, editConfig);
                        }
                    }
                    // Checkbox, radio, calendar, tree and upload edit styles force arbitraryEdit
                    // off, so those cells never get writable or an editor.
                    boolean arbitraryEdit = ((Boolean) cellset.getPropertyValue(i, j, 4804)).booleanValue();
                    if (cellType == CellPropertyDefine.CDT_TEXT.intValue()) {
                        if (editType == CellPropertyDefine.CES_CHECKBOX.intValue() || editType == CellPropertyDefine.CES_RADIO.intValue()) {
                            arbitraryEdit = false;
                        } else if (editType == CellPropertyDefine.CES_CALENDAR.intValue()) {
                            arbitraryEdit = false;
                        } else if (editType == CellPropertyDefine.CES_TREE.intValue()) {//树型下拉框
                             arbitraryEdit = false;
                            
                        } else if (editType == CellPropertyDefine.CES_UPLOAD.intValue()) {
                            arbitraryEdit = false;
                        }
                        boolean autoCalc = false;
                
                        // Only freely editable text cells get writable, editStyle and
                        // inputDataType attributes.
                        if (arbitraryEdit) {//允许任意录入
                            Object onlyEdit = p.getPropertyValue(i, j, 4107);
                            if (onlyEdit != null && ((Boolean) onlyEdit).booleanValue()) {//是否只能按editor编辑，是则编辑框立即消失
                                // Setting editType to 0 here also changes every later editType
                                // check for this cell, including which script includes follow the
                                // td.
                                editType = 0;
                            }
                            autoCalc = true;
                            append(out," writable=true"  );
                                append(out," editStyle=\"" + editType + "\"" );
                                // An edit config attribute is written only for edit styles 2 and 3
                                // with a non-blank config; a data-window reference replaces the
                                // full list when one was found.
                                if ( (editConfig != null) && (editConfig.trim().length() > 0) ) {
                                    if ((editType == 2) || (editType == 3)) {
                            
                    
                                    	if ( editRef.trim().length() == 0 ) {
		                                    append(out," editConfig=\"" + editConfig + "\"" );     
		                                }
                                        else {
                                        	append(out," editConfig=\"" + editRef + "\"" );     
                                        }
                                    }
                                }
                            // Property 4810 is cast to Integer and written as-is for the
                            // client-side input checks.
                            int inputDataType = ((Integer) p.getPropertyValue(i, j, 4810)).intValue();
                            append(out," inputDataType=\"" + inputDataType + "\"" );
                        }
                        // Key cells also record originValue, the value at render time, so the
                        // client can tell whether a key was changed.
                        if (isKeyCell(excelNotation)) {//是否是关键字单元格
                        	autoCalc = true;
                            append(out," keyCell=true originValue='" + htmlCell.getValue() + "'"  );
                        }
                        if (isUpdatableCell(excelNotation)) {//可更新单元格
                            autoCalc = true;
                            append(out," updatable=true"  );
                        }
                        if( editType == 7 ) {//上传，不可编辑
                            autoCalc = false;
                        }
                        // The value attribute is single-quoted and carries the raw cell value, not
                        // the formatted text shown inside the td.
                        append(out," value='" + htmlCell.getValue() + "'" );
                        //数字格式的小数位数
                        try {
                            // parseDouble acts as a guard: only numeric values get a digits
                            // attribute, and any exception silently skips it. For a format of
                            // #,##0.00 the dot is at index 5 and the length is 8, so digits is
                            // 8-5-1 = 2; a format with no dot gives 0.
                            Double.parseDouble(htmlCell.getValue());
                            String numberBase = (String) p.getPropertyValue(i, j, 4104);
                            if (numberBase != null && numberBase.trim().length() > 0) {
                                numberBase = numberBase.trim();
                                int digits = 0;
                                int digitIndex = numberBase.indexOf(".");
                                if (digitIndex > 0) {
                                    digits = numberBase.length() - digitIndex - 1;
                                }
                                append(out," digits=\"" + digits + "\"" );
                            }
                        } catch (Exception ex) {
                        }
                        //数据有效性校验脚本
                        checkValid = InputUtils.createCheckValidScript( cellset, name, i, j, inNS );
                        if ( checkValid.length() > 0 ) {
                        	append(out," dataValid=\"" + name + "_" + i + "_" + j + "_dataValid()\"" );
                        }
                        //日历
                        if (editType == 6) {
                            boolean canEdit = ((Boolean) p.getPropertyValue(i, j, 4804)).booleanValue();
                            if (canEdit) {
                                Segment daic = new Segment(editConfig);
                                String sep = daic.get("separator");//分隔符
                                if (sep.equals("无")) {
                                    sep = "";
                                }
                                String vt = daic.get("valueType");//年月日
                                if (vt.equals("年月日")) {
                                    vt = "day";
                                } else if (vt.equals("年月")) {
                                    vt = "month";
                                } else {
                                    vt = "year";
                                }
                                if (inNS) {
                                    // Non-msie handlers receive the event object and call the
                                    // calendar accessor as a function; the other branch uses it as
                                    // a property without an event.
                                    append(out," onclick=\"_hideEditor( event ); _evdarenCalendar().separator='" + sep + "'; _evdarenCalendar().type= '" + vt + "';_showCalendar( event )\" noeditor=yes"  );
                                } else {
                                    append(out," onclick=\"_hideEditor(); _evdarenCalendar.separator='" + sep + "'; _evdarenCalendar.type= '" + vt + "';_showCalendar()\" noeditor=yes"  );
                                }
                            }
                        }
                        //树型下拉框
                        if ( editType == 8 ) {
                            boolean canEdit = ((Boolean) p.getPropertyValue(i, j, 4804)).booleanValue();
                            if ( canEdit ) {
                                String treeDesc = toTreeKey( editConfig );
                                treeName = (String) treeKeys.get(treeDesc);//相同配置共用同一个树
                                if ( treeName == null ) {
                                    // A new tree name concatenates the report name with row and
                                    // column, so row 1 col 12 and row 11 col 2 both give the same
                                    // suffix 112.
                                    treeName = "tree_" + name + i + j;
		                            treeKeys.put( treeDesc, treeName );
		                            isNewTree = true;
                                } else {
		                            isNewTree = false;
                                }
                                if (inNS) {
                                    append(out," onclick=\"_hideEditor( event ); tree_show( this, '" + treeName + "' )\" noeditor=yes"  );
                                } else {
                                    append(out," onclick=\"_hideEditor(); tree_show( this, '" + treeName + "' )\"  noeditor=yes" );
                                }
                            }
                        }
                    }
                    
                    // Upload handling applies in input mode for any cell type: hover shows a
                    // prompt and double-click opens the upload servlet with the update setting,
                    // its first key/value pair and a file filter.
                    if( editType == 7 ) {//上传控件
                        append(out," onmousemove=\"_uploadPrompt( 'block', event )\" onmouseout=\"_uploadPrompt( 'none', event )\"" );
                        if( inNS ) {
                            append(out," onclick=\"_hideEditor( event )\"" );
                        }
                        String updateProp = (String)p.getPropertyValue(i, j, 4801);
                        if( updateProp == null || updateProp.trim().length() == 0 ) {
                            updateProp = "";
                        }
                        UpdateProp up = new UpdateProp( updateProp );//更新属性
                        String upKey = "", upVal = "";
                        // Only the first update entry is passed to the client; with none, both key
                        // and value are empty strings.
                        if ( up.getUpdateCount() > 0 ) {
                            upKey = up.getKeyValue(0);
                            upVal = up.getUpdateValue(0);
                        }
                        
                        // A blank edit config means no filter, sent as *.*.
                        String filter = editConfig;
                        if ( filter == null || filter.trim().length() == 0 ) {
                            filter = "*.*";
                        }
                        append(out," ondblclick=\"_uploadFile( '" + appRoot + ServletMappings.getMapping( "com.evdaren.report.input.SelectUploadFile") + "', "
                        		+ "document.getElementById( '" + name + "' ), '" + updateProp + 
                        		"', '" + upKey + "', '" + upVal + "', '" + filter + "' )\"" );	
                    }
                    else if (inNS) {
                        if (arbitraryEdit) {
                            append(out," onclick=\"_displayEditor( event )\"" );
                        } else if (editType != 6) {
                            append(out," onclick=\"_hideEditor( event )\"" );
                        }
                    }
                }
                
                //olap折叠行
                String hideRows = null;
                // A collapse-rows value from property 4704 is honoured only on merged cells; on a
                // plain cell it is discarded so no fold icons appear.
                if ( olap ) {
                    hideRows = (String) p.getPropertyValue( i, j, 4704 );
                    if ( hideRows != null && hideRows.trim().length() > 0 ) {
                        if ( !p.isMerged( i, j ) ) {
                            hideRows = null;
                        } else {
                            append(out," id=\"" + name + "_" + excelNotation + "\""  );
                            append(out," hideRows=\"" + hideRows + "\"" );
                        }
                    }
                }
                //相同样式共用一个类
                String style = htmlCell.getStyle();
                String realCssName = "";
                boolean exists = false;
                Iterator it = styles.keySet().iterator();
                while (it.hasNext()) {
                	realCssName = (String) it.next();
                    if (style.equals(styles.get(realCssName))) {
                        exists = true;
                        break;
                    }
                }
                //新样式
                if (!exists) {
                    realCssName = name + "_" + i + "_" + j;
                    styles.put(realCssName, style);
                }
                append(out," class=\"" + realCssName + "\"" );
                
                // Hidden columns still produce a td so the table grid stays aligned; the inline
                // style only hides it.
                if ( !p.isColVisible(j)) {//隐藏列
                	append(out," style=\"display:none\"" );
                }
                append(out,">" );
                
                // An invisible cell still emits its opening and closing td tags but no content.
                if (htmlCell.isVisible()) {
                    // Both fold and unfold icons are written; the drill script, which is loaded
                    // when olap is on, is what chooses which one shows.
                    if ( olap && hideRows!=null && hideRows.trim().length() > 0 ) {//展开/折叠图标
                    	append(out,"<img src=\"" + appRoot + ServletMappings.getMapping( "com.evdaren.report.view.html.GraphServlet" ) + "?"
                                + "picFile=%2Fcom%2Fzhongcs%2Freport%2Fview%2Fhtml%2Ffolded.gif\""
                                        + " onclick=\"_extendCell( document.getElementById( '" + name + "_" + excelNotation + "' ) )\""
                                + " style=\"cursor:hand;vertical-align:bottom\">" );
                        append(out,"<img src=\"" + appRoot + ServletMappings.getMapping( "com.evdaren.report.view.html.GraphServlet" ) + "?"
                                + "picFile=%2Fcom%2Fzhongcs%2Freport%2Fview%2Fhtml%2Fextended.gif\""
                                        + " onclick=\"_foldCell( document.getElementById( '" + name + "_" + excelNotation + "' ) )\""
                                + " style=\"cursor:hand;vertical-align:bottom\">" );
                    }
                    
                    String link = htmlCell.getLink();
                    if ( link != null ) {
                    	append(out,"<a href=\"" + link + "\"" );
                        // A non-blank target from property 4703 is trimmed and added to the
                        // anchor.
                        Object target = p.getPropertyValue(i, j, 4703);
                        if (target != null && target.toString().trim().length() > 0) {
                        	append(out," target=\"" + target.toString().trim() + "\"" );
                        }
                        append(out,">" );
                    }
                    
                    Object newline = p.getPropertyValue(i, j, 4414);
                    // Property 4414 counts as set only when it is an Integer greater than 1; such
                    // text cells skip the plain-text path and fall through to the later type
                    // checks.
                    boolean isNewline = (newline != null) && ((Integer) newline).intValue() > 1;
                    if ( (( cellType == CellPropertyDefine.CDT_TEXT.intValue()) && !isNewline) || (cellType == CellPropertyDefine.CDT_HTML.intValue()) ) {
                    	if ( isInput ) {
	                        // In input mode list styles (2, 3) show the display name for the
	                        // stored code, style 4 draws a checkbox, and everything else shows the
	                        // formatted text.
	                        switch ( editType ) {
			                    case 2:
		                        case 3:
		                        	append(out,lookupDisplay( editConfig, htmlCell.getValue() ) ); 
		                        	break;
			                    // A checkbox config is required; its text, align, on and off
			                    // entries give the label, label side and the two stored values.
			                    case 4:
		                            String value = htmlCell.getValue();
		                            if ( editConfig == null || editConfig.trim().length() == 0 ) {
		                            	throw new Exception( "第" + i +"行第" + j + "列的复选框编辑方式没有配置！" );
		                            }
		                            Segment config = new Segment(editConfig);
		                            String t = config.get("text");
		                            String alg = config.get("align");
		                            String onV = config.get("on");
		                            String offV = config.get("off");
		                            StringBuffer bf = new StringBuffer();
		                            if ( inNS ) {
		                            	// The onclick stores the on or off value in the td's value
		                            	// attribute and reruns name_autoCalc for this cell; the
		                            	// non-msie variant reaches the td through getElementById
		                            	// instead of a global name.
		                            	bf.append("<input type=checkbox onclick=\"if( this.checked ) document.getElementById( '" + name + "_" + excelNotation + "' ).attributes.getNamedItem( 'value' ).value = '" + onV
		                                        + "';else document.getElementById( '" + name + "_" + excelNotation + "' ).attributes.getNamedItem( 'value' ).value='" + offV
		                                        + "';" + name + "_autoCalc( '" + excelNotation + "' );\"" ); // 兼容ns
		                            } else {
			                            bf.append("<input type=checkbox onclick=\"if( this.checked ) " + name + "_" + excelNotation + ".value = '" + onV
			                                    + "';else " + name + "_" + excelNotation + ".value='" + offV
			                                    + "';" + name + "_autoCalc( '" + excelNotation + "' );\"" ); // 数据重算		                            	
		                            }
		                            // The box starts checked only when the current value equals
		                            // the on value exactly.
		                            if (value.equals(onV)) {
		                            	bf.append(" checked"  );
		                            }
		                            // Property 4804 is read from the cell set, not the parser, and
		                            // a false value disables the box.
		                            boolean needEdit = ((Boolean) cellset.getPropertyValue(i, j, 4804)).booleanValue();
		                            if (!needEdit) {
		                            	bf.append(" disabled"  );
		                            }
		                            bf.append(">");
		                            //加文字
		                            if ( t!=null && t.trim().length() > 0 ) {
		                            	if ( alg.equals("0") ) {
		                            		bf.insert( 0, t );
		                            	} else {
		                            		bf.append( t );
		                            	}
		                            }
		                            append(out,bf.toString() );
		                            break;
			                    default:
			                    	String valueStr = htmlCell.getText();
			                    	// An empty upload cell shows a prompt so there is something to
			                    	// double-click.
			                    	if( editType == 7 && valueStr.length() == 0 ) {
			                    		valueStr = "双击上载文件";
			                    	}
			                    	append(out,valueStr );
		                    }
                    	} else {
                        	append(out,htmlCell.getText() );
                    	}
                    }
                    else if ( cellType == CellPropertyDefine.CDT_SUBREPORT.intValue() ) {//子报表
                        Object cs = p.getPropertyValue(i, j, 4102);
                        if (cs != null && cs instanceof CellSet) {
                            try {
                                // Any failure while building the sub-report is swallowed and
                                // leaves the cell empty.
                                HtmlReport htmlReport = new HtmlReport((CellSet) cs, name + "_sub_" 
                                		+ i + "_" + j, appmap, request );
                                // Marking it as a sub-report keeps the nested rendering from
                                // advancing the static generation counter.
                                htmlReport.setIsSub(true);
                                htmlReport.setScale(scale);
                                append(out,htmlReport.generateHtml());
                            } catch (Exception e) {
                            }
                        }
                    }
                    else if ( appRoot == null ) {//以文件方式输出图片
                        Object pic = p.getPropertyValue(i, j, 4105);
                        // Property 4105 is preferred when it holds bytes; otherwise the image is
                        // taken from 4102.
                        if (!(pic instanceof byte[])) {//统计图的4105为图例链接
                            pic = p.getPropertyValue(i, j, 4102);
                        }
                        if ( pic != null && pic instanceof byte[] ) {
                        	try {
                                // Example: an htmlFileName of C:\out\rep.html becomes
                                // C:/out/rep.html; the last slash is at index 6, so htmlFileName
                                // becomes rep.html and the directory is C:/out/rep.html_files.
                                if ( picFileDir == null ) {
                                    String htmlFilePath = StringUtils.replace( htmlFileName, "\\", "/" );
                                    int index = htmlFilePath.lastIndexOf("/");
                                    if (index >= 0) {
                                        htmlFileName = htmlFilePath.substring(index + 1);
                                        htmlFilePath = htmlFilePath.substring(0, index + 1);
                                        picFileDir = new File( htmlFilePath + htmlFileName + "_files" );
                                    } else {
                                        picFileDir = new File( htmlFileName + "_files" );
                                    }
                                    if ( !picFileDir.exists() ) {
                                        picFileDir.mkdirs();
                                    }
                                }
                                String fileType = (String) p.getPropertyValue(i, j, 4104);
                                if (fileType == null) {
                                    fileType = "jpg";
                                }
                                fileType = fileType.toLowerCase();
                                // Only jpg, gif and png are kept as extensions; anything else, or
                                // a missing value, becomes jpg.
                                if ( !fileType.equals("jpg") && !fileType.equals("gif") && !fileType.equals("png") ) {
                                    fileType = "jpg";
                                }
                                // Files are named per cell, for example rep.html_3_2.jpg, and the
                                // img src is relative to the HTML file's folder.
                                String filename = htmlFileName + "_" + i + "_" + j + "." + fileType;
                                File picFile = new File( picFileDir, filename );
                                FileOutputStream fos = new FileOutputStream( (File) picFile );
                                fos.write((byte[]) pic);
                                fos.flush();
                                fos.close();
                                
                                Image img = new ImageIcon((byte[]) pic).getImage();
                                int picWidth = img.getWidth(null);//图片本身的宽
                                int picHeight = img.getHeight(null);
                                
                                // Pixel sizes are floored after scaling, so a 101-pixel width at
                                // scale 1.5 gives 151.
                                picWidth = (int)Math.floor( picWidth * scale ); // 按缩放比例
                                picHeight = (int)Math.floor( picHeight * scale );
                                
                                append(out,"<img src=\"" + htmlFileName + "_files/" + filename + "\" border=no width=" + 
                                        picWidth + " height=" + picHeight + ">"  );
                            } catch (Exception t) {
                            	// Any failure while writing or sizing the picture aborts rendering
                            	// as a RuntimeException carrying only the message.
                            	throw new RuntimeException( t.getMessage() );
                            }
                        }
                    }
                    else if (cellType == CellPropertyDefine.CDT_GRAPH.intValue()) {
                        Object obj = p.getPropertyValue(i, j, 4102);
                        if (obj != null) {
                            String paramsId = GraphPool.createParamsId();
                            GraphPool.put( paramsId, (byte[]) obj );
                            String graphType = (String) p.getPropertyValue(i, j, 4104);
                            if (graphType == null) {
                                graphType = "jpg";
                            }
                            // Only a png graph on a client that isIE55 accepts is drawn through
                            // the alpha-image filter div; every other combination gets an img
                            // linked to the image map.
                            if (!graphType.equalsIgnoreCase("png") || !isIE55(request)) {//非IE5.5以上的png都输出img
                                append(out,"<img src=\"" + appRoot + ServletMappings.getMapping( "com.evdaren.report.view.html.GraphServlet" ) + "?"
                                        + "graphId=" + paramsId 
                                        + "&time=" + new Date().getTime() + "\""
                                        + " width=" + width + " height=" + height + " border=no" 
                                        +" usemap=\"#" + paramsId + "\" ismap>"  );   
                            } else {//IE5.5以上的png用滤镜输出
                                append(out,"<DIV ID=\"pngGraph\" STYLE=\""  );
                                append(out,"position:relative;width:" + width + "px;height:" + height + "px;" );
                                append(out,"filter:progid:DXImageTransform.Microsoft.AlphaImageLoader(src='"  );
                                append(out,appRoot + ServletMappings.getMapping( "com.evdaren.report.view.html.GraphServlet" ) + "?"
                                        + "graphId=" + paramsId 
                                        + "&time=" + new Date().getTime()  );
                                append(out,"', sizingMethod='image');\" ></DIV>"  );
                            }
                            // When property 4105 holds map markup, each {APPMAP} placeholder is
                            // replaced with appRoot and the result is wrapped in a map named after
                            // the graph id, matching the img usemap.
                            String graphMap = (String) p.getPropertyValue(i, j, 4105);
                            if (graphMap != null) {
                                graphMap = Sentence.replace( graphMap, "{APPMAP}", appRoot, 19 );
                                append(out,"<map name=\"" + paramsId + "\">"  );
                                append(out,graphMap  );
                                append(out,"</map>"  );
                            }
                        }
                    } else {
                        Object pic = p.getPropertyValue(i, j, 4105);
                        if (pic == null) {
                            pic = p.getPropertyValue(i, j, 4102);
                        }
                        if (pic instanceof byte[]) {
                            String paramsId = GraphPool.createParamsId();
                            GraphPool.put( paramsId, (byte[]) pic );
                            
                            Image img = new ImageIcon((byte[]) pic).getImage();
                            int picWidth = img.getWidth(null);
                            int picHeight = img.getHeight(null);
                            
                            picWidth = (int)Math.floor( picWidth * scale ); // 按缩放比例
                            picHeight = (int)Math.floor( picHeight * scale );
                            
                            append(out,"<img src=\"" + appRoot + ServletMappings.getMapping( "com.evdaren.report.view.html.GraphServlet" ) + "?"
                                    + "graphId=" + paramsId 
                                    + "&time=" + new Date().getTime() + "\" width=" + picWidth + " height=" + picHeight + " border=no>"  );
                        } else if ( isInput && editType == 7 && (pic == null || pic.toString().length() == 0) ) {
                            if( cellType == CellPropertyDefine.CDT_PIC_DB.intValue() ) {//图片数据单元格显示替换图
                                append(out,"<img src=\"\" alt=\"双击上载图像\" width=" + width + " height=" + height + " border=no>" );
                            }
                        }
                    }
                    
                    if ( link != null ) {
                    	append(out,"</a>" );
                    }
                }
                
                append(out,"</td>\n" );
                //下拉框支持
                if ( isInput && (editType == 2||editType==3) && !selectTagWrited) {//输入，下拉框，而且没生成对应的js
                    String selectJs = "select.js";
                    if ( inNS ) {
                    	selectJs = "select4ns.js";
                    }
                    append(out,"<script language=javascript src=\"" + appRoot + ServletMappings.getMapping( "com.evdaren.base.util.ReadJavaScriptServlet" ) 
                            + "?file=%2Fcom%2Fzhongcs%2Freport%2Finput%2F" + selectJs + "\"></script>\n"  );
                    append(out,"<script language=javascript>var " + name + "_listBox = SS_write( \"<select style='width:10px'><option></option></select>\" );</script>\n"  );
                    selectTagWrited = true;
                    }
                //日历
                if ( isInput && (editType == 6) && !calendarTagWrited) {
                    String calendarJs = "calendar.js";
                    if ( inNS ) {
                    	calendarJs = "calendar4ns.js";
                    }
                    append(out,"<script language=javascript src=\"" + appRoot + ServletMappings.getMapping( "com.evdaren.base.util.ReadJavaScriptServlet" ) 
                            + "?file=%2Fcom%2Fzhongcs%2Freport%2Finput%2F" + calendarJs + "\"></script>\n"  );
                    append(out,"<script language=javascript>_createzhongcsCalendar();</script>\n"  );
                    calendarTagWrited = true;
                }
                //树型下拉框
                if ( isInput && (editType == 8) ) {
                    if ( !treeTagWrited) {
	                    String treeJs = "tree.js";
	                    append(out,"<script language=javascript src=\"" + appRoot + ServletMappings.getMapping( "com.evdaren.base.util.ReadJavaScriptServlet" ) 
	                            + "?file=%2Fcom%2Fzhongcs%2Freport%2Finput%2F" + treeJs + "\"></script>\n"  );
	                    treeTagWrited = true;
                    }
                    if ( isNewTree ) {//新树才输出
                        Hashtable params = null;
                        if ( this.paramsId != null ) {
                            params = ParamsPool.get(this.paramsId);
                        }
                        Tree tree = new Tree( editConfig, params, appRoot, treeName );
                        tree.setInNS(inNS);
                        append(out,tree.generateHtml()  );
	                    append(out,"<script language=javascript>if( document.body.evdarenTrees ) document.body.evdarenTrees += ',' + '" +
	                    		treeName + "'; else document.body.evdarenTrees = '" + treeName +"';</script>\n"  );
                    }
                }
                // Defines the per-cell validation function that the td's dataValid attribute
                // names.
                if ( isInput && (checkValid.length() > 0) ) {
                    append(out,"<script language=javascript>\n"  );
                    append(out,"\tfunction "  );
                    append(out,name  );
                    append(out,"_"  );
                    append(out,String.valueOf(i)  );
                    append(out,"_"  );
                    append(out,String.valueOf(j)  );
                    append(out,"_dataValid() {\n"  );
                    append(out,checkValid  );
                    append(out,"\t}\n"  );
                    append(out,"</script>\n"  );
                }
            }
            append(out,"\t</tr>\n"  );
        }
        append(out,"</table>"  );
        // After the table, input mode defines name_autoCalc, runs it once with an empty cell name,
        // defines name_checkValid and initialises and formats the table.
        if ( isInput ) {
            append(out,"<script language=javascript>\n"  );
            append(out,"\tfunction "  );
            append(out,name  );
            append(out,"_autoCalc( cellName ) {\n"  );
            append(out,InputUtils.createAutoCalcScript( cellset, name, inNS )  );//生成自动计算的代码
            append(out,"\t}\n\n"  );
            append(out,"\t"  );
            append(out,name );
            append(out,"_autoCalc( '' );\n"  );
            append(out,"\tfunction "  );
            append(out,name );
            append(out,"_checkValid() {\n"  );
            append(out,InputUtils.createCheckValidScript(cellset, name, inNS )  );//生成有效性校验代码
            append(out,"\t}\n\n"  );
            append(out,"\t_initInput( document.getElementById( '"+name +"' ) );\n"  );
            append(out,"\t_formatData( document.getElementById( '"+name+"' ) );\n"  );
            append(out,"</script>\n"  );
        }
        // The drill script is loaded only when olap stayed enabled, which never happens in input
        // mode.
        if (olap) {
            String olapJs = "olap.js";
            if (inNS) {
                olapJs = "olap4ns.js";
            }
            append(out,("<script language=javascript src=\"" + appRoot + ServletMappings.getMapping( "com.evdaren.base.util.ReadJavaScriptServlet" )
                    + "?file=%2Fcom%2Fzhongcs%2Freport%2Fview%2Fhtml%2F" + olapJs + "\"></script>\n"  ));
            append(out,("<script language=javascript>_initDrill( document.getElementById( '"+name+"' ) );</script>\n"  ));
        }
        
        //css样式的pool
        String styleDec = "<style>\n";
        Iterator it = styles.keySet().iterator();
        while (it.hasNext()) {
        	String key = (String) it.next();
        	styleDec = styleDec + "\t." + key + " { "+ styles.get(key) + " }\n";
        }
        styleDec = styleDec + "</style>\n";
        
        String copyright = "";
        // For top-level renderings the counter is checked before it is incremented, so the lookup
        // runs on calls 0, 5, 10 and so on; failures are ignored.
        if ( !isSub && generateCounts % 5 == 0 ) {
            try {
                copyright = LLObject.get().getCustName();
            } catch ( Exception ex ) {
            }
        }
        if( !isSub ) {
        	generateCounts++;
        }
        // With a writer, everything has already been streamed except the style block, and an empty
        // string is returned.
        if( this.pw != null ) {
        	pw.write( styleDec );
        	pw.flush();
        	return "";
        }
        else {
        	return out.append( styleDec ).toString();
        }
    }

	/**
	 * Publishes a cell's value as a request attribute: only the first cell of a merged region,
	 * only when property 4702 names a non-blank variable, and only for text or untyped cells.
	 */
	private void addVar( StringBuffer out, int row, int col, CellSetParser p ) {
		if ( p.isMerged( row, col ) && !p.isMergedFirstCell( row, col )) {
			return;
		}
		
		Object prop = p.getPropertyValue( row, col, 4702 );
		if( prop == null ) {
			return;
		}
		
		String varName = prop.toString().trim();
		if( varName.length() == 0 ) {
			return;
		}
		
		prop = p.getPropertyValue( row, col, 4101 );
		if( prop != null && Integer.parseInt( prop.toString() )
				!= CellPropertyDefine.CDT_TEXT.intValue() ) {
			return;
		}
		
		// The variable value is the trimmed 4102 value, or an empty string when the property is
		// absent.
		prop = p.getPropertyValue( row, col, 4102 );
		String varValue = "";
		if( prop != null ) {
			varValue = prop.toString().trim();
		}
		
		// Without a request, as in file mode, nothing is recorded.
		if( this.request != null ) {
			request.setAttribute( varName, varValue );
		}
	}
    
    /**
     * Returns true only when the user-agent has MSIE followed by a version that is at least 5.5
     * before the next semicolon. Example: for ...; MSIE 6.0; ... the substring after MSIE is "
     * 6.0", trimmed to 6.0, which is at least 5.5.
     */
    private boolean isIE55(HttpServletRequest request) {
        if (request == null) {
            return false;
        }
        String userAgent = request.getHeader("user-agent");
        int i = userAgent.indexOf("MSIE");
        // MSIE at index 0, or not followed by a semicolon, counts as false.
        if (i > 0) {
            int j = userAgent.indexOf(";", i + 4);
            if (j > 0) {
                double k = Double.parseDouble(userAgent.substring(i + 4, j).trim());
                if (k >= 5.5D) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }
    
    /** 是否是关键字段 */
    private boolean isKeyCell( String cellName ) {
        return keyCells.contains(cellName);
    }
    
    /** 是否可修改单元格 */
    private boolean isUpdatableCell( String cellName ) {
        return updatableCells.contains(cellName);
    }
    
    /**
     * Maps a stored code to its display text using a code,text;code,text list. Example: with
     * 01,North;02,South and code 02, it returns the token after the comma, South; an unmatched
     * code, or a null list, returns the code itself.
     */
    private String lookupDisplay( String editConfig, String code ) {
        if ( editConfig == null ) {
            return code;
        }
        ArgumentTokenizer tk = new ArgumentTokenizer( editConfig, ';' );
        ArgumentTokenizer pairTk;
        String codeValue;
        while ( tk.hasMoreTokens() ) {
            pairTk = new ArgumentTokenizer( tk.nextToken(), ',' );
            codeValue = pairTk.nextToken();
            // Pairs with a blank code are skipped; codes from the list are trimmed, but the
            // searched code is compared untrimmed.
            if( codeValue == null || codeValue.trim().length() == 0 ) {
                continue;
            }
            codeValue = codeValue.trim();
            if ( codeValue.equals(code) ) {
                return pairTk.nextToken();
            }
        }
        return code;
    }
    
    /**
     * Builds a drop-down list as code,name pairs joined by semicolons from a table, a code column
     * and an optional display column, via a plain query or, with a where clause, via a
     * parameterised data set. Throws when the table or the code column is missing.
     */
    static String getDataWinEditConfig( String config, int rowIndex, int colIndex, CellSet cellSet, String paramsId ) 
    		throws Exception {
        //结果格式：编码,名字;编码,名字...
        String editConfig = "";
        
        //tbl 主表名 code 编码字段 disp 显示字段 where 条件 ds 数据源
        Segment config0 = new Segment( config );
        String from = config0.get("tbl");
        
        if( from == null || from.trim().length() == 0 ) {
            throw new Exception( "单元格" + ExcelNotation.toExcelNotation( rowIndex, colIndex ) + "的下拉数据窗口编辑配置错误，没有指定数据表！" );
        }
        
        String code = config0.get("code");
        if( code == null || code.trim().length() == 0 ) {
            throw new Exception( "单元格" + ExcelNotation.toExcelNotation( rowIndex, colIndex ) + "的下拉数据窗口编辑配置错误，没有指定真实值列！" );
        }
        
        String disp = config0.get("disp");
        // Without a display column the codes are shown as their own names.
        if( disp == null || disp.trim().length() == 0 ) {
            disp = code;
        }
        
        String where = config0.get("where");
        String ds = config0.get("ds");
        String sql = "select distinct " + code + " from " + from;
        
        Connection con = null;
        Statement stmt = null, stmtDisp = null;
        try {
            DBObject dbo = ReportCalculator.getDBObject( ds );
            con = dbo.getConnection();
            String dbEncode = dbo.getDbEncode();
            boolean sqlEscape = dbo.getSqlEncode();
            stmt = con.createStatement();
            // The where 1=0 query returns no rows but gives the JDBC type of the code column,
            // which later formats each code as a SQL constant.
            ResultSet rs = stmt.executeQuery(sql+" where 1=0");
            int s_type = rs.getMetaData().getColumnType(1);
            //有条件时按数据集取数
            if ( ( where != null ) && (where.trim().length()>0 ) ) {
                sql = sql + " where " + where;
                String where_para_names = config0.get("where_para_names");
                String where_para_types = config0.get("where_para_types");
                DataSetConfig dsc = new DataSetConfig();
                dsc.setSQL(sql);
                dsc.setSQLType( 1 );
                //生成dataset名字
                dsc.setName( "ds_dropDown" );
                String [] names = new Section( where_para_names, true ).toStringArray();
                int [] types = getIntArray( new Section( where_para_types, true ).toStringArray() );
                dsc.setSQLArguments( names, types );
                dsc.setDataSourceName( ds );
                //生成ecs
                ReportDefine summaryReportDefine = new ReportDefine( cellSet );
                Env env = new Env( summaryReportDefine );
                //读取paramsId对应的用户传入的参数
                Hashtable paramsTable = null;
                // A non-blank paramsId missing from ParamsPool raises an error; with no paramsId,
                // a null table is passed on.
                if ( paramsId!=null && paramsId.trim().length() > 0 ) {
                    paramsTable = ParamsPool.get(paramsId);
                    if ( paramsTable == null ) {
                        throw new Exception( "缓存的报表参数或报表宏因超时已被清除，请重新输入参数及宏!" );
                    }
                }
                ReportCalculator.putParamMacro2Env( summaryReportDefine, paramsTable, env );
                // A named data source registers the connection under that name; otherwise it is
                // set as the default connection.
                if ( (ds!=null) && (ds.trim().length()!=0) ) {
                	env.setConnection( ds, con, dbEncode, dbo.getDbType() );
                } else {
                	env.setConnection( con, dbEncode, dbo.getDbType() );
                }
                env.setNeedTransSQLcode( sqlEscape );//考虑转码
                ExtCellSet ecs = new ExtCellSet(env);
                Properties tmp = new Properties();
                tmp.put("dsc", dsc);
                tmp.put("ecs", ecs);
                SQLDataSetFactory dsFact = new SQLDataSetFactory();
                dsFact.setProperties(tmp);
                // The first data set holds the distinct codes; the second getDataSet call is made
                // after dsc's SQL is changed to the code and display query.
                DataSet ds0 = dsFact.getDataSet(env);
                
                //换sql查询显示字段
                sql = "select " + code + ", " + disp + " from " + from + " where " + where;
                
                dsc.setSQL(sql);
                DataSet ds1 = dsFact.getDataSet(env);
                // For each non-blank code the second set is scanned row by row for the first
                // matching code with a non-null display. Example: codes 01 and 02 with rows
                // (01,North) and (02,South) give 01,North;02,South, and codes without a display
                // are dropped.
                int rc = ds0.getAllRowCount();
                for (int i = 1; i <= rc; i++) {
                    Object v = ds0.getData(i,1);
                    if (v != null) {
                        String sv = v.toString().trim();
                        if (sv.length() == 0) {
                            continue;
                        }
                        String dispv = "";
                        for (int j = 1; j <= ds1.getAllRowCount(); j++) {
                            Object jv = ds1.getData(j,1);
                            if (( jv != null ) && ( jv.toString().trim().equals(sv) )) {
                                Object dispDate = ds1.getData(j,2);
                                if (dispDate != null) {
                                    dispv = dispDate.toString().trim();
                                    break;
                                }
                            }
                        }
                        if (dispv.length() == 0) {
                            continue;
                        }
                        if ( editConfig.length() > 0 ) {
                            editConfig = editConfig +";";
                        }
                        editConfig = editConfig + sv + ","+ dispv;
                    }
                }
                return editConfig;
            }
            // A second statement is needed because stmt's result set is still being read while
            // each display query runs, and under JDBC re-executing a statement closes its open
            // result set.
            stmtDisp = con.createStatement();
            // When SQL escaping is on, the query's GBK bytes are decoded as the database encoding
            // before sending, and values read back are converted the other way.
            if (sqlEscape) {
                sql = new String(sql.getBytes("GBK"),dbEncode);
            }
            ResultSet rsCode = stmt.executeQuery(sql);
            while (rsCode.next()) {
                String sv = rsCode.getString(1);
                if (sv != null) {
                    sv = new String(sv.trim().getBytes(dbEncode),"GBK");
                    // One display query is issued per code, with the code written as a constant
                    // whose form depends on the database type and the column type from the probe
                    // query; only the first row is used.
                    String sql1 = "select "+disp +" from " + from + " where " + code + " = " + DBTypes.getDBConst( dbo.getDbType(), sv, s_type );
                    if (sqlEscape) {
                        sql1 = new String(sql1.getBytes("GBK"),dbEncode);
                    }
                    ResultSet rs1 = stmtDisp.executeQuery(sql1);
                    if (rs1.next()) {
                        String dispv = rs1.getString(1);
                        
                        // Blank display values are skipped so that code is left out of the list.
                        if (dispv == null || dispv.trim().length() == 0) {
                            continue;
                        }
                        dispv = new String(dispv.trim().getBytes(dbEncode),"GBK");
                        if (editConfig.length() > 0) {
                        	editConfig = editConfig +";";
                        }
                        editConfig = editConfig + sv + ","+ dispv;
                    }
                }
            }
        } finally {
            // Each close has its own try, so a failure closing one statement does not stop the
            // others; this also runs when the where-clause path returns early.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception e) {

            }
            try {
                if (stmtDisp != null) {
                    stmtDisp.close();
                }
            } catch (Exception e) {

            }
            try {
                if (con != null && !con.isClosed()) {
                    con.close();
                }
            } catch (Exception e) {

            }
        }
        return editConfig;
    }
    
    /**
     * Parses each string with Integer.parseInt, so any non-numeric entry throws
     * NumberFormatException; an empty input gives an empty array.
     */
    public static int[] getIntArray( String[] strArray ) {
        int[] intArray = new int[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
        	intArray[i] = Integer.parseInt(strArray[i]);
        }
        return intArray;
    }
    
    //没有pw时写入缓冲，否则直接输出
    private void append( StringBuffer out, String str ) throws Exception {
    	if( this.pw == null ) {
    		out.append( str );
    	}
    	else {
    		pw.write( str );
    	}
    }
    
    /**
     * Builds a tree-sharing key by joining the name, w, h, loop and leafonly entries, the count,
     * and for each level 0..count-1 its ds, table, code, disp and where. Example: count 2 adds ds0
     * through where0, then ds1 through where1.
     */
    private String toTreeKey( String editConfig ) {
        String key = "";
        
        Segment config = new Segment(editConfig);
        //key = name + w + h + loop + leafonly + count + ds0 + table0 + code0 + disp0 + where0 + ...
        key = config.get("name") + config.get("w") + config.get("h") + config.get("loop") + config.get("leafonly");
        // The count entry must parse as an integer or this throws, which stops the whole
        // rendering.
        int count = Integer.parseInt(config.get("count"));
        key += count;
        for (int i=0; i<count; i++) {
            key += config.get("ds"+i);
            key += config.get("table"+i);
            key += config.get("code"+i);
            key += config.get("disp"+i);
            key += config.get("where"+i);
        }
        
        return key;
    }
}
