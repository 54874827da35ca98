// Stand-in for the native security library's signer (com.taobao.securityjni), not the real library.
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtil {

    private final String appKey;

    public SecretUtil(ContextWrapper wrapper) {
        appKey = new StaticDataStore(wrapper).getAppKey();
    }

    // HMAC-SHA256 keyed by the app key over each key followed by its value when non-null; hex out.
    public String getExternalSign(LinkedHashMap<String, String> input, DataContext dc) {
        if (input == null || appKey == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : input.entrySet()) {
            text.append(e.getKey());
            if (e.getValue() != null) {
                text.append(e.getValue());
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey.getBytes("UTF-8"), "HmacSHA256"));
            byte[] d = mac.doFinal(text.toString().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
