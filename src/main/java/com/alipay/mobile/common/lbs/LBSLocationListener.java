package com.alipay.mobile.common.lbs;

/**
 * 位置信息更新监听器
 *
 */

public interface LBSLocationListener {
    /**
     * 当有位置信息更新时，此函数被调用。
     */
    public void onLocationUpdate(LBSLocation location);
}
