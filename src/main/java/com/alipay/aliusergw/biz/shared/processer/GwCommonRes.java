/*
 * Common gateway response fields inherited by responses such as CountryCodeRes and RegMixRes.
 */
package com.alipay.aliusergw.biz.shared.processer;

import com.alipay.aliusergw.core.model.comm.ToString;

import java.io.Serializable;

/**
 * 服务端返回包含token.
 * 
 */
public class GwCommonRes extends ToString implements Serializable {
    /**
     * Starts at 0 unless the response sets it.
     */
    public int                resultStatus = 0;
    public String             memo;

    public String             token;

    public String             mobileNo;   // 额外返回的mobile
}
