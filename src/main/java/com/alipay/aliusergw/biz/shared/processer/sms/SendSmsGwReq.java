/*
 * Carries a send-verification-code gateway request: mobile number, request source and caller key,
 * plus whatever GwCommonReq adds.
 */
package com.alipay.aliusergw.biz.shared.processer.sms;

import com.alipay.aliusergw.biz.shared.processer.GwCommonReq;

import java.io.Serializable;

/**
 * 发送验证码GW接口
 */
public class SendSmsGwReq extends GwCommonReq implements Serializable {
    /**
     * 手机号码
     */
    public String mobile;

    /**
     * 请求来源，如iOS，Android，Weibo等
     */
    public String type;
    
    /**
     * Public and set directly, with no checks in this class.
     */
    public String appKey;
}
