package com.ralsaria.nan_an_driver.push;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.Logger;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Push log: every push and order-popup event is appended, with its time, to a file per day
 * under logDir.
 */
public class PushLog {
	public static String logDir = ApiConstants.appDir + "/pushlog/";
	private static PushLog instance;

	public static synchronized PushLog getInstance() {
		if (instance == null) {
			instance = new PushLog();
		}
		return instance;
	}

	public void appendLog(String line) {
		write(line);
	}

	public void logMessage(String line) {
		write(line);
	}

	public void record(String line) {
		write(line);
	}

	public void log(String line) {
		write(line);
	}

	public void logEvent(String line) {
		write(line);
	}

	private synchronized void write(String line) {
		Logger.error("PushLog", line);
		Date now = new Date();
		try {
			File dir = new File(logDir);
			dir.mkdirs();
			FileWriter writer = new FileWriter(new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(now) + ".txt"), true);
			writer.write(new SimpleDateFormat("HH:mm:ss").format(now) + " " + line + "\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
