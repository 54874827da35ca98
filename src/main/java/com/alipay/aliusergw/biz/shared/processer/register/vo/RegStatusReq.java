package com.alipay.aliusergw.biz.shared.processer.register.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonReq;

import java.io.Serializable;

/**
 * 短信校验请求
 */
public class RegStatusReq extends GwCommonReq implements Serializable {
    /** 短信验证码 */
    public String smsCode;
}
