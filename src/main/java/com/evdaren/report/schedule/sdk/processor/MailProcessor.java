/*
 * Mails a scheduled run's generated report files as attachments to a list of recipients, and
 * stores the mail settings in the schedule XML. The SMTP server, login, sender, subject, body and
 * recipients come from the constructor, the setters or parse. createNode writes them back under a
 * ProcessInfo node, with the recipients nested in a ToAddressGroup. process builds one MailSender
 * from the server, login and sender address, then sends each report file separately to each
 * recipient. The index- and address-based helpers edit the recipient list in place.
 */
package com.evdaren.report.schedule.sdk.processor;

import com.evdaren.report.schedule.Log;
import com.evdaren.report.schedule.mail.MailSender;
import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Node;

/**
 *
 * 定时器后处理器，将生成的报表文件以邮件形式发送给多个用户
 *
 */
public class MailProcessor implements CustomReportProcessor {
    /**
     * 发送电子邮件的SMTP服务器名称
     */
    private String smtpServerName;

    /**
     * SMTP服务器登录用户名
     */
    private String userName;

    /**
     * SMTP服务器登录口令
     */
    private String password;

    /**
     * 发件人地址
     */
    private String fromAddress;

    /**
     * 邮件主题
     */
    private String subject;

    /**
     * 邮件内容
     */
    private String content;

    /**
     * 收件人地址列表
     */
    private List toAddressList = new ArrayList();

    /**
     * 构造方法
     *
     */
    public MailProcessor() {
    }

    /**
     * 构造方法
     *
     * @param smtpServerName 发送电子邮件的SMTP服务器名称
     * @param userName       SMTP服务器登录用户名
     * @param password       SMTP服务器登录口令
     * @param fromAddress    发件人地址
     * @param subject        邮件主题
     * @param content        邮件内容
     * @param toAddressList  收件人地址列表
     */
    public MailProcessor(String smtpServerName, String userName, String password,
                          String fromAddress, String subject, String content,
                          List toAddressList) {
        this.smtpServerName = smtpServerName;
        this.userName = userName;
        this.password = password;
        this.fromAddress = fromAddress;
        this.subject = subject;
        this.content = content;
        // The caller's list object itself is stored, so edits made through either reference show
        // up in the other.
        this.toAddressList = toAddressList;
    }

    /**
     * 取得发送电子邮件的SMTP服务器名称
     *
     * @return String
     */
    public String getSmptServerName() {
        return smtpServerName;
    }

    /**
     * 设置发送电子邮件的SMTP服务器名称
     *
     * @param newName 发送电子邮件的SMTP服务器名称
     */
    public void setSmptServerName(String newName) {
        this.smtpServerName = newName;
    }

    /**
     * 取得SMTP服务器登录用户名
     *
     * @return String
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置SMTP服务器登录用户名
     *
     * @param newUserName SMTP服务器登录用户名
     */
    public void setUserName(String newUserName) {
        this.userName = newUserName;
    }

    /**
     * 取得SMTP服务器登录口令
     *
     * @return String
     */
    public String getPassword() {
        return password;
    }

    /**
     * 设置SMTP服务器登录口令
     *
     * @param newPassword SMTP服务器登录口令
     */
    public void setPassword(String newPassword) {
        this.password = newPassword;
    }

    /**
     * 取得发件人地址
     *
     * @return String
     */
    public String getFromAddress() {
        return fromAddress;
    }

    /**
     * 设置发件人地址
     *
     * @param newAddress 发件人地址
     */
    public void setFromAddress(String newAddress) {
        this.fromAddress = newAddress;
    }

    /**
     * 取得邮件主题
     *
     * @return String
     */
    public String getSubject() {
        return subject;
    }

    /**
     * 设置邮件主题
     *
     * @param newSubject 邮件主题
     */
    public void setSubject(String newSubject) {
        this.subject = newSubject;
    }

    /**
     * 取得邮件内容
     *
     * @return String
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置邮件内容
     *
     * @param newContent 邮件内容
     */
    public void setContent(String newContent) {
        this.content = newContent;
    }

    /**
     * 取得收件人地址列表
     *
     * @return List
     */
    public List getToAddressList() {
        // Returns the live list, so a caller's edits change who process mails to and what
        // createNode writes.
        return toAddressList;
    }

    /**
     * 设置收件人地址列表
     *
     * @param newList 收件人地址列表
     */
    public void setToAddressList(List newList) {
        this.toAddressList = newList;
    }

    /**
     * 对生成的报表文件列表进行电子邮件（附件形式）发送处理
     *
     * @param fileNameList 生成的报表文件名称列表
     */
    public void process(List fileNameList) {
        // One sender is created per call from the current settings and reused for every message.
        MailSender sender = new MailSender(this.smtpServerName,
                                           this.userName, this.password, this.fromAddress);
        try {
            // The outer loop is over recipients and the inner loop over files, and each file goes
            // out as its own mail. For example, 2 recipients and 3 files give 6 sendReport calls,
            // all with the same subject and body.
            ListIterator it1 = this.toAddressList.listIterator();
            while (it1.hasNext()) {
                String toAddress = (String) it1.next();
                ListIterator it2 = fileNameList.listIterator();
                while (it2.hasNext()) {
                    String fileName = (String) it2.next();
                    sender.sendReport(toAddress, this.subject, this.content, fileName);
                }
            }
        } catch (Exception e) {
        	// The first failure stops all remaining sends, so later files and later recipients may
        	// receive nothing; the exception is logged before the hint message.
        	Log.log(e);
            Log.log("发送邮件失败，请检查相关邮件参数设置是否正确！");
        }
    }

    /**
     * 生成定时器后处理器Mail配置信息（xml文件用）
     *
     * @return Node
     */
    public Node createNode() {
        //生成节点
        Node node = ScheduleXmlParser.createTextNode("ProcessInfo");

        //添加SMTP服务器名称
        Node child = ScheduleXmlParser.createNode("SmtpServerName", this.smtpServerName);
        node.appendChild(child);

        //添加SMTP服务器登录用户名
        child = ScheduleXmlParser.createNode("UserName", this.userName);
        node.appendChild(child);

        //添加SMTP服务器登录口令
        child = ScheduleXmlParser.createNode("Password", this.password);
        node.appendChild(child);

        //添加SMTP服务器发件人地址
        child = ScheduleXmlParser.createNode("FromAddress", this.fromAddress);
        node.appendChild(child);

        //添加SMTP服务器邮件主题
        child = ScheduleXmlParser.createNode("Subject", this.subject);
        node.appendChild(child);

        //添加SMTP服务器邮件内容
        child = ScheduleXmlParser.createNode("Content", this.content);
        node.appendChild(child);

        //处理收件人地址列表
        child = ScheduleXmlParser.createTextNode("ToAddressGroup");
        // One ToAddress element is added per address, in list order; an empty list yields an empty
        // ToAddressGroup.
        ListIterator it = this.toAddressList.listIterator();
        while (it.hasNext()) {
            String address = (String) it.next();
            child.appendChild(ScheduleXmlParser.createNode("ToAddress", address));
        }
        node.appendChild(child);
        return (node);
    }

    /**
     * 生成定时器后处理器Mail配置信息（从xml文件中得到）
     *
     * @param node 配置文件结点
     * @exception Exception
     */
    public void parse(Node node) throws Exception {
        // Scalar settings are read by tag name; a parser exception propagates and leaves the
        // earlier fields already overwritten.
        this.smtpServerName = ScheduleXmlParser.getNodeValue(node, "SmtpServerName");
        this.userName = ScheduleXmlParser.getNodeValue(node, "UserName");
        this.password = ScheduleXmlParser.getNodeValue(node, "Password");
        this.fromAddress = ScheduleXmlParser.getNodeValue(node, "FromAddress");
        this.subject = ScheduleXmlParser.getNodeValue(node, "Subject");
        this.content = ScheduleXmlParser.getNodeValue(node, "Content");

        //处理收件人地址列表
        Node child = ScheduleXmlParser.getNodeByName(node, "ToAddressGroup");
        // Moves to the first ToAddress inside the group. When this lookup yields null, the loop is
        // skipped and the recipient list ends up empty.
        child = ScheduleXmlParser.getNodeByName(child, "ToAddress");
        // A fresh list replaces the old one, so parsing never appends to recipients set earlier.
        this.toAddressList = new ArrayList();
        while (child != null) {
            String address = ScheduleXmlParser.getNodeValue(child, "ToAddress");
            this.toAddressList.add(address);
            child = child.getNextSibling();
            // After each address the walk moves to the next sibling. If that node is not a
            // ToAddress (for example the whitespace text between elements), it steps past it once
            // more; only one such node is skipped per step.
            if (child != null) {
                String name = child.getNodeName();
                if (!name.equals("ToAddress")) {
                    child = child.getNextSibling();
                }
            }
        }
    }

    /**
     * 向收件人地址列表中增加一个收件人邮箱地址
     *
     * @param address 收件人邮箱地址
     */
    public void addMailAddress(String address) {
        this.toAddressList.add(address);
    }

    /**
     * 从收件人地址列表中取得指定索引的收件人邮箱地址
     *
     * @param index 收件人地址列表中索引
     * @return String
     */
    public String getMailAddress(int index) {
        // Indexes at or past the end return null instead of throwing, and a null list also returns
        // null.
        if (this.toAddressList != null && index < this.toAddressList.size()) {
            return ((String) this.toAddressList.get(index));
        } else {
            return (null);
        }
    }

    /**
     * 用指定收件人地址替换收件人地址列表中的指定索引的收件人地址
     *
     * @param index 收件人地址列表中索引
     * @param address 收件人邮箱地址
     */
    public void replaceMailAddress(int index, String address) {
        // Indexes at or past the end are ignored silently, as in removeMailAddress(int).
        if (this.toAddressList != null && index < this.toAddressList.size()) {
            this.toAddressList.set(index, address);
        }
    }

    /**
     * 从收件人地址列表中删除指定索引的收件人地址
     *
     * @param index 收件人地址列表中索引
     */
    public void removeMailAddress(int index) {
        // Removing shifts later addresses down one index: removing 0 from [a, b, c] leaves b at
        // index 0. When removing several addresses by index, work from the highest index down.
        if (this.toAddressList != null && index < this.toAddressList.size()) {
            this.toAddressList.remove(index);
        }
    }

    /**
     * 从收件人地址列表中删除指定收件人地址
     *
     * @param address 收件人邮箱地址
     */
    public void removeMailAddress(String address) {
        // Only the first matching address is removed, and equals is called on the stored address.
        // The break right after remove matters, because the list is changed directly rather than
        // through the iterator, and continuing to iterate could throw
        // ConcurrentModificationException.
        if (this.toAddressList != null) {
            ListIterator it = this.toAddressList.listIterator();
            while (it.hasNext()) {
                String addr = (String) it.next();
                if (addr.equals(address)) {
                    this.toAddressList.remove(addr);
                    break;
                }
            }
        }
    }
}
