/*
 * Runs LaunchInit.init with GatewayStandIn and DevicePrintStandIn started and checks what one
 * start gives. These are the default uncaught-exception handler, a 32-character security token
 * copied into AppInfo along with an apdid, one device report, and one location report after a
 * simulated gps fix. A second init followed by another fix must add no reports. The previous
 * handler is put back at the end.
 */
package com.ali.user.mobile.app.common.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ali.user.mobile.app.exception.ExceptionHandler;
import com.ali.user.mobile.info.AppInfo;
import com.taobao.dp.DeviceSecuritySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.DevicePrintStandIn;
import standin.GatewayStandIn;

/** The SDK start from LaunchInit, and the reports it starts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchInitTest {
    private static final String DEVICE = "alipay.alideviceinfo.reportDeviceInfo";
    private static final String LOCATION = "alipay.alideviceinfo.reportDeviceLocation";

    /**
     * Polls every 50 ms, up to 300 times (about 15 s), until count calls for op have arrived. It
     * then waits 300 ms more so that a surplus call would also be counted, and returns the count,
     * which the caller compares exactly.
     */
    private static int awaitCount(GatewayStandIn gw, String op, int count) throws InterruptedException {
        for (int i = 0; i < 300 && gw.received(op).size() < count; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        return gw.received(op).size();
    }

    @Test
    public void startsHandlerTokensAndReportsOnce() throws Exception {
        GatewayStandIn gw = GatewayStandIn.start();
        DevicePrintStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Counts are taken before init, and the checks compare against these baselines plus one,
        // so calls the gateway already holds do not matter.
        int devices = gw.received(DEVICE).size();
        int locations = gw.received(LOCATION).size();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            LaunchInit.init(app);
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
            // getSecurityToken waits up to ten seconds for the did, so the token is in place
            // before its length is checked.
            String umid = DeviceSecuritySDK.getInstance(app).getSecurityToken();
            assertEquals(32, umid.length());
            assertEquals(umid, AppInfo.getInstance().getUmid());
            assertNotNull(AppInfo.getInstance().getApdid());
            assertEquals(devices + 1, awaitCount(gw, DEVICE, devices + 1));

            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.2);
            fix.setLongitude(121.5);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            // Location callbacks are posted to the main looper, so the looper must run before any
            // location report can start.
            ShadowLooper.idleMainLooper();
            assertEquals(locations + 1, awaitCount(gw, LOCATION, locations + 1));

            // A second init and another fix must not raise either count; the one-second sleep
            // gives a late report time to arrive.
            LaunchInit.init(app);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            ShadowLooper.idleMainLooper();
            Thread.sleep(1000);
            assertEquals(devices + 1, gw.received(DEVICE).size());
            assertEquals(locations + 1, gw.received(LOCATION).size());
        } finally {
            // Restored so that the handler LaunchInit installs does not carry over into later
            // tests.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
