// Stand-in for the SSO login wrapper's environment utility (com.taobao.android.ssologinwrapper.utils), not the real library.
package com.taobao.android.ssologinwrapper.utils;

public class Utils {

    private static volatile int sEnviroment;

    public static void switchEnviroment(int env) {
        sEnviroment = env;
    }

    public static int getEnviroment() {
        return sEnviroment;
    }
}
