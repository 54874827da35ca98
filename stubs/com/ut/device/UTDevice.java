// Stand-in for the UT device-id library (com.ut.device), not the real library.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class UTDevice {

    // Made once per app: 18 random bytes as 24 Base64 chars, kept in the app's preferences.
    public static synchronized String getUtdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ut_device", Context.MODE_PRIVATE);
        String id = sp.getString("utdid", null);
        if (id == null) {
            byte[] b = new byte[18];
            new SecureRandom().nextBytes(b);
            id = Base64.encodeToString(b, Base64.NO_WRAP);
            sp.edit().putString("utdid", id).commit();
        }
        return id;
    }
}
