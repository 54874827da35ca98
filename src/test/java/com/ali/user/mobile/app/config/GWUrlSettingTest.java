/*
 * Checks that the active app data provider, the app id and the environment index given to
 * GWUrlSetting.setGWUrl together decide the gateway URLs, the AppInfo identity values and the
 * device-security endpoints. The test starts the SDK with AlipayAppProvider and checks AppInfo. It
 * then swaps in TaobaoAppProvider and switches the environment to 3 and then 0, checking which
 * gateways each index selects. The finally block puts back environment 1, device-security
 * environment 0 and TAOBAO_INDEX, so later tests in the same process start from those settings.
 */
package com.ali.user.mobile.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ali.user.mobile.app.init.AliUserInit;
import com.ali.user.mobile.app.login.dataprovider.AlipayAppProvider;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.ClientIDGenerator;
import com.taobao.android.ssologinwrapper.utils.Utils;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.dp.client.DeviceSecurity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class GWUrlSettingTest {

    @Test
    public void providerAppIdAndEnvironmentDecideTheGateways() throws Exception {
        Application app = TestSdk.start(new AlipayAppProvider());
        AppInfo info = AppInfo.getInstance();
        try {
            assertTrue(info.isAlipayApp());
            assertEquals("Android-container", info.getProductId());
            assertEquals("8.1.6.5656", info.getProductVersion());
            assertEquals("com.eg.android.AlipayGphone", info.getAppName());
            // The tid in AppInfo may not equal the returned id at once, so the loop polls up to
            // 100 times at 20 ms, about 2 seconds, before the equality is asserted.
            String id = ClientIDGenerator.getInstance().init(app);
            for (int i = 0; i < 100 && !id.equals(info.getTid()); i++) {
                Thread.sleep(20);
            }
            assertEquals(id, info.getTid());
            assertEquals(id, info.getDeviceId());
            // The ttid is the product id and product version joined by "@".
            assertEquals("Android-container@8.1.6.5656", info.getSsoRequestParam().ttid);
            assertEquals("https://gateway-a.example:7002/mgw.htm", GWUrlSetting.readGWUrl());

            // The same info instance is asked again after the swap and now answers from
            // TaobaoAppProvider, with the package name as both product id and app name.
            AliUserInit.setAppDataProvider(new TaobaoAppProvider());
            assertFalse(info.isAlipayApp());
            assertEquals(app.getPackageName(), info.getProductId());
            assertEquals(app.getPackageName(), info.getAppName());
            AliUserInit.setAppId(AppIdDef.AppIdIndex.ALIPAY_MOBILEAPP_INDEX);
            assertEquals("ALIPAY_MOBILEAPP", AppIdDef.currentAppId());

            // Index 3 gives two different gateways: readGWUrl returns gateway-d and
            // readAlipayLoginGWUrl returns gateway-c. The same call also moves Utils to
            // environment 1 and sets DeviceSecurity.BASE_URL to dp-a.
            GWUrlSetting.setGWUrl(app, 3);
            assertEquals("https://gateway-d.example/mgw.htm", GWUrlSetting.readGWUrl());
            assertEquals("https://gateway-c.example/mgw.htm", GWUrlSetting.readAlipayLoginGWUrl());
            assertTrue(GWUrlSetting.isTaobaoGW("https://gateway-d.example/mgw.htm"));
            assertEquals(1, Utils.getEnviroment());
            assertEquals("http://dp-a.example/tdp/device", DeviceSecurity.BASE_URL);
            // Index 0 moves readGWUrl to gateway-b, Utils to environment 3 and DeviceSecurity.HOST
            // to dp-b.
            GWUrlSetting.setGWUrl(app, 0);
            assertEquals("https://gateway-b.example/mgw.htm", GWUrlSetting.readGWUrl());
            assertEquals(3, Utils.getEnviroment());
            assertEquals("dp-b.example", DeviceSecurity.HOST);
        } finally {
            // These settings are static state shared by the whole process, so they are put back
            // even when an assertion fails.
            GWUrlSetting.setGWUrl(app, 1);
            DeviceSecuritySDK.getInstance(app).setEnvironment(0);
            AliUserInit.setAppId(AppIdDef.AppIdIndex.TAOBAO_INDEX);
        }
    }
}
