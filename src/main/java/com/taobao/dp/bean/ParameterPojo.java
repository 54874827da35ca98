/*
 * Three string fields with accessors. When key and iv are handed to AES.crypt, their UTF-8 bytes
 * become the key and IV, so their byte length must fit the cipher.
 */
package com.taobao.dp.bean;

/**
 * Cipher step parameters: type is AES.ENCRYPT or AES.DECRYPT.
 */
public class ParameterPojo {
	private String type;
	private String key;
	private String iv;

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getIv() { return iv; }
	public void setIv(String iv) { this.iv = iv; }
}
