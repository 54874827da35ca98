/*
 * Gateway interface whose one method is sent as operation ali.user.gw.h5.foundH5urls; RpcInvoker
 * rejects methods without OperationType.
 */
package com.alipay.aliusergw.biz.shared.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlReq;
import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlRes;

/**
 * H5页面地址 service
 */
public interface H5Service {

    @OperationType("ali.user.gw.h5.foundH5urls")
    H5UrlRes foundH5urls(H5UrlReq req);
}
