/*
 * Flat request body for the unified login call, a set of public string fields. When it is
 * serialized, each field name becomes a key as it stands, so renaming a field on this side changes
 * what the receiver gets.
 */
package com.alipay.aliusergw.biz.shared.processer.login;

import com.alipay.aliusergw.core.model.comm.ToString;

import java.io.Serializable;
import java.util.Map;

/**
 * 统一登录请求, filled by UserLoginServiceImpl.assembleParam.
 */
public class UnifyLoginReq extends ToString implements Serializable {
    public String accessPoint;
    public String apdid;
    public String appId;
    public String appKey;
    public String deviceId;
    public String cellId;
    public String channel;
    public String clientPostion;
    public String clientType;
    public String alipayEnvJson;
    public String taobaoEnvJson;
    /**
     * Extra string pairs beyond the fixed fields; they are sent as a nested map.
     */
    public Map<String, String> externParams;
    public String IMEI;
    public String IMSI;
    public String isPrisonBreak;
    public String lacId;
    public String loginId;
    /** RSA encrypted password */
    public String loginPwd;
    public String checkCodeId;
    public String checkCode;
    public String loginType;
    public String mobileBrand;
    public String mobileModel;
    public String productId;
    public String productVersion;
    public String scene;
    public String token;
    public String screenHigh;
    public String screenWidth;
    public String ssoToken;
    public String systemType;
    public String systemVersion;
    public String tid;
    public String umidToken;
    public String userAgent;
    public String utdid;
    public String validateTpye;
    public String wifiMac;
    public String wifiNodeName;
}
