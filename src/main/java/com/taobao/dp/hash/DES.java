package com.taobao.dp.hash;

import javax.crypto.Cipher;

/**
 * DES/CBC/PKCS5Padding with Base64 cipher text; key and iv must be 8 bytes.
 */
public class DES {
	private static DES instance;

	private DES() {
	}

	public static synchronized DES getInstance() {
		if (instance == null) {
			instance = new DES();
		}
		return instance;
	}

	/** Null when the key, iv or value is unusable. */
	public String cbcEncrypt(String value, String key, String iv) {
		return AES.crypt("DES", Cipher.ENCRYPT_MODE, value, key, iv);
	}

	public String cbcDecrypt(String value, String key, String iv) {
		return AES.crypt("DES", Cipher.DECRYPT_MODE, value, key, iv);
	}
}
