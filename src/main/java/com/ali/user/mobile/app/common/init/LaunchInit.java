/*
 * Runs the login SDK's one-time startup: it installs the crash handler, initializes the core SDK,
 * starts device and location reporting, then sets up monitoring and the KGB environment from the
 * app's debuggable flag. A static AtomicBoolean makes later calls return without doing anything.
 */
package com.ali.user.mobile.app.common.init;

import android.content.Context;

import com.ali.user.mobile.app.exception.ExceptionHandler;
import com.ali.user.mobile.app.init.AliUserInit;
import com.alipay.android.monitor.MonitorGlobalInit;
import com.taobao.infsword.statistic.KGB;

import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchInit {

    private static AtomicBoolean INITED = new AtomicBoolean(false);

    public static void init(Context context) {
        if (!INITED.get()) {
            Context applicationContext = context.getApplicationContext();

            // The handler is installed first, so uncaught exceptions thrown by background threads
            // that the later steps start already pass through it.
            ExceptionHandler.init(applicationContext);
            AliUserInit.init(applicationContext);
            SDKReport.reportInfo(applicationContext);

            MonitorGlobalInit.init(context, AliUserInit.isAppDebug(applicationContext));

            if (AliUserInit.isAppDebug(applicationContext)) {
                KGB.setEnvMode(KGB.EnvModeEnum.TEST);
            } else {
                KGB.setEnvMode(KGB.EnvModeEnum.ONLINE);
            }

            // The flag is set only after every step has returned, so if a step throws, the next
            // call runs the whole sequence again.
            INITED.set(true);
        }
    }
}
