// Stands in for the AMap location SDK (a device: a plain stand-in; own code written from the
// app's callers, the SDK is not served here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
