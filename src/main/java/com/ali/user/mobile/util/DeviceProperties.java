package com.ali.user.mobile.util;

import java.lang.reflect.Method;

public class DeviceProperties {

    /**
     * Reads a system property through android.os.SystemProperties; null when it can't be read.
     */
    public static String getProperties(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
