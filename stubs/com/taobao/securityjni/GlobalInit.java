// Stand-in for the native security library's global initialiser (com.taobao.securityjni), not the real library.
package com.taobao.securityjni;

import android.content.Context;
import android.content.ContextWrapper;

public class GlobalInit {

    private static volatile Context sContext;

    public static synchronized boolean GlobalSecurityInitSync(ContextWrapper wrapper) {
        if (wrapper != null && wrapper.getBaseContext() != null) {
            Context app = wrapper.getApplicationContext();
            sContext = app != null ? app : wrapper.getBaseContext();
        }
        return sContext != null;
    }

    static Context getContext() {
        return sContext;
    }
}
