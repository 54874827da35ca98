/*
 * Pre-registration check request that adds a country code, rdsInfo, wa and a verification code to
 * the GwCommonReq fields.
 */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonReq;

import java.io.Serializable;

/**
 * 校验请求
 */
public class RegPreVerifyReq extends GwCommonReq implements Serializable {
    public String countryCode;
    public String rdsInfo;
    /** 天启wa参数 */
    public String wa;
    /** 验证码 */
    public String checkCode;

}
