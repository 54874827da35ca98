/*
 * Checks that DefaultSsoRemoteRequestParam takes ttid and device id from the SSORequestParam it
 * wraps, IMEI and IMSI from TelephonyManager, the app key from StaticDataStore, and apdid and umid
 * from AppInfo. It reports server time as the current epoch in seconds. Wrapping null leaves ttid
 * and device id null.
 */
package com.ali.user.mobile.login.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.info.AppInfo;
import com.taobao.securityjni.StaticDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestSdk;

@RunWith(RobolectricTestRunner.class)
public class DefaultSsoRemoteRequestParamTest {

    @Test
    public void givesCallerDeviceAndAppValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's device id and subscriber id are what getImei and getImsi should return.
        shadowOf(tm).setDeviceId("864000000000017");
        shadowOf(tm).setSubscriberId("460001234567890");
        TestSdk.start(new TaobaoAppProvider());
        SSORequestParam param = new SSORequestParam();
        param.ttid = "600000@taobao_android_5.0";
        param.deviceId = "dev-1";

        DefaultSsoRemoteRequestParam sso = new DefaultSsoRemoteRequestParam(param);
        // Both sides are in seconds. A tolerance of 1 covers a second boundary falling between the
        // two clock reads.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(Long.parseLong(sso.getServerTime()) - now) <= 1);
        assertEquals("600000@taobao_android_5.0", sso.getTtid());
        assertEquals("dev-1", sso.getDeviceId());
        assertEquals("864000000000017", sso.getImei());
        assertEquals("460001234567890", sso.getImsi());
        assertEquals(new StaticDataStore(app).getAppKey(), sso.getAppKey());
        // Checking for non-null first means the equality below cannot pass merely because both
        // values are null.
        assertNotNull(sso.getApdid());
        assertEquals(AppInfo.getInstance().getApdid(), sso.getApdid());
        assertEquals(AppInfo.getInstance().getUmid(), sso.getUmidToken());

        DefaultSsoRemoteRequestParam none = new DefaultSsoRemoteRequestParam(null);
        assertNull(none.getTtid());
        assertNull(none.getDeviceId());
    }
}
