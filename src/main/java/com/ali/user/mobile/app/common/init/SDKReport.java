/*
 * Sends device and location information at startup. The application context is kept in a static
 * field. Device reporting runs on a new background thread, and location reporting runs on the
 * caller's thread.
 */
package com.ali.user.mobile.app.common.init;

import android.content.Context;

import com.ali.user.mobile.app.report.ReportDeviceService;
import com.ali.user.mobile.app.report.ReportLocationService;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.exception.RpcException;

public class SDKReport {
    private static final String TAG = "SDKReport";
    private static Context mContext;

    public static void reportInfo(Context context) {
        // The context is stored before either report starts, because both read mContext and the
        // background thread reads it later.
        mContext = context.getApplicationContext();
        reportDevice();
        reportLocation();
    }

    /**
     * report device in background
     */
    private static void reportDevice() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Only RpcException is caught and logged here. Any other exception ends this
                // thread and reaches the default uncaught handler.
                try {
                    new ReportDeviceService(mContext).reportDeviceInfo();
                } catch (RpcException e) {
                    AliUserLog.e(TAG, e.getMessage());
                }
            }
        }).start();
    }

    private static void reportLocation() {
        new ReportLocationService(mContext).reportLocation();
    }

}
