package com.alipay.aliusergw.biz.shared.processer.bind;

import com.alipay.aliusergw.core.model.comm.ToString;

import java.io.Serializable;

/**
 * 账户绑定
 *
 */
public class AccountBindReq extends ToString implements Serializable {

    /** appKey */
    public String             appKey;

    /** 业务场景 */
    public String             bizScene;

    /** 帐号 */
    public String             destAccount;

    /** 密码 */
    public String             pwd;
    
    /** 会话标识 */
    public String             sessionId;
    
    /** 签名信息 */
    public String             signData;
}
