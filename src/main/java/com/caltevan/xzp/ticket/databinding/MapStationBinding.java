/*
 * Wraps an inflated activity_map_station root and looks up each child view once, in the
 * constructor, exposing them as final public fields. The constructor is private, so bind is the
 * only way to create one.
 */
package com.caltevan.xzp.ticket.databinding;

import android.view.View;
import android.widget.TextView;

import com.caltevan.xzp.ticket.R;
import com.zh.carbyticket.ui.widget.AMapWidget;
import com.zh.carbyticket.ui.widget.Title;

/**
 * Binding of layout activity_map_station: its views, looked up once by id.
 */
public class MapStationBinding {
    private final View root;
    public final Title title;
    public final View stationInfo;
    public final TextView stationName;
    public final TextView stationAddress;
    public final TextView businessTime;
    public final View stationPhone;
    public final View stationNavigate;
    public final AMapWidget mapView;

    /**
     * findViewById returns null for an id that is not under root, so a layout missing one of these
     * ids leaves that field null instead of failing here.
     */
    private MapStationBinding(View root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        stationInfo = root.findViewById(R.id.station_info);
        stationName = root.findViewById(R.id.station_name);
        stationAddress = root.findViewById(R.id.station_address);
        businessTime = root.findViewById(R.id.business_time);
        stationPhone = root.findViewById(R.id.station_phone);
        stationNavigate = root.findViewById(R.id.station_navigate);
        // The generic findViewById casts to the field's type, so a view of another type at
        // map_view throws ClassCastException here.
        mapView = root.findViewById(R.id.map_view);
    }

    public static MapStationBinding bind(View root) {
        return new MapStationBinding(root);
    }

    /**
     * Returns the view that was passed to bind.
     */
    public View getRoot() {
        return root;
    }
}
