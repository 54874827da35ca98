/*
 * Turns bytes into hex text, two characters per byte.
 */
package com.taobao.dp.util;

public class HexOct {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/** Two lower-case hex digits per byte. */
	public static String byte2hex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask after the shift removes sign extension: byte -16 shifts to -1, masks to 15,
			// and gives "f0".
			out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xf];
			out[2 * i + 1] = DIGITS[bytes[i] & 0xf];
		}
		return new String(out);
	}
}
