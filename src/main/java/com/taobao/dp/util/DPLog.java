/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message or throwable into the
 * text "null" before it is logged.
 */
package com.taobao.dp.util;

import android.util.Log;

public class DPLog {
	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, Throwable tr) {
		Log.e(tag, String.valueOf(tr), tr);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
