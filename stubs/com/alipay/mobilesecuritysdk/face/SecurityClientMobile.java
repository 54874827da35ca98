// Stand-in for the Alipay mobile security SDK's apdid client (com.alipay.mobilesecuritysdk.face), not the real library.
package com.alipay.mobilesecuritysdk.face;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.Map;

public class SecurityClientMobile {

    // The first call derives the apdid from utdid, umid and tid; later calls return the kept one.
    public static synchronized String GetApdid(Context context, Map<String, String> args) {
        SharedPreferences sp = context.getSharedPreferences("security_client_mobile", Context.MODE_PRIVATE);
        String apdid = sp.getString("apdid", null);
        if (apdid != null) {
            return apdid;
        }
        String seed = context.getPackageName() + "|" + arg(args, "utdid") + "|" + arg(args, "umid") + "|" + arg(args, "tid");
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", d[i] & 0xff));
            }
            apdid = sb.toString();
        } catch (Exception e) {
            return null;
        }
        sp.edit().putString("apdid", apdid).commit();
        return apdid;
    }

    private static String arg(Map<String, String> args, String name) {
        String v = args != null ? args.get(name) : null;
        return v != null ? v : "";
    }
}
