// Stand-in for the native security library's static key store (com.taobao.securityjni), not the real library.
package com.taobao.securityjni;

import android.content.Context;
import android.content.ContextWrapper;

import com.taobao.securityjni.tools.DataContext;

import java.security.MessageDigest;

public class StaticDataStore {

    private final String packageName;

    public StaticDataStore(ContextWrapper wrapper) {
        Context ctx = wrapper != null && wrapper.getBaseContext() != null ? wrapper : GlobalInit.getContext();
        packageName = ctx != null ? ctx.getPackageName() : null;
    }

    public String getAppKey() {
        return getAppKey(null);
    }

    // The key at an index: hex of SHA-256 over the host package name (and the index past 0), 24 chars.
    public String getAppKey(DataContext dc) {
        if (packageName == null) {
            return null;
        }
        int index = dc != null ? dc.index : 0;
        String seed = index == 0 ? packageName : packageName + "#" + index;
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                sb.append(String.format("%02x", d[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
