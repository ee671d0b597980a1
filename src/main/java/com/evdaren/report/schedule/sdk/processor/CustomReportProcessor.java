package com.evdaren.report.schedule.sdk.processor;

import com.evdaren.report.schedule.sdk.io.XmlSerializable;

import java.util.List;

/**
 *
 * 生成报表后处理接口(邮件，FTP等方式）
 * @see MailProcessor
 * @see FtpProcessor
 *
 */
public interface CustomReportProcessor extends XmlSerializable {
    /**
     * 对生成的报表文件列表进行处理：
     * 将指定的报表文件列表以电子邮件形式发送给多个用户,
     * 或者通过FTP方式将报表文件列表上传到FTP服务器等操作
     *
     * @param fileNameList 生成的报表文件名称列表
     */
    public void process(List fileNameList);
}
