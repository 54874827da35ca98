/*
 * Data provider for running as Alipay. It sets the Alipay flag and returns a fixed product
 * version, product id and app package name. The remaining values come from AbsAppDataProvider.
 */
package com.ali.user.mobile.app.login.dataprovider;

import com.ali.user.mobile.app.dataprovider.AbsAppDataProvider;

public class AlipayAppProvider extends AbsAppDataProvider {

    public AlipayAppProvider() {
        // The inherited isAlipayApp field is set in the constructor, before any caller can read
        // it.
        isAlipayApp = true;
    }

    @Override
    public String getProductVersion() {
        return "8.1.6.5656";
    }

    @Override
    public String getProductId() {
        return "Android-container";
    }

    @Override
    public String getAppName() {
        return "com.eg.android.AlipayGphone";
    }

}
