package com.alipay.aliusergw.biz.shared.processer.common.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonRes;

import java.io.Serializable;

/**
 * H5 page address for the requested scene.
 */
public class H5UrlRes extends GwCommonRes implements Serializable {
    public String h5Url;
}
