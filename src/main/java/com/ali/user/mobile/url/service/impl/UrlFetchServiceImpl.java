/*
 * Fetches H5 page URLs for a scene by calling the inherited H5Service RPC interface once. The
 * request carries the running app's id, app key and apdid, plus the caller's scene and rdsInfo.
 * The response is returned unchanged.
 */
package com.ali.user.mobile.url.service.impl;

import android.content.Context;

import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.base.service.BaseBizService;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.url.service.UrlFetchService;
import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlReq;
import com.alipay.aliusergw.biz.shared.processer.common.vo.H5UrlRes;
import com.alipay.aliusergw.biz.shared.rpc.H5Service;

public class UrlFetchServiceImpl extends BaseBizService<H5Service> implements UrlFetchService {

    private Context mContext;

    public UrlFetchServiceImpl(Context context) {
        super(context);
        // Keeping only the application context avoids holding a caller's Activity alive through
        // this long-lived service.
        mContext = context.getApplicationContext();
    }

    @Override
    public H5UrlRes foundH5urls(String scene, String rdsInfo) {
        H5UrlReq req = new H5UrlReq();
        req.appId = AppIdDef.currentAppId();
        req.appKey = AppInfo.getInstance().getAppKey(mContext);
        req.apdId = AppInfo.getInstance().getApdid();
        req.scene = scene;
        req.rdsInfo = rdsInfo;
        return mRpcInterface.foundH5urls(req);
    }
}
