// Stand-in for the Alipay RDS security SDK's environment collector (com.alipay.rdssecuritysdk.impl), not the real library.
package com.alipay.rdssecuritysdk.impl;

import android.content.Context;
import android.os.Build;

public class EnvInfoCollector {

    private static final String[] MARKS = {"generic", "emulator", "sdk", "goldfish", "ranchu", "robolectric"};

    public static boolean isEmulator(Context context) {
        String[] props = {Build.FINGERPRINT, Build.MODEL, Build.PRODUCT, Build.HARDWARE};
        for (String p : props) {
            if (p == null) {
                continue;
            }
            String s = p.toLowerCase();
            for (String m : MARKS) {
                if (s.contains(m)) {
                    return true;
                }
            }
        }
        return false;
    }
}
