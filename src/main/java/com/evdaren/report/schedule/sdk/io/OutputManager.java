package com.evdaren.report.schedule.sdk.io;

import java.util.List;

public interface OutputManager
{
/**
 * 创建输出文件名，并生成路径
 * @param filePath 输出文件路径
 * @param reportName 	报表名字
 * @param folderInfo 	信息列表
 */
public String createOutputFileName (String filePath,String reportName,List folderInfo);
}
