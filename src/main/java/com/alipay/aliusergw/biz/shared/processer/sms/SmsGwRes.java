package com.alipay.aliusergw.biz.shared.processer.sms;

import java.io.Serializable;

/**
 * 发送验证码返回共用对象
 */
public class SmsGwRes implements Serializable {
    /**
     * 此次调用是成功还是失败
     */
    public boolean success;

    /**
     * 错误码
     */
    public String code;

    /**
     * 错误信息
     */
    public String msg;
}
