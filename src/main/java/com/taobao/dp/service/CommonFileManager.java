package com.taobao.dp.service;

import android.os.Environment;

import com.taobao.dp.util.DPLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * A copy of the hardware hash on external storage, so it outlives the app's own data.
 */
public class CommonFileManager {
	private static final String HID_FILE = ".tdp_hid";

	private static File hidFile() {
		return new File(Environment.getExternalStorageDirectory(), HID_FILE);
	}

	/** "" when there is no readable copy. */
	public static String readHid() {
		File file = hidFile();
		if (!file.isFile()) {
			return "";
		}
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line = reader.readLine();
			return line != null ? line.trim() : "";
		} catch (IOException e) {
			DPLog.error("hid", e);
			return "";
		}
	}

	public static void writeHid(String hid) {
		File file = hidFile();
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(hid.getBytes("UTF-8"));
		} catch (IOException e) {
			DPLog.error("hid", e);
		}
	}
}
