/*
 * Writes timestamped messages and exception stack traces to an append-mode log file, echoing each
 * to the console as well. The writer is opened lazily by whichever of setLogFileName or the two
 * log methods runs first, and if the file cannot be opened it falls back to standard output. All
 * state is static and shared across callers, and each entry is written while holding one lock.
 */
package com.evdaren.report.schedule;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {

	/**
	 * Lock held while writing one entry, so that the timestamp and message of one thread are not
	 * interleaved with another's.
	 */
	private static Object object = new Object();
	private static String fileName = "log.txt";
	private static PrintWriter printWriter = null;
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static boolean popupMsgBox = false;

	public static void setPopupMsgBox(boolean is) {
		popupMsgBox = is;
	}

	/**
	 * The writer is opened only if none exists yet, so a call made after the first log call
	 * changes fileName but keeps writing to the old file.
	 */
	public static void setLogFileName(String name) {
		fileName = name;
		if (printWriter == null) {
			try {
				// FileWriter with true appends rather than truncating, and PrintWriter with true
				// flushes on each println.
				printWriter = new PrintWriter(new FileWriter(fileName, true),
						true);
			} catch (Exception e) {
				printWriter = new PrintWriter(System.out);
			}
		}
	}


	public static void log(String msg) {
		if (printWriter == null) {
			try {
				printWriter = new PrintWriter(new FileWriter(fileName, true),
						true);
			} catch (Exception e) {
				printWriter = new PrintWriter(System.out);
			}
		}

		synchronized (object) {
			printWriter.print('<');
			printWriter.print(sdf.format(new Date()));
			printWriter.print(">");
			printWriter.println(msg);
			printWriter.flush();
			// The message is also copied to the console, so under the System.out fallback it
			// appears twice.
			System.out.print(msg);
			System.out.print("\n");
		}
	}

	public static void log(Exception exception) {
		if (printWriter == null) {
			try {
				printWriter = new PrintWriter(new FileWriter(fileName, true),
						true);
			} catch (Exception e) {
				printWriter = new PrintWriter(System.out);
			}
		}

		synchronized (object) {
			printWriter.print('<');
			printWriter.print(sdf.format(new Date()));
			printWriter.print(">");
			printWriter.flush();

			if (exception != null) {
				exception.printStackTrace(printWriter);
				exception.printStackTrace();

			} else {
				// A null exception still gets its timestamp, followed by this placeholder line.
				printWriter.println("exception is null");
			}

			printWriter.flush();
		}
	}

}
