// Stands in for the AMap 3D map SDK (a renderer: a plain stand-in that records what it is told;
// own code written from the app's callers, the SDK is not served here).
package com.amap.api.maps.model;

/** Where the camera looks: target and zoom. */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
