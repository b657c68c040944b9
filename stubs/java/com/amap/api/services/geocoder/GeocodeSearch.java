// Stands in for the AMap search SDK (a plain stand-in: no search service here, so nothing is
// found; own code written from the app's callers, the SDK is not served here).
package com.amap.api.services.geocoder;

import android.content.Context;

/** Geocoder; the app only builds it and sets its listener (it starts no search). */
public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }
}
