// Stands in for the AMap search SDK (a plain stand-in: no search service here, so nothing is
// found; own code written from the app's callers, the SDK is not served here).
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
