/*
 * Request for H5 URLs by scene; UrlFetchServiceImpl also sets its inherited appId, appKey and
 * apdId.
 */
package com.alipay.aliusergw.biz.shared.processer.common.vo;

import com.alipay.aliusergw.biz.shared.processer.GwCommonReq;

import java.io.Serializable;

public class H5UrlReq extends GwCommonReq implements Serializable {
    /** 场景 */
    public String scene;
    /** 天启信息 */
    public String rdsInfo;
}
