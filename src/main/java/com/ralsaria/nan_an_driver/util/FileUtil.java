/*
 * Appends text to log.txt in a fixed folder on external storage, creating the folder and file as
 * needed, then resets the file once it grows past the size limit.
 */
package com.ralsaria.nan_an_driver.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {
	/**
	 * 日志记录的大小为1M，超过这个大小则清除以前的内容，再重新记录
	 * 
	 * @param log
	 */
	public static void writeLog(String log) {

		try {
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/data/com.ralsaria.nan_an_driver/");
			System.out.println(dir.getAbsolutePath());
			// 判断文件夹是否存在，不存在则创建文件夹
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File f1 = new File(dir, "log.txt");
			if (!f1.exists()) {
				f1.createNewFile();
			}
			System.out.println(f1.getAbsolutePath());
			//追加写入后检查文件大小
			FileOutputStream fos = new FileOutputStream(f1, true);
			// Text is written as given, in the platform default charset, with no line break added.
			fos.write(log.getBytes());
			fos.close();
			FileInputStream fis = new FileInputStream(f1);
			// 判断文本的大小，超过1M则清空文本
			int length = fis.available();
			fis.close();
			// Integer division in KB means the reset happens only from 1025×1024 = 1,049,600
			// bytes; at 1,049,599 bytes the size is 1024 and the file is kept.
			int size = length / 1024;
			if (size > 1024) {
				// 删除成功则再次创建文件
				if (f1.delete()) {
					f1 = new File(dir, "log.txt");
					if (!f1.exists()) {
						f1.createNewFile();
					}
				} else {
					// If deletion fails, opening without append truncates the file, leaving two
					// spaces in it.
					FileOutputStream fos1 = new FileOutputStream(f1);
					String log1 = "  ";
					fos1.write(log1.getBytes());
					fos1.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
