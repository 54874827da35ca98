/*
 * Holds a process-wide app id choice. setAppId stores an enum value in a static field.
 * currentAppId looks up that value's ordinal in a fixed integer-keyed table and returns one of
 * four id strings. Until setAppId is called, the result is the TAOBAO string.
 */
package com.ali.user.mobile.appid;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class AppIdDef {

    private static AppIdIndex DEFAULT_INDEX = AppIdIndex.TAOBAO_INDEX;
    
    public enum AppIdIndex {
        ALIPAY_MOBILEAPP_INDEX,
        ALIPAY_MOBILECASHIER_INDEX,
        TAOBAO_INDEX,
        LAIWANG_INDEX
    }

    public static final String APPID_ALIPAY_MOBILEAPP = "ALIPAY_MOBILEAPP";
    public static final String APPID_ALIPAY_MOBILECASHIER = "ALIPAY_MOBILECASHIER";
    public static final String APPID_TAOBAO = "TAOBAO";
    public static final String APPID_LAIWANG = "LAIWANG";

    /**
     * The keys 0 to 3 must follow the enum's declaration order. For example, TAOBAO_INDEX has
     * ordinal 2, which maps to "TAOBAO". Reordering the enum, or adding a constant without a
     * matching entry, changes the result or makes it null.
     */
    private static final Map<Integer, String> appIdMap = new HashMap<Integer, String>();

    static {
        appIdMap.put(0, APPID_ALIPAY_MOBILEAPP);
        appIdMap.put(1, APPID_ALIPAY_MOBILECASHIER);
        appIdMap.put(2, APPID_TAOBAO);
        appIdMap.put(3, APPID_LAIWANG);
    }
    
    public static void setAppId(AppIdIndex appIdIndex) {
        DEFAULT_INDEX = appIdIndex;
    }
    
    public static String currentAppId() {
        // If setAppId was given null, this dereference throws a NullPointerException.
        return appIdMap.get(DEFAULT_INDEX.ordinal());
    }
}
