// Stand-in for the Alipay framework's location gatherer (com.alipay.mobile.framework.lbsinfo), not the real library.
package com.alipay.mobile.framework.lbsinfo;

import android.content.Context;
import android.location.LocationManager;

import com.alipay.mobilelbs.common.service.facade.vo.Location;

import java.util.HashMap;

public class LBSInfoGather {

    private static final String[] PROVIDERS = {"gps", "network", "passive", "fused"};
    private static final long TWO_MINUTES = 2 * 60 * 1000;
    private static LBSInfoGather sInstance;

    private final Context mContext;

    private LBSInfoGather(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    // One per application: a new Application (under Robolectric, each test's) reads its own LocationManager.
    public static synchronized LBSInfoGather getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new LBSInfoGather(context);
        }
        return sInstance;
    }

    // Best last known fix of the enabled providers: clearly newer wins, else more accurate.
    public Location getLastKnownLBSInfo() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        android.location.Location best = null;
        for (String p : PROVIDERS) {
            try {
                if (!lm.isProviderEnabled(p)) {
                    continue;
                }
                android.location.Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || isBetter(l, best))) {
                    best = l;
                }
            } catch (RuntimeException e) {
                // provider unknown or permission missing: skip it
            }
        }
        if (best == null) {
            return null;
        }
        Location vo = new Location();
        vo.latitude = best.getLatitude();
        vo.longitude = best.getLongitude();
        vo.accuracy = best.getAccuracy();
        vo.altitude = best.getAltitude();
        vo.direction = best.getBearing();
        vo.speed = best.getSpeed();
        vo.extraInfos = new HashMap<String, String>();
        vo.extraInfos.put("provider", String.valueOf(best.getProvider()));
        vo.extraInfos.put("time", String.valueOf(best.getTime()));
        return vo;
    }

    private static boolean isBetter(android.location.Location l, android.location.Location best) {
        long dt = l.getTime() - best.getTime();
        if (dt > TWO_MINUTES) {
            return true;
        }
        if (dt < -TWO_MINUTES) {
            return false;
        }
        return l.getAccuracy() < best.getAccuracy() || (l.getAccuracy() == best.getAccuracy() && dt > 0);
    }
}
