package com.alipay.aliusergw.biz.shared.processer;

import com.alipay.aliusergw.core.model.comm.ToString;

import java.io.Serializable;

/**
 * Fields every gateway request carries.
 */
public class GwCommonReq extends ToString implements Serializable {
    public String appId;
    public String appKey;
    public String apdId;
    public String token;
    /** 登录号, the mobile number in registration */
    public String longonId;
    public String productVersion;
    public String sdkVersion;
}
