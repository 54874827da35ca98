// Stand-in for the Alipay monitor library's global initialiser (com.alipay.android.monitor), not the real library.
package com.alipay.android.monitor;

import android.content.Context;

public class MonitorGlobalInit {

    private static Context sContext;
    private static boolean sDebug;

    public static synchronized void init(Context context, boolean debug) {
        sContext = context;
        sDebug = debug;
    }
}
