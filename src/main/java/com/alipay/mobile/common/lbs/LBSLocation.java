/*
 * Wraps an android Location, taking over its whole fix through the copy constructor.
 */
package com.alipay.mobile.common.lbs;

import android.location.Location;

/**
 * 位置信息
 */
public class LBSLocation extends Location {

    public LBSLocation(Location location) {
        super(location);
    }
}
