/*
 * Builds an output name by appending each list entry to the report name, each after an underscore.
 */
package com.evdaren.report.schedule.sdk.io;

import java.util.List;
import java.util.ListIterator;

public class SuffixManager implements OutputManager
{	
	public String createOutputFileName(String filePath, String reportName,
			List suffixInfo)
	{
		ListIterator iter = suffixInfo.listIterator();
		String suffix = null;
		String outputReportName = reportName;
		// For example, "r" with ["x","y"] gives "r_x_y", and an empty list returns the name
		// unchanged.
		while (iter.hasNext())
		{
			outputReportName += "_";	
			suffix = (String)iter.next();
			outputReportName += suffix;
		}
		return outputReportName;
	}

}
