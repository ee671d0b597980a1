/*
 * Constant strings naming the output report formats, such as Html and Pdf.
 */
package com.evdaren.report.schedule.sdk.io;

public class OutputReportType
{
	public static final String RAT = "Rat";

	public static final String HTML = "Html";
	
	public static final String EXCEL = "Excel";
	
	public static final String PDF = "Pdf";
	
	public static final String TXT = "Txt";
}
