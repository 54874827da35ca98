/*
 * Runs AES encryption or decryption on the operand value, taking the mode, key and IV from a
 * ParameterPojo passed as the first extra argument.
 */
package com.taobao.dp.strategy;

import com.taobao.dp.bean.ParameterPojo;
import com.taobao.dp.hash.AES;

public class AESStrategy implements IStrategy{

	@Override
	public String exe(RgData data, Object ... parameters) {
		if (parameters[0] instanceof ParameterPojo) {
			ParameterPojo aesBean = (ParameterPojo)parameters[0];
			if (aesBean.getType().equals(AES.ENCRYPT)) {
				return AES.getInstance().encrypt(data.getValue(), aesBean.getKey(), aesBean.getIv());
			} else if (aesBean.getType().equals(AES.DECRYPT)){
				return AES.getInstance().decrypt(data.getValue(), aesBean.getKey(), aesBean.getIv());
			}
		}
		// Returns null when that argument is not a ParameterPojo or its mode matches neither
		// constant.
		return null;
	}

}
