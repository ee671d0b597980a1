/*
 * Sends one plain-text email with a single file attachment over SMTP, using the server, login and
 * sender address fixed at construction. Each sendReport call builds its own Session and Transport
 * and assembles a two-part MIME message, text body first and attachment second. It then
 * authenticates on connect, sends to the one recipient and closes the connection.
 */
package com.evdaren.report.schedule.mail;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 通过SMTP发送带附件的报表邮件。
 */
public class MailSender {

    /**
     * 设置smtpMailServer名称,如"smtp.126.com"
     * 用户名
     * 密码，
     * 发件方email address.
     */
    private String smtpMailServerName;

    private String userName;

    private String password;

    private String fromMailAddress;

    public MailSender(String smtpMailServerName,
                      String userName,
                      String password,
                      String fromMailAddress) {

        this.smtpMailServerName = smtpMailServerName;
        this.userName = userName;
        this.password = password;
        this.fromMailAddress = fromMailAddress;
    }

    /**
     * 发送一封带一个附件的纯文本邮件
     * @param toMailAddress
     * @param subject
     * @param bodyText
     * @param attachFileName
     * @throws MessagingException
     */
    public void sendReport(String toMailAddress, String subject,
                           String bodyText, String attachFileName)
            throws MessagingException {

        // A new Session is created on every call. mail.smtp.auth=true makes the SMTP transport log
        // in with the user name and password passed to connect, which is why no Authenticator is
        // given to getInstance.
        Properties props = new Properties();
        props.put("mail.smtp.host", smtpMailServerName);
        props.put("mail.smtp.auth", "true"); // true if want authentication
        Session session = Session.getInstance(props, null);
        Transport transport = session.getTransport("smtp");
        MimeMessage msg = new MimeMessage(session);

        msg.setSubject(subject);
        msg.setFrom(new InternetAddress(fromMailAddress));
        msg.addRecipient(Message.RecipientType.TO, new InternetAddress(
                         toMailAddress));

        //将邮件的正文保存到MIME部件中
        MimeBodyPart mbp1 = new MimeBodyPart();
        mbp1.setContent(bodyText, "text/plain");
        //将邮件附件保存到MIME部件中
        MimeBodyPart mbp2 = new MimeBodyPart();
        // FileDataSource only records the path here. The file is opened when the message content
        // is written during sendMessage, so a missing or unreadable file fails at send time.
        FileDataSource fds = new FileDataSource(attachFileName);
        mbp2.setDataHandler(new DataHandler(fds));
        // getName gives only the last path component, so /tmp/out/daily.xls becomes daily.xls, the
        // attachment name the receiver sees.
        mbp2.setFileName(fds.getName());
        //将MIME部件添加到多部件中
        MimeMultipart mp = new MimeMultipart();
        mp.addBodyPart(mbp1);
        mp.addBodyPart(mbp2);
        //将多部件作为邮件内容
        msg.setContent(mp);
        transport.connect(smtpMailServerName, userName, password);
        // getAllRecipients holds only the single TO address added above.
        transport.sendMessage(msg, msg.getAllRecipients());
        transport.close();
    }
}
