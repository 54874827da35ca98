/*
 * One country entry, held in lists inside CountryCodeRes; every field is a plain string.
 */
package com.alipay.aliusergw.biz.shared.processer.register.vo;

import java.io.Serializable;

/**
 * 国家信息
 */
public class CountryCodeInfo implements Serializable {
    public String country;
    public String countryCode;
    public String pinyin;
    public String regular;
    public String domain;
}
