/*
 * Static log calls in which d and i write only after init(true), while w and e always write;
 * String.valueOf makes a null msg print as "null".
 */
package com.ali.user.mobile.log;

import android.util.Log;

/**
 * SDK log over android.util.Log; debug and info lines are written only for a debuggable host app.
 */
public class AliUserLog {

    /**
     * Off until init is called, so earlier debug and info calls are dropped.
     */
    private static boolean sDebug = false;

    public static void init(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
