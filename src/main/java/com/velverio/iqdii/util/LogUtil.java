/*
 * Logs to Android's Log and, only while IS_WRITE_LOG_TO_LOCAL is true, appends the same line to a
 * text file on external storage. Both e and i go through writeToFile, which checks the flag on
 * each call, so logging to the file can be switched at runtime. delFile removes the file.
 */
package com.velverio.iqdii.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {

	/**
	 * 打开后日志同时写入 SD 卡上的文件
	 */
	public static boolean IS_WRITE_LOG_TO_LOCAL = false;

	private static final String LOG_FILE = "/tradebook/log/log.txt";

	public static void e(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.e(tag, String.valueOf(msg));
		writeToFile("E", tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		writeToFile("I", tag, msg);
	}

	public static void delFile() {
		File file = getLogFile();
		if (file.exists()) {
			file.delete();
		}
	}

	private static File getLogFile() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + LOG_FILE);
	}

	/**
	 * Synchronized so that lines from different threads are appended whole, one after another;
	 * each line reads "time E/tag: msg".
	 */
	private static synchronized void writeToFile(String level, String tag, String msg) {
		if (!IS_WRITE_LOG_TO_LOCAL) {
			return;
		}
		File file = getLogFile();
		// Creates the folder first, because FileWriter does not create missing parent directories.
		file.getParentFile().mkdirs();
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, true);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
		} catch (IOException e) {
			Log.e("LogUtil", "write log failed", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
