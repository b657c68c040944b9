/*
 * Holds at most one AMap location client, set up for a single high-accuracy fix with caching off.
 * setup must come before startLocating, which does nothing while there is no client. Calling setup
 * again first releases the old client, and release() clears the field so the helper can be set up
 * again later.
 */
package com.zh.carbyticket.ui.widget;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德地图助手类
 */
public class LocationHelper {

    private AMapLocationClient locationClient;

    public void setup(Context context, AMapLocationListener listener) {
        // Releasing first means that a repeated setup stops and destroys the previous client
        // instead of leaving it running.
        release();
        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        // Once-location mode delivers one fix to the listener and then stops.
        locationClientOption.setOnceLocation(true);
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With caching off, a stored earlier position is not returned in place of a fresh fix.
        locationClientOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(locationClientOption);
        locationClient.setLocationListener(listener);
    }

    public void startLocating() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * Stops and destroys the client; startLocating does nothing until the next setup.
     */
    public void release() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
