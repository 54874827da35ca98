package com.alipay.aliusergw.biz.shared.processer.register.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonRes;

import java.io.Serializable;
import java.util.List;

/**
 * 获取国家码的返回结果
 */
public class CountryCodeRes extends GwCommonRes implements Serializable {
    /** 国家码列表 */
    public List<CountryCodeInfo> countryCodeList;
    /** 索引 */
    public String index;
}
