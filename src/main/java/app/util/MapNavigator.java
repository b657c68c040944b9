/*
 * Launches a driving route in one of three external map apps, chosen by display name or by package
 * name. navigateByMapName turns the name into a package. navigate then builds that app's URI
 * scheme only if the app is installed, converting coordinates to BD-09 for the one app that needs
 * it. When no branch matches, it shows a toast and starts nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.zh.carbyticket.R;

public class MapNavigator {
    /**
     * Unknown names map to "", which matches no branch in navigate and so ends in the
     * install-prompt toast.
     */
    private static String getMapPackageName(String mapName) {
        if (mapName.equals("高德地图")) {
            return "com.autonavi.minimap";
        } else if (mapName.equals("百度地图")) {
            return "com.baidu.BaiduMap";
        } else if (mapName.equals("腾讯地图")) {
            return "com.tencent.map";
        } else {
            return "";
        }
    }

    public static void navigate(Context context, String packageName,
                                String fromName, String toName,
                                LatLng from, LatLng to) {
        // An empty start name is replaced with a default label; a null name would throw here.
        fromName = fromName.equals("") ? "我的位置" : fromName;
        String url = "";
        // The app must be both requested and installed; a requested app that is missing falls
        // through to the toast.
        if ("com.autonavi.minimap".equals(packageName) && AppInfo.isAppInstalled("com.autonavi.minimap")) {
            url = "androidamap://route?sourceApplication=" + fromName +
                    "&dlat=" + to.latitude + "&dlon=" + to.longitude + "&dname=" + toName +
                    "&dev=0&m=0&t=0";
        } else if ("com.baidu.BaiduMap".equals(packageName) && AppInfo.isAppInstalled("com.baidu.BaiduMap")) {
            // The incoming LatLng values are converted from GCJ-02, and each result comes back as
            // "lat,lng", the format this URI expects after "latlng:".
            String fromCoords = CoordinateConverter.gcj02ToBd09(from.latitude, from.longitude);
            String toCoords = CoordinateConverter.gcj02ToBd09(to.latitude, to.longitude);
            url = "baidumap://map/direction?origin=latlng:" + fromCoords + "|name:" + fromName +
                    "&destination=latlng:" + toCoords + "|name:" + toName +
                    "&&mode=driving";
        } else if ("com.tencent.map".equals(packageName) && AppInfo.isAppInstalled("com.tencent.map")) {
            //无需坐标转换
            url = "qqmap://map/routeplan?type=drive&from=" + fromName + "&fromcoord=" + from.latitude + "," + from.longitude
                    + "&to=" + toName + "&tocoord=" + to.latitude + "," + to.longitude
                    + "&policy=1";
        } else {
            ToastUtils.showToast(context, context.getResources().getString(R.string.please_install_map));
        }
        // The intent is built even for an empty url but started only when a branch produced one.
        // setPackage pins it to the chosen app instead of letting the system pick a handler.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!StringUtils.isBlank(url)) {
            intent.setPackage(packageName);
            context.startActivity(intent);
        }
    }

    public static void navigateByMapName(Context context, String mapName, String fromName,
                                         String toName, LatLng from, LatLng to) {
        String mapPackageName = getMapPackageName(mapName);
        navigate(context, mapPackageName, fromName, toName, from, to);
    }
}
