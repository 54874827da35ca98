/*
 * Lazily created singleton that hashes UTF-8 text with a MessageDigest, returning null when the
 * algorithm is not in its list or when any exception occurs.
 */
package com.taobao.dp.hash;

import java.security.MessageDigest;

public class HashCalculator {
	private static HashCalculator calculator=null;

	private HashCalculator() {
	}

	/**
	 * 获取单例
	 */
	public static HashCalculator getInstance() {
		if (calculator == null) {
			calculator = new HashCalculator();

		}
		return calculator;
	}

	/**
	 * 使用指定算法计算文本的摘要，不支持的算法返回null
	 */
	public byte[] getMessageDigest(String text, String algorithm) {
		try {
			String strsupport = "MD2、MD5、SHA1、SHA256、SHA384、SHA512";
			MessageDigest messageDigest = null;
			// contains is a substring test, so names such as MD5 or SHA256 pass it and
			// MessageDigest.getInstance makes the final decision; its failure is caught below.
			if (strsupport.contains(algorithm)) {

				messageDigest = MessageDigest.getInstance(algorithm);
				messageDigest.reset();
				messageDigest.update(text.getBytes("UTF-8"));

				return messageDigest.digest();

			}

			System.out.println("not support " + algorithm);
			return null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
