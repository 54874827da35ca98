/*
 * Supplies the SSO wrapper with request values: ttid and device id from the given SSORequestParam,
 * and IMSI, IMEI, app key, apdid and umid token from the DeviceInfo and AppInfo singletons.
 */
package com.ali.user.mobile.login.sso;

import com.ali.user.mobile.app.init.AliUserInit;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfo;
import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;

public class DefaultSsoRemoteRequestParam implements ISsoRemoteRequestParam {

    private SSORequestParam mSsoRequestParam;
    private DeviceInfo deviceInfo;
    private AppInfo appInfo;

    public DefaultSsoRemoteRequestParam(SSORequestParam param) {
        mSsoRequestParam = param;
        deviceInfo = DeviceInfo.getInstance();
        appInfo = AppInfo.getInstance();
    }

    @Override
    public String getTtid() {
        // A null param makes ttid and device id come back null instead of failing.
        if (mSsoRequestParam != null) {
            return mSsoRequestParam.ttid;
        }
        return null;
    }

    @Override
    public String getImsi() {
        return deviceInfo.getIMSI();
    }

    @Override
    public String getImei() {
        return deviceInfo.getIMEI();
    }

    @Override
    public String getDeviceId() {
        if (mSsoRequestParam != null) {
            return mSsoRequestParam.deviceId;
        }
        return null;
    }

    @Override
    public String getAppKey() {
        // No context is held here, so the app-wide one from AliUserInit is used.
        return appInfo.getAppKey(AliUserInit.getApplicationContext());
    }

    @Override
    public String getApdid() {
        return appInfo.getApdid();
    }

    @Override
    public String getServerTime() {
        // Whole seconds since the epoch from the local clock, e.g. 1234567 ms gives "1234".
        return System.currentTimeMillis() / 1000 + "";
    }

    @Override
    public String getUmidToken() {
        return appInfo.getUmid();
    }
}
