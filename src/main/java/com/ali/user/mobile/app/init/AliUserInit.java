/*
 * Sets up the SDK's shared state. It keeps the application context for getApplicationContext, then
 * runs the security-library and device-security SDK initialization. Next it creates the WebView
 * CookieSyncManager and enables logging according to the debuggable flag. Last, it initializes the
 * app, device, network, location and sensor info singletons. It also passes the host's data
 * provider to AppInfo and forwards app-id selection to AppIdDef.
 */
package com.ali.user.mobile.app.init;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.webkit.CookieSyncManager;

import com.ali.user.mobile.app.dataprovider.AppDataProvider;
import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfo;
import com.ali.user.mobile.info.LocationInfo;
import com.ali.user.mobile.info.NetWorkInfo;
import com.ali.user.mobile.info.SensorInfoCollector;
import com.ali.user.mobile.log.AliUserLog;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.dp.http.DefaultUrlRequestService;
import com.taobao.securityjni.GlobalInit;

public class AliUserInit {

    private static Context sContext;

    public static Context getApplicationContext() {
        return sContext;
    }

    public static void init(Context context) {
        // Stored first, so getApplicationContext returns it even while the later steps are still
        // running.
        sContext = context.getApplicationContext();

        // Global Security Init
        GlobalInit.GlobalSecurityInitSync(new ContextWrapper(context));

        // Device Security SDK init
        DeviceSecuritySDK dp = DeviceSecuritySDK.getInstance(context);
        dp.init(new DefaultUrlRequestService());

        CookieSyncManager.createInstance(context);
        AliUserLog.init(isAppDebug(context));
        // Each info singleton receives the context given by the caller, not the application
        // context stored above.
        AppInfo.getInstance().init(context);
        DeviceInfo.getInstance().init(context);
        NetWorkInfo.getInstance().init(context);
        LocationInfo.getInstance().init(context);
        SensorInfoCollector.getInstance().init(context);
    }

    public static void setAppDataProvider(AppDataProvider dataProvider) {
        AppInfo.getInstance().setDataProvider(dataProvider);
    }

    /**
     * Reads FLAG_DEBUGGABLE from this package's ApplicationInfo. If the package lookup fails, the
     * result is false, so the app is treated as a release build.
     */
    public static boolean isAppDebug(Context context) {
        try {
            ApplicationInfo info = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    public static void setAppId(AppIdDef.AppIdIndex index) {
        AppIdDef.setAppId(index);
    }
}
