package com.taobao.dp.hash;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with Base64 text. encrypt/decrypt(String) use a key fixed in this class,
 * the same in every app, so records written by one app can be read by another.
 */
public class AES {
	/** Cipher step types, also used by DESStrategy. */
	public static final String ENCRYPT = "encrypt";
	public static final String DECRYPT = "decrypt";

	private static final String SEED = "com.taobao.dp.local";
	private static final int BLOCK = 16;

	private static AES instance;

	private byte[] localKey;

	private AES() {
		localKey = HashCalculator.getInstance().getMessageDigest(SEED, "MD5");
	}

	public static synchronized AES getInstance() {
		if (instance == null) {
			instance = new AES();
		}
		return instance;
	}

	/**
	 * For local storage: a random IV is kept in front of the cipher text.
	 */
	public String encrypt(String value) throws Exception {
		byte[] iv = new byte[BLOCK];
		new SecureRandom().nextBytes(iv);
		byte[] enc = cipher("AES", Cipher.ENCRYPT_MODE, localKey, iv, value.getBytes("UTF-8"));
		byte[] out = Arrays.copyOf(iv, BLOCK + enc.length);
		System.arraycopy(enc, 0, out, BLOCK, enc.length);
		return Base64.encodeBase64(out);
	}

	/**
	 * Throws when value is not text made by encrypt(String).
	 */
	public String decrypt(String value) throws Exception {
		byte[] data = android.util.Base64.decode(value, android.util.Base64.NO_WRAP);
		if (data.length < 2 * BLOCK) {
			throw new GeneralSecurityException("bad cipher text");
		}
		byte[] plain = cipher("AES", Cipher.DECRYPT_MODE, localKey, Arrays.copyOf(data, BLOCK),
				Arrays.copyOfRange(data, BLOCK, data.length));
		return new String(plain, "UTF-8");
	}

	/** Null when the key, iv or value is unusable. */
	public String encrypt(String value, String key, String iv) {
		return crypt("AES", Cipher.ENCRYPT_MODE, value, key, iv);
	}

	public String decrypt(String value, String key, String iv) {
		return crypt("AES", Cipher.DECRYPT_MODE, value, key, iv);
	}

	/**
	 * CBC with PKCS5 padding; key and iv are the UTF-8 bytes of the strings. Plain text in, Base64
	 * out when encrypting, the reverse when decrypting; null on any failure.
	 */
	static String crypt(String alg, int mode, String value, String key, String iv) {
		try {
			byte[] k = key.getBytes("UTF-8");
			byte[] v = iv.getBytes("UTF-8");
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.encodeBase64(cipher(alg, mode, k, v, value.getBytes("UTF-8")));
			}
			byte[] data = android.util.Base64.decode(value, android.util.Base64.NO_WRAP);
			return new String(cipher(alg, mode, k, v, data), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] cipher(String alg, int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance(alg + "/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, alg), new IvParameterSpec(iv));
		return c.doFinal(data);
	}
}
