/*
 * Turns a list of folder names into nested folders under filePath, creating any level that does
 * not exist. It returns the folder names joined by "/" followed by the report name.
 */
package com.evdaren.report.schedule.sdk.io;

import java.io.File;
import java.util.List;
import java.util.ListIterator;

public class FolderManager implements OutputManager
{
	public String createOutputFileName(String filePath, String reportName,
			List folderInfo)
	{
		ListIterator iter = folderInfo.listIterator();
		String folderName = null;
		File folder = null;
	   
		String outputReportName = new String();
		while (iter.hasNext())
		{
			folderName = (String)iter.next();
			// A separator is added only when the path lacks a trailing "/" or "\". For example,
			// with "out", ["a","b"] and "r.pdf", it creates out/a, then out/a/b, and returns
			// "a/b/r.pdf".
			if (!(filePath.endsWith("/")||(filePath.endsWith("\\"))))
			{
				filePath = filePath + "/";
			}

			filePath += folderName;
			folder = new File(filePath);
			if (!folder.exists())
			{
				folder.mkdir();
			}
			outputReportName += (folderName + "/");
		}
		outputReportName += reportName;
		return outputReportName;
	}
}
