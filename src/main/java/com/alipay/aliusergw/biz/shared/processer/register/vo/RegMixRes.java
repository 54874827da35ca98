/*
 * Registration response that adds a list of CountryCodeRes results and a verification code to the
 * common gateway fields.
 */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonRes;

import java.io.Serializable;
import java.util.List;

public class RegMixRes extends GwCommonRes implements Serializable {
    /** 国家码列表 */
    public List<CountryCodeRes> countryCodeResList;
    /** 验证码 */
    public String checkCode;
}
