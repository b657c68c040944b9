// Stands in for the AMap 3D map SDK (a renderer: a plain stand-in that records what it is told;
// own code written from the app's callers, the SDK is not served here).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A camera move: the position it leads to. */
public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
