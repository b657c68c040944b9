/*
 * Receives the outcome of one location request: either an AMap location fix or an error message.
 */
package com.zh.carbyticket.ui.widget;

import com.amap.api.location.AMapLocation;

/**
 * 高德定位回调类
 */
public interface LocationCallback {

    void onLocated(AMapLocation location);

    void onLocationError(String errorMessage);
}
