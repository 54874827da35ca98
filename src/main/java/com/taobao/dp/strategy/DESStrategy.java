/*
 * Runs DES in CBC mode to encrypt or decrypt the value, with the mode, key and IV taken from a
 * ParameterPojo. The mode is compared with the ENCRYPT and DECRYPT constants of AES, so both
 * cipher strategies use the same mode values.
 */
package com.taobao.dp.strategy;

import com.taobao.dp.bean.ParameterPojo;
import com.taobao.dp.hash.AES;
import com.taobao.dp.hash.DES;

public class DESStrategy implements IStrategy {

    @Override
    public String exe(RgData data, Object ... parameters) {
        if (parameters[0] instanceof ParameterPojo) {
            ParameterPojo desBean = (ParameterPojo)parameters[0];
            if (desBean.getType().equals(AES.ENCRYPT)) {
                return DES.getInstance().cbcEncrypt(data.getValue(), desBean.getKey(), desBean.getIv());
            } else if (desBean.getType().equals(AES.DECRYPT)){
                return DES.getInstance().cbcDecrypt(data.getValue(), desBean.getKey(), desBean.getIv());
            }
        }
        // Returns null when no ParameterPojo is given or its mode is unknown.
        return null;
    }

}
