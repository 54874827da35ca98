package com.ali.user.mobile.util;

import android.content.Context;

public class ResourceUtil {

    /**
     * The app's string resource of that name.
     */
    public static String getStringByIdentify(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
