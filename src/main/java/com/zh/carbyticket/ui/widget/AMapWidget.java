/*
 * Embeds an AMap MapView that fills this FrameLayout and draws view snapshots as markers on it.
 * The constructors build the MapView and call resetMap. resetMap fetches the AMap, turns off the
 * scale, zoom, rotate and tilt controls, and registers this object for camera, marker and
 * info-window callbacks and for geocode results. The host must forward its lifecycle in order:
 * create with the saved state, then resume, pause and destroy. The camera, search and geocode
 * callbacks have empty bodies, so no results reach callers through them.
 */
package com.zh.carbyticket.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import app.util.BitmapUtils;

import java.util.ArrayList;

public class AMapWidget extends FrameLayout implements AMap.OnCameraChangeListener,
        PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener,
        AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {
    private MapView mapView;
    private AMap map;
    private GeocodeSearch geocodeSearch;
    private Context context;
    private Activity activity;
    /**
     * Holds each marker added through addMarker. Only destroy empties it; map.clear in resetMap
     * removes markers from the map but leaves this list as it is.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    private LocationHelper helper;

    public AMapWidget(Context context) {
        super(context);
        init(context);
    }

    public AMapWidget(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    /**
     * 初始化Amap对象
     */
    private void initMap() {
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);

        map.getUiSettings().setScaleControlsEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        // Pinch zoom scales around the map centre rather than the fingers' midpoint, so the centre
        // coordinate stays put while zooming.
        map.getUiSettings().setGestureScaleByMapCenter(true);

        map.setOnMarkerClickListener(this);
        map.setInfoWindowAdapter(this);
        map.setOnCameraChangeListener(this);
    }

    /**
     * Snapshots the given view into a bitmap with BitmapUtils and places it at latLng. A w or h of
     * 0 keeps the snapshot's own size; both must be nonzero for the bitmap to be scaled to w by h.
     */
    public void addMarker(LatLng latLng, View v, int w, int h) {
        MarkerOptions markerOption = new MarkerOptions();
        Bitmap bitmap = BitmapUtils.viewToBitmap(v);
        if (w != 0 && h != 0) {
            bitmap = BitmapUtils.scaleBitmap(bitmap, w, h);
        }
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // Anchors at the bottom centre, so the icon's lower edge, such as a pin tip, sits on the
        // coordinate rather than the icon's middle.
        markerOption.anchor(0.5f, 1.0f);
        markerOption.position(latLng);
        markers.add(map.addMarker(markerOption));
    }

    /**
     * Re-reads the AMap from the MapView, reapplies every setting and listener, then removes all
     * overlays from the map, so markers drawn before this call disappear.
     */
    public void resetMap() {
        map = mapView.getMap();
        initMap();
        map.clear();
    }

    /**
     * Because this resets the map first, any markers added before the load listener is registered
     * are cleared.
     */
    public void setMapLoadedListener(AMap.OnMapLoadedListener l) {
        resetMap();
        map.setOnMapLoadedListener(l);
    }

    void init(Context context) {
        this.context = context;
        helper = new LocationHelper();

        // The MapView must exist before resetMap, which reads the map from it. The context must be
        // stored first because initMap passes it to GeocodeSearch.
        mapView = new MapView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.mapView.setLayoutParams(layoutParams);
        this.addView(this.mapView);

        resetMap();
    }

    public void moveToLocation(LatLng latLng) {
        // Jumps without animation to the point at zoom level 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    public void create(Activity activity, Bundle savedInstanceState) {
        // The MapView needs onCreate before onResume, so hosts call this before resume.
        mapView.onCreate(savedInstanceState);
        this.activity = activity;
    }

    public void destroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        markers.clear();
    }

    /**
     * 自定义Marker InfoWindow
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // When both info-window methods return null, AMap falls back to its default info window.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 响应Marker 事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map runs its default marker-click
        // handling.
        return false;
    }

    public void pause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void resume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
