// Stands in for the AMap location SDK (a device: a plain stand-in; own code written from the
// app's callers, the SDK is not served here).
package com.amap.api.location;

/** One location answer: a fix (error code 0) or an error code. */
public class AMapLocation {
    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String poiName;

    public AMapLocation(int errorCode, double latitude, double longitude, String poiName) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.poiName = poiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPoiName() {
        return poiName;
    }
}
