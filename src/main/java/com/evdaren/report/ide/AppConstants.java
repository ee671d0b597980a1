/*
 * Holds fixed strings shared across the report designer: title and vendor text, report file
 * extensions, and classpath locations of the icons for menus, toolbar buttons and border choices.
 * Every image path is built by appending a file name to RES_P, so moving the resource folder means
 * changing only that prefix. REPORT_CUSTOMER is the one field here that can be reassigned at run
 * time.
 */
package com.evdaren.report.ide;

public class AppConstants {
	public final static String TITLE_BASE = "通用报表";
	public final static String COMPANY_HTTP = "http://www.vendor.example";
	public final static String COMPANY_TELE = "";
	public final static String COMPANY_NAME = "Sample Enterprise Group";
	public final static String LOGO_BASE    = "app_logo.jpg";

	/**
	 * Absolute classpath prefix that starts and ends with a slash, so appending a bare file name
	 * such as M_COPY.gif yields a full resource path.
	 */
	public final static String RES_P = "/com/evdaren/report/ide/resources/";
	/**
	 * Icon and logo resolve to the same image, and LOGO_BASE names that file without the prefix.
	 */
	public final static String APP_ICON = RES_P+"app_logo.jpg";
	public final static String APP_LOGO = RES_P+"app_logo.jpg";

	/**
	 * Extensions carry no leading dot, so callers must add it when matching or building file
	 * names.
	 */
	public final static String FILE_EXTNAME = "rpt";
	public final static String FILE_EXTNAME2 = "raq";
  // Menu
  public final static String M_COPY    = RES_P+"M_COPY.gif";
  public final static String M_DELETE  = RES_P+"M_DELETE.gif";
  public final static String M_CUT     = RES_P+"M_CUT.gif";
  public final static String M_NEW     = RES_P+"M_NEW.gif";
  public final static String M_OPEN    = RES_P+"M_OPEN.gif";
  public final static String M_PASTE   = RES_P+"M_PASTE.gif";
  public final static String M_PREVIEW = RES_P+"M_PREVIEW.gif";
  public final static String M_PRINTER = RES_P+"M_PRINTER.gif";
  public final static String M_REDO    = RES_P+"M_REDO.gif";
  public final static String M_SAVE    = RES_P+"M_SAVE.gif";
  public final static String M_SEARCH  = RES_P+"M_SEARCH.gif";
  public final static String M_UNDO    = RES_P+"M_UNDO.gif";
  public final static String M_CLEAR_CONTENT = RES_P+"M_CLEAR_CONTENT.gif";
  public final static String M_INSERTROW    = RES_P+"M_INSERTROW.gif";
  public final static String M_INSERTCOL    = RES_P+"M_INSERTCOL.gif";
  public final static String M_ADDROW       = RES_P+"M_ADDROW.gif";
  public final static String M_ADDCOL       = RES_P+"M_ADDCOL.gif";
  public final static String M_BACKGROUND   = RES_P+"M_BACKGROUND.gif";
  public final static String M_CLEARBACKGROUND = RES_P+"M_CLEARBACKGROUND.gif";
  // ToolBar Button
  public final static String T_BOLD         = RES_P+"T_BOLD.gif";
  public final static String T_CENTER       = RES_P+"T_CENTER.gif";
  public final static String T_CORRECT      = RES_P+"T_CORRECT.gif";
  public final static String T_EQUAL        = RES_P+"T_EQUAL.gif";
  public final static String T_ITALIC       = RES_P+"T_ITALIC.gif";
  public final static String T_LEFT         = RES_P+"T_LEFT.gif";
  public final static String T_RIGHT        = RES_P+"T_RIGHT.gif";
  public final static String T_UNDERLINE    = RES_P+"T_UNDERLINE.gif";
  public final static String T_WRONG        = RES_P+"T_WRONG.gif";
  public final static String T_MERGE        = RES_P+"T_MERGE.gif";
  public final static String T_UNMERGE      = RES_P+"T_UNMERGE.gif";
  public final static String T_BRUSH        = RES_P+"T_BRUSH.gif";
  // Border
  public final static String B_ALL       = RES_P+"B_ALL.gif";
  public final static String B_B       = RES_P+"B_B.gif";
  public final static String B_H       = RES_P+"B_H.gif";
  public final static String B_L       = RES_P+"B_L.gif";
  public final static String B_NONE       = RES_P+"B_NONE.gif";
  public final static String B_PLUS       = RES_P+"B_PLUS.gif";
  public final static String B_R       = RES_P+"B_R.gif";
  public final static String B_RECT       = RES_P+"B_RECT.gif";
  public final static String B_T       = RES_P+"B_T.gif";
  public final static String B_V       = RES_P+"B_V.gif";

  /**
   * Not built from RES_P: it points into a different package's resources and is written without
   * the leading slash that RES_P uses.
   */
  public final static String HELP_FILE   = "com/eteks/jeks/resources/help.html";


  /**
   * Not final, unlike every other field here, so any code can replace it at run time and all
   * readers see the new value.
   */
  public static String REPORT_CUSTOMER = "";

}
