/*
 * Registration request that adds a password, rdsInfo, wa and the client IP to the common
 * GwCommonReq fields; every added value is a plain string.
 */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonReq;

import java.io.Serializable;

/**
 * 注册请求
 */
public class RegisterReq extends GwCommonReq implements Serializable {
    /** 密码 */
    public String password;
    public String rdsInfo;
    /** 天启wa参数 */
    public String wa;
    /** ip */
    public String clientIp;

}
