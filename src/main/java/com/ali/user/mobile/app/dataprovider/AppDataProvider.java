/*
 * Interface through which the host app supplies device, product and app identity, environment
 * info, the Alipay flag and SSO request parameters.
 */
package com.ali.user.mobile.app.dataprovider;

import com.ali.user.mobile.login.sso.SSORequestParam;

public interface AppDataProvider {

    String getDeviceId();

    String getTid();

    String getProductId();

    String getProductVersion();

    String getAppName();

    Object getEnvInfo();

    boolean isAlipayApp();

    SSORequestParam getSsoRequestParam();

}
