/*
 * Declares the gateway call that fetches the RSA public key; its annotation names the remote
 * operation.
 */
package com.alipay.aliusergw.biz.shared.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.aliusergw.biz.shared.processer.getRsaKey.RSAPKeyResult;

/**
 * RSA公钥 service
 */
public interface RSAService {

    @OperationType("ali.user.gw.getRSAKey")
    RSAPKeyResult getRSAKey();
}
