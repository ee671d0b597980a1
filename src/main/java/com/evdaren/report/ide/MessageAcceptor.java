/*
 * Declares the contract each routed receiver implements and the numeric codes carried in messages.
 * The short MSG_ codes have the same type MessageDispatcher uses as its consumer key when
 * registering and looking up an acceptor. The int codes are command names, grouped in numeric
 * ranges by menu or tool, such as 1xx for the file menu, 2xx for edit and 13xx for the toolbar.
 */
package com.evdaren.report.ide;

public interface MessageAcceptor {
	
	
	/**
	 * The consumer codes are not contiguous (1 to 6, then 10, 15 and 17), and a new one must
	 * differ from all of them so each part keeps its own entry in the dispatcher table.
	 */
	public static final short MSG_FRAME= 1;
	
	public static final short MSG_MENU= 2;
	public static final short MSG_TOOLBAR= 3; 
	
	public static final short MSG_PROPERTY = 4; 
	public static final short MSG_EDITOR  = 5;
	public static final short MSG_STATUSBAR  = 6;
	public static final short MSG_POPUPMENU  = 10;
	
	public static final short MSG_BROWSER  = 15;
	
	public static final short MSG_EDITBAR  = 17;//editbar用于接收从编辑条来的命令
	
	/**
	 * MessageDispatcher.send calls this with a message whose consumer code matches this acceptor's
	 * registration and hands the result back to the sender unchanged. The argument is cleared only
	 * after this returns, so an implementation must read or keep it here. Any Throwable thrown
	 * here passes out through send.
	 */
	public Object receive(Message newMsg) throws Throwable ;
	
	//命令的名字
	//文件菜单
	public static final int MENU_NEW   = 110 ;
	/**
	 * Command codes are plain ints compared by value, and a sub-variant takes the next number
	 * after its base, e.g. MENU_EXPORT_EXCEL 175 and MENU_EXPORT_EXCEL_PAGE 176.
	 */
	public static final int MENU_OPEN  = 120 ;
	public static final int MENU_SAVE  = 125 ;
	public static final int MENU_SAVEAS= 130 ;
	public static final int MENU_CLOSE = 135 ;
	public static final int MENU_CLOSE_ALL = 136 ;
	public static final int MENU_PRINTER=140;
	public static final int MENU_PAGE  =145;
	public static final int MENU_PRINT =150;
	public static final int MENU_PREVIEW=155;
	public static final int MENU_QUIT  =165;
	public static final int MENU_EXPORT=170;
	public static final int MENU_EXPORT_EXCEL=175;
	public static final int MENU_EXPORT_EXCEL_PAGE = 176;
	public static final int MENU_EXPORT_HTML=180;
	public static final int MENU_EXPORT_PDF=185;
	public static final int MENU_EXPORT_TEXT=188;
	
	//编辑菜单
	public static final int MENU_UNDO=205;
	public static final int MENU_REDO=210;
	public static final int MENU_CUT=215;
	public static final int MENU_COPY=220;
	public static final int MENU_PASTE=225;
	public static final int MENU_DELETE=230; 
	public static final int MENU_CLEAR_ALL=231;
	public static final int MENU_CLEAR_FORMAT=232;
	public static final int MENU_CLEAR_CONTENT=233;
	public static final int MENU_SEARCH=235;
	public static final int MENU_REPLACE=240;
	public static final int MENU_GOTO=245;
	public static final int MENU_NEWINPUT=248;
	public static final int MENU_RAQ2INPUT=249;
	
	//格式
	public static final int MENU_PROPERTY_ROW=260;
	public static final int MENU_PROPERTY_COL=270;
	public static final int MENU_PROPERTY_CEL=280;
	//细分单元格属性
	public static final int MENU_PROPERTY_CEL_GENERAL=282; //常规
	/**
	 * The cell property page codes 282 to 287 lie between MENU_PROPERTY_CEL 280 and
	 * MENU_PROPERTY_REPORT 290, so a range test from 280 to 289 covers every cell property
	 * command.
	 */
	public static final int MENU_PROPERTY_CEL_BORDER=283; //边框
	public static final int MENU_PROPERTY_CEL_DATATYPE=284; //数据类型
	public static final int MENU_PROPERTY_CEL_GRAPH=286;
	public static final int MENU_PROPERTY_CEL_SUBREPORT=287;
	public static final int MENU_PROPERTY_REPORT=290;
	
	//数据 
	public static final int MENU_UPDATE=295;//启动刷新
	public static final int MENU_REPORTINPUT=298;
	public static final int MENU_DATASOURCE=305;
	public static final int MENU_REGISTTABLE=308;
	public static final int MENU_IMPORTTABLE=309;
	public static final int MENU_TABLE=310;
	public static final int MENU_ARGUMENT=315;
	public static final int MENU_GETARGUMENT=320;
	public static final int MENU_MACRO=325;
	public static final int MENU_GETMACRO=330;
	public static final int MENU_DATASET=335;
	public static final int MENU_OPTION=338;
	public static final int MENU_GETDATASET=340;
	
	//帮助
	public static final int MENU_CONTENT=410;
	public static final int MENU_ABOUT=420;
	
	//实时监控
	public static final int MENU_LIVE=430;
	
	//菜单 - 行&列
	public static final int MENU_INSERTROW=510;
	public static final int MENU_INSERTCOL=520; 
	public static final int MENU_ADDROW=525;
	public static final int MENU_ADDCOL=530;
	public static final int MENU_BACKGROUND = 535; //单元格背景图片
	public static final int MENU_CLEARBACKGROUND = 540; //单元格清除背景图片
		
	public static final int MENU_IMPORTEXCEL = 710;
	public static final int MENU_DBEXPLORER= 720;
	public static final int MENU_AUTOCALCREPORT= 730;
	public static final int MENU_CONSOLE =740;
	public static final int MENU_XMLEDITOR =750;
	
	//属性设置命令号
	public static final int PROPERTY_SET=1200;
	//单元格属性设置表达式
	public static final int PROPERTY_SET_EXP=1201;
	public static final int PROPERTY_GET_DSMAP=1210; //属性"数据集"获取所有数据集的列表
	
	//工具条命令号	
	public static final int TOOLBAR_MERGE=1300;
	public static final int TOOLBAR_UNMERGE=1301;
	public static final int TOOLBAR_SPLIT =1301;
	public static final int TOOLBAR_BORDER_COLOR=1302;
	public static final int TOOLBAR_BORDER_WIDTH=1303;
	public static final int TOOLBAR_BORDER_STYLE=1304;
	public static final int TOOLBAR_BORDER_LINE=1305;
	public static final int TOOLBAR_CONFIG=1350;
	public static final int TOOLBAR_SETPROPERTY=1351; //设置指定EXP表达式单元格属性值
	public static final int TOOLBAR_ACCEPTTEXT=1352; //编辑区域字体属性   
	public static final int TOOLBAR_BRUSH=1355; //格式刷
	public static final int TOOLBAR_UNBRUSH=1356;
	
	//启动菜单
	public static final int ENABLE_MENU=1400;
	//激活报表
	public static final int REPORT_ACTIVATE=1500;
	//编辑条命令号
	public static final int EDITBAR_CELLVALCHANGE=1701;
	public static final int EDITBAR_EDITCELL=1702;
	//更新编辑/undo/redo状态
	public static final int EDIT_STATUE=2001;
	/**
	 * The status codes 2001 to 2003 are the highest command codes declared here.
	 */
	public static final int UNDO_STATUE=2002;
	public static final int REDO_STATUE=2003;
	
}
