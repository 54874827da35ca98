/*
 * Supplies default app and device facts to the SDK: device id and tid both come from DeviceInfo's
 * client id, product id and app name are the application's package name, and the version is read
 * from the package manager. getSsoRequestParam combines these into a ttid and a device id. Every
 * value goes through AliUserInit's application context, so that context must be set before these
 * methods run.
 */
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ali.user.mobile.app.init.AliUserInit;
import com.ali.user.mobile.info.DeviceInfo;
import com.ali.user.mobile.login.sso.SSORequestParam;

/**
 * Defaults taken from the host app (package name, version) and the SDK's client id; subclasses
 * override what their app names differently.
 */
public abstract class AbsAppDataProvider implements AppDataProvider {

    protected boolean isAlipayApp;

    @Override
    public String getDeviceId() {
        return DeviceInfo.getInstance().getClientId();
    }

    @Override
    public String getTid() {
        return DeviceInfo.getInstance().getClientId();
    }

    @Override
    public String getProductId() {
        return AliUserInit.getApplicationContext().getPackageName();
    }

    @Override
    public String getProductVersion() {
        Context context = AliUserInit.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getAppName() {
        return AliUserInit.getApplicationContext().getPackageName();
    }

    @Override
    public Object getEnvInfo() {
        return null;
    }

    @Override
    public boolean isAlipayApp() {
        return isAlipayApp;
    }

    @Override
    public SSORequestParam getSsoRequestParam() {
        SSORequestParam param = new SSORequestParam();
        param.ttid = getProductId() + "@" + getProductVersion();
        param.deviceId = getDeviceId();
        return param;
    }
}
