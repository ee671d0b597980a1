/*
 * Element names used in the schedule XML. DataBaseInfo writes and reads its element with the
 * database constants below, so editing a value changes the tag in both directions.
 */
package com.evdaren.report.schedule.sdk.io;

public class TagNames {
	/**
	 * Root element holding the task list, and the setting for the maximum thread count.
	 */
	public static final String TASKS = "Tasks";
	public static final String MAX_THREAD = "MaxThread";

	/**
	 * Tags within a single task entry, including its enable flag and the class names for the task
	 * and its condition.
	 */
	public static final String TASK = "Task";
	public static final String Enabled = "Enabled";
	public static final String TASK_INFO_CLASS_NAME = "TaskInfoClassName";
	public static final String CONDITION = "Condition";
	public static final String TIME_CONDITION = "TimeCondition";
	public static final String CUSTOM_CONDITION = "CustomCondition";
	public static final String CONDITION_CLASS_NAME = "ConditionClassName";
	public static final String TIME_CONDITION_INFO = "TimeConditionInfo";
	
	/**
	 * Date and time part tags used within a time condition.
	 */
	public static final String YEAR = "Year";
	public static final String MONTH = "Month";
	public static final String WEEKDAY = "Weekday";
	public static final String DAY = "Day";
	public static final String HOUR = "Hour";
	public static final String MINUTE = "Minute";
	public static final String SECOND = "Second";
	
	/**
	 * The frequency tag and the names of its possible values.
	 */
	public static final String FREQUENCY = "Frequency";
	public static final String ONCE = "Once";
	public static final String DAILY = "Daily";
	public static final String WEEKLY = "Weekly";
	public static final String MONTHLY = "Monthly";
	
	/**
	 * Tags for the custom task class and for the nesting of report groups and reports.
	 */
	public static final String CUSTOM_TASK_CLASS_NAME = "CustomTaskClassName";
	public static final String REPORT_GROUPS = "ReportGroups";
	public static final String REPORT_GROUP = "ReportGroup";
	public static final String REPORT = "Report";

	/**
	 * Output settings for a report. DB_TYPE sits here, but DataBaseInfo writes it inside the
	 * DataBaseInfo element.
	 */
	public static final String OUTPUT_FILE_PATH = "OutputFilePath";
	public static final String OUTPUT_FILE_TYPE = "OutputFileType";
	public static final String OUTPUT_MANAGER = "OutputManager";
	public static final String REPORT_FILE_NAME = "ReportFileName";
	public static final String DB_TYPE = "DB_Type";
	
	/**
	 * Group tags for fixed parameters and for parameters that come from the database, each holding
	 * Param entries.
	 */
	public static final String STABLE_PARAM_GROUP = "StableParamGroup";
	public static final String DATABASE_PARAM_GROUP = "DataBaseParamGroup";
	public static final String PARAM = "Param";
	
	/**
	 * Child tags of DataBaseInfo. SQL is the only one in this group that DataBaseInfo does not
	 * read or write.
	 */
	public static final String DATABASE_INFO = "DataBaseInfo";
	public static final String DATDATABASE_DRIVER = "DataBaseDriver";
	public static final String DATA_SOURCE_URL = "DataSourceUrl";
	public static final String USER_NAME = "UserName";
	public static final String SQL = "SQL";
	public static final String PASSWORD = "Password";
	public static final String CHARSET = "Charset";
	
	/**
	 * Arguments are grouped, with each entry carrying a name tag and a value tag.
	 */
	public static final String ARGUMENT_GROUP = "ArgumentGroup";
	public static final String ARGUMENT = "Argument";
	public static final String ARGUMENT_NAME = "ArgumentName";
	public static final String ARGUMENT_VALUE = "ArgumentValue";
	
	/**
	 * Tags for report processing steps, each naming its class and its info.
	 */
	public static final String REPORT_PROCESS_GROUP = "ReportProcessGroup";

	public static final String PROCESS = "Process";
	public static final String PROCESS_CLASS_NAME = "ProcessClassName";
	public static final String PROCESS_INFO = "ProcessInfo";
 
	/**
	 * Tags for the FTP server address and a target directory.
	 */
	public static final String FTP_SERVER_IP = "FtpServerIP";
	public static final String DIRECTORY = "Directory";
 
	/**
	 * Mail tags for the server name, the sender and the group of recipient addresses.
	 */
	public static final String SMTP_SERVER_NAME = "SmtpServerName";
	public static final String FROM_ADDRESS = "FromAddress";
	public static final String TO_ADDRESS_GROUP = "ToAddressGroup";
	public static final String TO_ADDRESS = "ToAddress";
	
	public static final String SUBJECT = "Subject";
	public static final String CONTENT = "Content";

	/**
	 * Print setup tags for paper type and orientation.
	 */
	public static final String PRINT_CONFIGURATION = "PrintConfiguration";
	public static final String PAPER_TYPE = "PaperType";
	public static final String PAPER_ORIENTATION = "PaperOrientation";
	
	/**
	 * Page size and margin tags.
	 */
	public static final String WIDTH = "Width";
	public static final String HEIGHT = "Height";
	public static final String LEFT_MARGIN = "LeftMargin";
	public static final String RIGHT_MARGIN = "RightMargin";
	public static final String TOP_MARGIN = "TopMargin";
	public static final String BOTTOM_MARGIN = "BottomMargin";
}
