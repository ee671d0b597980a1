/*
 * Uploads a local file to an FTP server in passive binary mode, storing it in remoteDir under the
 * file's base name. Failures are logged together with a configuration hint and then rethrown. The
 * FTP message log collected by the listener is written to Log whether the upload succeeds or
 * fails.
 */
package com.evdaren.report.schedule.ftp;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPMessageCollector;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.evdaren.report.schedule.Log;

import java.io.FileInputStream;

public class FtpUploader {

	private String ip;
	private String userName;
	private String password;

	public FtpUploader(String IP, String userName, String password) {
		ip = IP;
		this.userName = userName;
		this.password = password;
	}

	public void Upload(String remoteDir, String fileName) throws Exception {
		// The base name starts after whichever separator comes last. For "out\sub/r.xls", '/' is
		// at 7 and '\' at 3, giving "r.xls". With no separator, the index is -1 and the whole name
		// is kept.
		int sepIndex = fileName.lastIndexOf('/');
		if (sepIndex < fileName.lastIndexOf('\\'))
			sepIndex = fileName.lastIndexOf('\\');
		String nameOnly = fileName.substring(sepIndex + 1);
		// The file is opened before the try, so a missing file throws here without reaching the
		// catch's logging.
		FileInputStream in = new FileInputStream(fileName);
		FTPMessageCollector listener = null;

		try {
			FTPClient ftp = new FTPClient(ip);

			// set up passive BINARY transfers
			listener = new FTPMessageCollector();
			ftp.setMessageListener(listener);
			ftp.login(userName, password);
			ftp.setConnectMode(FTPConnectMode.PASV);
			ftp.setType(FTPTransferType.BINARY);

			ftp.put(in, remoteDir + "/" + nameOnly);

			ftp.quit();
		} catch (Exception e) {
			Log.log(e);
			Log.log("Ftp上传文件失败，请检查配置是否正确！");
			throw e;
		} finally {
			// The listener is still null if the FTPClient constructor threw, and then no FTP log
			// is written.
			if (listener != null) {
				String ftpLog = listener.getLog();
				Log.log(ftpLog);
			}	
		}
	}
}
