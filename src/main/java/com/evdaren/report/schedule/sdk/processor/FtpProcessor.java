/*
 * Uploads a scheduled run's generated report files to one directory on an FTP server, and stores
 * the connection settings in the schedule XML. Settings come from the four-argument constructor,
 * the setters, or parse, which reads the FtpServerIP, Directory, UserName and Password children of
 * a node. createNode writes the same four tags under a ProcessInfo node. process then builds one
 * FtpUploader from the server, user name and password, and sends the listed files in order to the
 * stored directory.
 */
package com.evdaren.report.schedule.sdk.processor;

import com.evdaren.report.schedule.Log;
import com.evdaren.report.schedule.ftp.FtpUploader;
import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;

import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Node;

/**
 *
 * 定时器后处理器，将生成的报表文件上传到FTP服务器指定目录
 *
 */
public class FtpProcessor implements CustomReportProcessor {
    /**
     * Ftp服务器IP地址
     */
    private String ftpServerIp;

    /**
     * Ftp服务器登录用户名
     */
    private String userName;

    /**
     * Ftp服务器登录口令
     */
    private String password;

    /**
     * 上传报表文件的至Ftp服务器目录
     */
    private String directory;

    /**
     * 构造方法
     *
     * @param node 配置文件结点
     */
    public FtpProcessor(Node node) {

    }

    /**
     * 构造方法
     *
     * @param ftpServerIp Ftp服务器IP地址
     * @param userName    Ftp服务器登录用户名
     * @param password    Ftp服务器登录口令
     * @param directory   报表文件的至Ftp服务器目录
     */
    public FtpProcessor(String ftpServerIp, String userName, String password, String directory) {
        this.ftpServerIp = ftpServerIp;
        this.userName = userName;
        this.password = password;
        this.directory = directory;
    }

    /**
     * 默认构造方法
     */
    public FtpProcessor() {
    }

    /**
     * 取得Ftp服务器IP地址
     *
     * @return String
     */
    public String getFtpServerIp() {
        return ftpServerIp;
    }

    /**
     * 设置Ftp服务器IP地址
     *
     * @param newIp Ftp服务器IP地址
     */
    public void setFtpServerIp(String newIp) {
        this.ftpServerIp = newIp;
    }

    /**
     * 取得Ftp服务器登录用户名
     *
     * @return String
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置Ftp服务器登录用户名
     *
     * @param newUserName Ftp服务器登录用户名
     */
    public void setUserName(String newUserName) {
        this.userName = newUserName;
    }

    /**
     * 取得Ftp服务器登录口令
     *
     * @return String
     */
    public String getPassword() {
        return password;
    }

    /**
     * 设置Ftp服务器登录口令
     *
     * @param newPassword Ftp服务器登录口令
     */
    public void setPassword(String newPassword) {
        this.password = newPassword;
    }

    /**
     * 取得上传报表文件的至Ftp服务器目录
     *
     * @return String
     */
    public String getDirectory() {
        return directory;
    }

    /**
     * 设置上传报表文件的至Ftp服务器目录
     *
     * @param newDir 上传报表文件的至Ftp服务器目录
     */
    public void setDirectory(String newDir) {
        this.directory = newDir;
    }

    /**
     * 对生成的报表文件列表进行Ftp上传处理
     *
     * @param fileNameList 生成的报表文件名称列表
     */
    public void process(List fileNameList) {
        // One uploader is built from the field values at call time and shared by all files, so
        // setter calls made after this point do not affect the running upload.
        FtpUploader uploader = new FtpUploader(this.ftpServerIp, this.userName, this.password);
        try {
            // Each element is cast to String, so the list must hold only file names; every file
            // goes to the same directory.
            ListIterator it = fileNameList.listIterator();
            while (it.hasNext()) {
                String fileName = (String) it.next();
                uploader.Upload(this.directory, fileName);
            }
        } catch (Exception e) {
            // A failure ends the loop, so files after the failing one are not uploaded; a
            // ClassCastException from a non-String element counts as a failure too. Only this
            // message is logged, not the exception.
            Log.log("Ftp上传文件失败，请检查配置是否正确！");
        }
    }

    /**
     * 生成定时器后处理器Ftp配置信息（xml文件用）
     *
     * @return Node
     */
    public Node createNode() {
        //生成节点
        Node node = ScheduleXmlParser.createTextNode("ProcessInfo");

        //添加Ftp服务器IP地址
        Node child = ScheduleXmlParser.createNode("FtpServerIP", this.ftpServerIp);
        // Children are appended in the order IP, user name, password, directory; parse reads them
        // back by these same tag names, so renaming a tag here must be matched there.
        node.appendChild(child);

        //添加Ftp服务器登录用户名
        child = ScheduleXmlParser.createNode("UserName", this.userName);
        node.appendChild(child);

        //添加Ftp服务器登录口令
        child = ScheduleXmlParser.createNode("Password", this.password);
        node.appendChild(child);

        //添加上传报表文件的至Ftp服务器目录
        child = ScheduleXmlParser.createNode("Directory", this.directory);
        node.appendChild(child);
        return (node);
    }

    /**
     * 生成定时器后处理器Ftp配置信息（从xml文件中得到）
     *
     * @param node 配置文件结点
     * @exception Exception
     */
    public void parse(Node node) throws Exception {
        // Each field is overwritten from the child with the given tag; a parser exception
        // propagates, and fields assigned before it keep their new values.
        this.ftpServerIp = ScheduleXmlParser.getNodeValue(node, "FtpServerIP");
        this.directory = ScheduleXmlParser.getNodeValue(node, "Directory");
        this.userName = ScheduleXmlParser.getNodeValue(node, "UserName");
        this.password = ScheduleXmlParser.getNodeValue(node, "Password");
    }
}
