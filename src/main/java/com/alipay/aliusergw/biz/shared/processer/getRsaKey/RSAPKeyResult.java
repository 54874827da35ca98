package com.alipay.aliusergw.biz.shared.processer.getRsaKey;

import com.alipay.aliusergw.core.model.comm.ToString;

import java.io.Serializable;

/**
 * The gateway's RSA public key, Base64 X.509.
 */
public class RSAPKeyResult extends ToString implements Serializable {
    public String rsaPK;
}
