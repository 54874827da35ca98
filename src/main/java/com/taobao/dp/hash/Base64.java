package com.taobao.dp.hash;

public class Base64 {
	/**
	 * Standard alphabet with padding, on one line.
	 */
	public static String encodeBase64(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
