/*
 * Hashes the UTF-8 bytes of the value with the MessageDigest algorithm named by the data's name,
 * and returns the digest as hex text.
 */
package com.taobao.dp.strategy;

import com.taobao.dp.util.HexOct;

import java.security.MessageDigest;

public class HashStrategy implements IStrategy {

	@Override
	public String exe(RgData data, Object... parameters) {
		try {
			if ("MD5、MD2、SHA1、SHA256、SHA384、SHA512".contains(data.getName())) {
				MessageDigest messageDigest = MessageDigest.getInstance(data.getName());
				messageDigest.reset();
				messageDigest.update(data.getValue().getBytes("UTF-8"));
				byte[] byteArray = messageDigest.digest();
				return HexOct.byte2hex(byteArray);
			} else {
				System.out.println("not support "+data.getName());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns null for an unsupported name or when hashing throws.
		return null;
	}

}
