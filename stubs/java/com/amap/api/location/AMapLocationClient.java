// Stands in for the AMap location SDK (a device: a plain stand-in; own code written from the
// app's callers, the SDK is not served here).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The location device. startLocation() answers its listener on the main thread with the fix a
 * test has set through setTestLocation, or with error code NO_FIX when none is set.
 */
public class AMapLocationClient {
    /** Error code reported when no fix is available. */
    public static final int NO_FIX = 12;

    private static AMapLocation testLocation;

    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /** Test hook: the fix every client reports from now on. */
    public static void setTestLocation(double latitude, double longitude, String poiName) {
        testLocation = new AMapLocation(0, latitude, longitude, poiName);
    }

    /** Test hook: no fix; clients report error code NO_FIX. */
    public static void clearTestLocation() {
        testLocation = null;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocationListener target = listener;
        final AMapLocation answer = testLocation != null ? testLocation : new AMapLocation(NO_FIX, 0, 0, "");
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onLocationChanged(answer));
        }
    }

    /** Stops locating; an answer already on its way is still delivered. */
    public void stopLocation() {
    }

    /** Releases the client: it answers no listener from now on. */
    public void onDestroy() {
        listener = null;
    }
}
