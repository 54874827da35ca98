/*
 * Carries the inputs for checking an SMS verification code: mobile number, code string, caller key
 * and apdid, all plain public fields.
 */
package com.alipay.aliusergw.biz.shared.processer.sms;

import com.alipay.aliusergw.core.model.comm.ToString;

import java.io.Serializable;

/**
 * 验证验证码请求
 */
public class VerifySmsGwReq extends ToString implements Serializable {
    /**
     * 注册手机号码
     */
    public String mobile;
    
    /**
     * 验证码字符串
     */
    public String ackCode;
    
    /**
     * 调用方key
     */
    public String appKey;


    /**
     * Set directly like the others, with no checks here.
     */
    public String apdid;
}
