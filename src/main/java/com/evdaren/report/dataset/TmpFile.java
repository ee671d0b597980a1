/*
 * Creates numbered empty files in the JVM temp directory and deletes files or flat directories. If
 * that directory is missing, the static initializer throws ReportError, so the class fails to
 * load.
 */
package com.evdaren.report.dataset;

import com.evdaren.base.util.ReportError;

import java.io.File;
import java.io.IOException;

class TmpFile {
	private static Object lock = new Object();
	private static File systmp = null;
	static {
		systmp = new File(System.getProperty("java.io.tmpdir"));
		if (!systmp.exists()) {
			String dir = "";
			try {
				dir = systmp.getCanonicalPath();
			} catch (java.io.IOException e) {
			}
			throw new ReportError("临时文件所使用的目录" + dir
					+ "不存在, 使用缓存数据集的报表无法正常运行!");
		}
	}

	private static int counter = 0;

	private static int nextIndex() {
		synchronized (lock) {
			// The counter wraps to 0 after Integer.MAX_VALUE so the suffix never goes negative,
			// which means names can repeat after a wrap.
			if (counter == Integer.MAX_VALUE) {
				counter = 0;
			}
			return counter++;
		}
	}

	public static File make() {
		File tmp = new File(systmp, "__evdaren__report__" + nextIndex());
		try {
			// createNewFile returns false instead of failing when the name already exists, so an
			// existing file is returned as it is.
			tmp.createNewFile();
			return tmp;
		} catch (IOException ex) {
			throw new ReportError("产生临时文件错误" + tmp.getName(), ex);
		}
	}

	public static boolean delete(File file) {
		if (file == null) {
			return false;
		}
		// Only direct children are deleted and their results are ignored, so the final delete
		// fails if any child remains.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
			return file.delete();
		} else {
			return file.delete();
		}
	}
}
