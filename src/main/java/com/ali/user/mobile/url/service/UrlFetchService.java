/*
 * Contract for fetching H5 page addresses for a scene, given rdsInfo.
 */
package com.ali.user.mobile.url.service;

import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlRes;

public interface UrlFetchService {

    H5UrlRes foundH5urls(String scene, String rdsInfo);
}
