/*
 * Shows one station on a map with its name, address, hours and phone, and offers navigation to it.
 * The station arrives as a MapDot extra and may be replaced by server details that keep the
 * intent's coordinates. Once the fine-location permission is granted, a location fix fills
 * myLocation, and the map-loaded callback places the marker and sets dotLocation. Navigation lists
 * the installed map apps; if there is no fix yet, a new location request carries the chosen app
 * name and navigates once the user is located. The map view's lifecycle follows the activity's.
 */
package com.zh.carbyticket.ui.ticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.util.AppInfo;
import app.util.IntentUtils;
import app.util.MapNavigator;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.ViewClicks;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.caltevan.xzp.ticket.R;
import com.caltevan.xzp.ticket.databinding.MapStationBinding;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zh.carbyticket.data.entity.MapDot;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.widget.LocationCallback;
import com.zh.carbyticket.ui.widget.popup.StringListPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity - 地图查看站点位置
 */
public class MapStation extends BaseActivity{
    /**
     * Assigned in initContent; onCreate and the lifecycle overrides reach the map view through it.
     */
    private MapStationBinding binding;
    /**
     * The phone number of the current dot. The call row is hidden when it is blank, and otherwise
     * it dials this number.
     */
    private String phone;

    private MapDot dot;
    private String myPoiName = "";      //My location description
    private LatLng myLocation;         //Mylocation longitude and latitude
    private LatLng dotLocation;        //dot longitude and latitude

    @Override
    protected void initContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_map_station);
        bindDot();
        bindClicks();
        requestLocationPermission();
    }

    private void bindDot() {
        Intent intent = getIntent();
        dot = (MapDot) intent.getSerializableExtra("dot");
        showDot();
        queryStation(intent.getStringExtra("stationNo"));
    }

    private void showDot() {
        if (dot != null) {
            binding.title.setTitle(dot.getName());
            binding.stationInfo.setVisibility(View.VISIBLE);
            binding.stationName.setText(dot.getName());
            binding.stationAddress.setText(dot.getAddress());
            binding.businessTime.setText(dot.getBusinessTime());
            phone = dot.getPhone();
            binding.stationPhone.setVisibility(StringUtils.isBlank(phone) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The departure row also sends "stationNo": the station's address, hours and phone come from
     * the server's dot list; the point stays the converted one from the intent.
     */
    private void queryStation(String stationNo) {
        if (dot == null || StringUtils.isBlank(stationNo)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("stationNo", stationNo);
        params.put("latitude", String.valueOf(dot.getLatitude()));
        params.put("longitude", String.valueOf(dot.getLongitude()));
        NetWorks.queryNearbyDotStopInfo(params, result -> {
            // Nothing changes unless the call succeeded and returned at least one station; only
            // the first station is used.
            if (result.isSucceedWithOutMsg() && result.getStationInfos() != null && !result.getStationInfos().isEmpty()) {
                MapDot station = result.getStationInfos().get(0);
                station.setLatitude(dot.getLatitude());
                station.setLongitude(dot.getLongitude());
                dot = station;
                showDot();
            }
        });
    }

    private void bindClicks() {
        ViewClicks.throttleClick(binding.stationNavigate, this::onNavigateClick);
        ViewClicks.throttleClick(binding.stationPhone, this::onCallClick);
    }

    @SuppressLint("CheckResult")
    public void requestLocationPermission() {
        new RxPermissions(this)
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(this::onLocationPermissionResult);
    }

    private void onLocationPermissionResult(Permission permissionResult) throws Exception {
        if (permissionResult.granted) {
            locateAndShow();
        } else {
            ToastUtils.showToast(this, R.string.location_permission_denied);
        }
    }

    private void locateAndShow() {
        // A null app name means nothing is waiting, so this fix only fills myPoiName and
        // myLocation. The marker waits for the map to load, independent of the fix.
        startLocation(null);
        binding.mapView.setMapLoadedListener(this::showDotOnMap);
    }

    private void showDotOnMap() {
        if (dot == null) {
            return;
        }
        // dotLocation is set only here, when the map loads, and navigateTo passes it as the
        // destination.
        dotLocation = new LatLng(dot.getLatitude(), dot.getLongitude());
        binding.mapView.moveToLocation(dotLocation);
        binding.mapView.addMarker(dotLocation, createInfoView(dot.getName()), 0, 0);
    }

    public View createInfoView(String markerText) {
        View infoView = LayoutInflater.from(this).inflate(R.layout.view_map_marker_info, null);
        TextView markerTextView = infoView.findViewById(R.id.map_marker_text);
        markerTextView.setText(markerText);
        return infoView;
    }

    private void onNavigateClick(Void unused) {
        showNavigationChooser();
    }

    private void onCallClick(Void unused) {
        IntentUtils.dialNumber(this, phone);
    }

    private void showNavigationChooser() {
        List<String> items = getInstalledMapApps();
        // With no supported app installed, a toast asks the user to install one. Otherwise the
        // popup lists only the apps found, in the order getInstalledMapApps built them.
        if (items != null && items.size() > 0) {
            new StringListPopup(this)
                    .setItems(items)
                    .setSelectionListener(index -> onMapAppSelected(items, index))
                    .toggle();
        } else {
            ToastUtils.showToast(this, "请先安装高德、百度或者腾讯地图！");
        }
    }

    private void onMapAppSelected(List<String> items, int index) {
        String mapAppName = items.get(index);
        navigateTo(mapAppName);
    }

    // Locates the user, then navigates with the given map app if one is pending
    private void startLocation(String pendingMapName) {
        requestLocation(new LocationCallback() {
            @Override
            public void onLocated(AMapLocation amapLocation) {
                myPoiName = amapLocation.getPoiName();
                myLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (!StringUtils.isBlank(pendingMapName)) {
                    navigateTo(pendingMapName);
                }
            }

            @Override
            public void onLocationError(String errorMessage) {
                // Errors are shown only when a navigation is waiting, so the first, silent fix
                // fails quietly.
                if (!StringUtils.isBlank(pendingMapName)) {
                    ToastUtils.showToast(MapStation.this, errorMessage);
                }
            }
        });
    }

    private void navigateTo(String mapAppName) {
        // Without a fix, navigation is deferred: startLocation calls navigateTo again with the
        // same app name once the user is located.
        if (myLocation == null) {
            startLocation(mapAppName);
            return;
        }
        MapNavigator.navigateByMapName(this, mapAppName, myPoiName, dot.getName(), myLocation, dotLocation);
    }

    //获取本机安装的地图应用
    public List<String> getInstalledMapApps() {
        List<String> appNames = new ArrayList<>();
        // Three apps are checked by package name, and the check order fixes the list order.
        // onMapAppSelected maps the popup index back to these names, which MapNavigator receives.
        if (AppInfo.getApplicationInfo2(this, "com.autonavi.minimap") != null) {
            appNames.add("高德地图");
        }
        if (AppInfo.getApplicationInfo2(this, "com.baidu.BaiduMap") != null) {
            appNames.add("百度地图");
        }
        if (AppInfo.getApplicationInfo2(this, "com.tencent.map") != null) {
            appNames.add("腾讯地图");
        }
        return appNames;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // binding is assigned only in initContent, so the map view can be created here only if
        // initContent ran during super.onCreate.
        super.onCreate(savedInstanceState);
        binding.mapView.create(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Each lifecycle override forwards to the map view after the superclass call.
        super.onDestroy();
        binding.mapView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.resume();
    }
}
