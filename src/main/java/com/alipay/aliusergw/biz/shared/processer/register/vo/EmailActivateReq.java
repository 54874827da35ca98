package com.alipay.aliusergw.biz.shared.processer.register.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonReq;

import java.io.Serializable;

/**
 * 邮箱激活请求
 */
public class EmailActivateReq extends GwCommonReq implements Serializable {
    /** 验证链接 */
    public String emailUrl;
}
