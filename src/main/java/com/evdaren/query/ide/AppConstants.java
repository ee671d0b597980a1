/*
 * Shared constants for the query IDE: the base window title, the file extensions used, the
 * classpath locations of icon and logo images, the per-user configuration file path, and a
 * slash-separated key used with that configuration.
 */
package com.evdaren.query.ide;

public class AppConstants {
	public static final String TITLE_BASE = "通用查询";
	public static final String FILE_EXTNAME = "rqy";
	public static final String DIM_EXTNAME = "dms";
	/**
	 * Every image constant is this classpath-rooted prefix followed by a file name, so relocating
	 * the resource folder only means changing this value.
	 */
	public static final String RES_P = "/com/evdaren/query/ide/resources/";

	public static final String APP_ICON = RES_P + "APP_ICON.gif";
	public static final String APP_LOGO = RES_P + "app_logo.jpg";

	public static final String M_ADD = RES_P + "M_ADD.gif";
	public static final String M_INSERT = RES_P + "M_INSERT.gif";
	public static final String M_MODIFY = RES_P + "M_MODIFY.gif";
	public static final String M_DELETE = RES_P + "M_DELETE.gif";

	public static final String M_NEW = RES_P + "M_NEW.gif";
	public static final String M_OPEN = RES_P + "M_OPEN.gif";
	public static final String M_PASTE = RES_P + "M_PASTE.gif";
	public static final String M_PREVIEW = RES_P + "M_PREVIEW.gif";
	public static final String M_SAVE = RES_P + "M_SAVE.gif";

	public static final String A_INSERTCOLUMN = RES_P + "A_INSERTCOLUMN.gif";
	public static final String A_DELETECOLUMN = RES_P + "A_DELETECOLUMN.gif";
	public static final String A_FILTER = RES_P + "A_FILTER.gif";
	public static final String A_SORT = RES_P + "A_SORT.gif";
	public static final String A_GROUP = RES_P + "A_GROUP.gif";
	public static final String A_UNION = RES_P + "A_UNION.gif";
	public static final String A_CHAJI = RES_P + "A_CHAJI.gif";
	public static final String A_JOIN = RES_P + "A_JOIN.gif";

	/**
	 * This is the only field here that is not final, so it can be reassigned at run time.
	 */
	public static String REPORT_CUSTOMER = "试用版"; // 定制版，缺省试用版

	/**
	 * This is resolved once, when the class loads, from user.home and file.separator, so the file
	 * sits directly in the user's home directory.
	 */
	public static final String CONFIG_FILE = System.getProperty("user.home") + System.getProperty("file.separator")
			+ "zhongcsreportconfig.xml";

	public static final String CONFIG_FILE_DATASOURCES = "REPT/DATASOURCES";
}
