/*
 * Lazily builds a shared ScheduleXmlParser and parses config.xml on first use.
 */
package com.evdaren.report.schedule.xmlparser;

import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;

public class Parser {
	private static ScheduleXmlParser parser = null;

	public static ScheduleXmlParser getParser(){
		if (parser == null) {
			try {
				parser = new ScheduleXmlParser();
				// Failures only print a stack trace. If the constructor fails, the field stays
				// null, so the next call retries.
				ScheduleXmlParser.parse("config.xml");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return parser;
	}
}
