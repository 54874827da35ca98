package com.ali.user.mobile.rpc.protocol.securityjson;

/**
 * The 3DES key of the request in flight on this thread, read back to open its reply.
 */
public class SecurityThreadLocal {

    private static final ThreadLocal<String> sKey = new ThreadLocal<String>();

    public static void set(String key) {
        sKey.set(key);
    }

    public static String get() {
        return sKey.get();
    }
}
