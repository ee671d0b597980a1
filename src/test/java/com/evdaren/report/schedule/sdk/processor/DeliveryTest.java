package com.evdaren.report.schedule.sdk.processor;

import static org.junit.Assert.*;

import com.evdaren.report.schedule.Log;
import com.evdaren.report.schedule.sdk.ReportTaskInfo;
import com.evdaren.report.schedule.sdk.TaskManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/** job 8: the generated files are delivered by the processors of the task XML to servers on loopback */
public class DeliveryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private List processors;
    private List files = new ArrayList();

    @Before
    public void setUp() throws Exception {
        Log.setLogFileName(new File(System.getProperty("java.io.tmpdir"), "schedule-test-log.txt").getPath());
        TaskManager tm = TaskManager.createTaskManager();
        tm.importTasks(getClass().getResource("/com/evdaren/report/schedule/tasks.xml").getPath());
        // The cast in each test takes processor 0 as the mail processor and processor 1 as the FTP
        // processor.
        processors = ((ReportTaskInfo) tm.getTaskInfo(0)).getReportProcessorList();
        File f = tmp.newFile("sales_north.txt");
        // "north\n1" is 7 bytes with a bare line feed; that size is checked after the upload.
        Files.write(f.toPath(), "north\n1".getBytes("UTF-8"));
        files.add(f.getPath());
    }

    @Test
    public void mailsEachFileToEachRecipient() throws Exception {
        // SMTP on loopback port 25, the standard port, since nothing here tells the processor
        // another address. Binding a port below 1024 may need privileges on Unix-like systems.
        GreenMail mail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.setUser("u@localhost", "u", "p");
        mail.start();
        try {
            ((CustomReportProcessor) processors.get(0)).process(files);
            // One file and two recipients give two messages, one to each address.
            assertTrue(mail.waitForIncomingEmail(5000, 2));
            MimeMessage[] got = mail.getReceivedMessages();
            assertEquals(2, got.length);
            assertEquals("月报 & \"A\"", got[1].getSubject());
            assertEquals("b@localhost", got[1].getAllRecipients()[0].toString());
            MimeMultipart parts = (MimeMultipart) got[1].getContent();
            // The attachment is the second body part and keeps the file's own name.
            assertEquals("sales_north.txt", parts.getBodyPart(1).getFileName());
        } finally {
            mail.stop();
        }
    }

    @Test
    public void uploadsEachFileIntoTheDirectory() throws Exception {
        FakeFtpServer ftp = new FakeFtpServer();
        // Port 21 is the standard FTP control port; as with mail, the server is reached at its
        // standard address.
        ftp.setServerControlPort(21);
        ftp.addUserAccount(new UserAccount("u", "p", "/"));
        UnixFakeFileSystem fs = new UnixFakeFileSystem();
        // The /reports directory exists before the upload; the file must end up inside it.
        fs.add(new DirectoryEntry("/reports"));
        ftp.setFileSystem(fs);
        ftp.start();
        try {
            ((CustomReportProcessor) processors.get(1)).process(files);
            FileEntry f = (FileEntry) fs.getEntry("/reports/sales_north.txt");
            assertNotNull(f);
            assertEquals(7, f.getSize()); // byte for byte: the line feed not turned into CR LF
        } finally {
            ftp.stop();
        }
    }
}
