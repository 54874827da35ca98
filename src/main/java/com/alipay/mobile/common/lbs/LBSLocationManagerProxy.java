/*
 * Registers one platform LocationListener per caller listener and removes it again on
 * removeUpdates; callbacks run on the main looper, and the caller receives each fix as an
 * LBSLocation. The map from caller listener to platform listener is the state that both
 * synchronized methods change. Each platform listener forwards a fix only while it is still the
 * map's entry for its caller. A second request for the same caller therefore takes over, and fixes
 * that still reach the first request's registrations are dropped.
 */
package com.alipay.mobile.common.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Location updates from android.location.LocationManager, handed to LBSLocationListeners on the
 * main looper.
 */
public class LBSLocationManagerProxy {

    private static LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();

    /**
     * Keyed by caller listener in a HashMap, so two callers count as the same key when their
     * equals and hashCode say so.
     */
    private Map<LBSLocationListener, LocationListener> mListeners = new HashMap<LBSLocationListener, LocationListener>();

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    /**
     * @param gpsOnly true listens to the gps provider alone, false to every provider
     */
    public synchronized void requestLocationUpdates(Context context, boolean gpsOnly, final LBSLocationListener listener) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // One fix can reach several providers' registrations (passive repeats gps); none is
                // handed on once removeUpdates has taken the listener off.
                if (mListeners.get(listener) == this) {
                    listener.onLocationUpdate(new LBSLocation(location));
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Stored before any provider is registered, so the identity check in onLocationChanged
        // already matches when the first fix arrives.
        mListeners.put(listener, locationListener);
        for (String provider : lm.getAllProviders()) {
            // When gpsOnly is false, every provider from getAllProviders is registered, passive
            // included; when it is true and the device has no gps provider, nothing is registered
            // at all.
            if (!gpsOnly || LocationManager.GPS_PROVIDER.equals(provider)) {
                // A minimum time of 0 ms and a minimum distance of 0 m ask for every fix the
                // provider produces.
                lm.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
            }
        }
    }

    public synchronized void removeUpdates(Context context, LBSLocationListener listener) {
        // A listener that was never registered, or was already removed, finds null here and
        // nothing else happens.
        LocationListener locationListener = mListeners.remove(listener);
        if (locationListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }
}
