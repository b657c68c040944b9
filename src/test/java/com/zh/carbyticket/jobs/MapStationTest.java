/*
 * Drives the station map screen end to end under Robolectric. Each test queries tomorrow's
 * Hangzhou-to-Shanghai shifts from the reset test backend, opens the shift detail with the chosen
 * shift and date, clicks its station row and follows to MapStation once the address has loaded.
 * The tests then read the map's marker, the navigate and call rows, and the toast, popup or
 * started intent each one produces. setUp fixes the permissions and the test location before any
 * screen opens, and that location's name later appears in the route URI handed to the installed
 * map app.
 */
package com.zh.carbyticket.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.zh.carbyticket.R;
import com.zh.carbyticket.Screens;
import com.zh.carbyticket.data.bean.Date;
import com.zh.carbyticket.data.entity.Shift;
import com.zh.carbyticket.service.interfaces.CustomCallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.ticket.MapStation;
import com.zh.carbyticket.ui.ticket.TicketShiftDetail;
import com.zh.carbyticket.ui.widget.AMapWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CalendarUtils;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MapStationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Resets the shared backend so every test sees the same shifts, seat counts and stations.
        Screens.backend().reset();
        // Granted up front so location and phone-state checks pass without a permission prompt
        // that would stop the screens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.READ_PHONE_STATE");
        // This location name is what the route URI later carries as sourceApplication, so the
        // navigate test depends on it.
        AMapLocationClient.setTestLocation(30.2590, 120.1620, "西湖文化广场");
    }

    /** Tomorrow's shift of the given carry station (Hangzhou → Shanghai), opened as the shift list does, then its station row. */
    private MapStation openStationMap(String carryStaId) {
        // Index 1 of a two-day list is the second day, so the query and the detail both use the
        // same tomorrow.
        Date day = CalendarUtils.buildDateList(app, 2).get(1);
        List<Shift> shifts = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("cityId", "1");
        params.put("cityName", "杭州");
        params.put("stopName", "上海");
        params.put("ridingDate", day.getDateString());
        NetWorks.queryByCity(false, params, new CustomCallBack<Shift.ShiftResult>() {
            public void onResult(Shift.ShiftResult r) { shifts.addAll(r.getTicketLines()); }
            public void onError(String error) { fail(error); }
        });
        // The query answers asynchronously; waiting on a non-empty list also keeps the stream
        // below from running on nothing.
        Screens.waitUntil(() -> !shifts.isEmpty());
        // Only a shift of that station with seats left is taken; if none matches, get() throws and
        // the test fails here.
        Shift shift = shifts.stream().filter(s -> s.getCarryStaId().equals(carryStaId) && s.getAmount() > 0).findFirst().get();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shift", shift);
        bundle.putSerializable("date", day);
        Intent intent = new Intent(app, TicketShiftDetail.class).putExtra("bundle", bundle);
        TicketShiftDetail detail = Robolectric.buildActivity(TicketShiftDetail.class, intent).setup().get();
        // The detail fills its texts after setup, so the station row is clicked only once the
        // carry station name shows.
        Screens.waitUntil(() -> Screens.texts(detail).contains(shift.getCarryStaName()));
        detail.findViewById(R.id.item_ticket_shift_detail_info_station_info).performClick();
        MapStation map = Screens.follow(detail);
        // The address is filled in after the map screen opens; checking both the view and its text
        // length avoids reading an empty row.
        Screens.waitUntil(() -> map.findViewById(R.id.station_address) != null
                && ((TextView) map.findViewById(R.id.station_address)).length() > 0);
        return map;
    }

    /**
     * Reaches the map through the widget's first child, so it relies on the MapView being that
     * child.
     */
    private static List<Marker> markers(MapStation map) {
        AMapWidget widget = map.findViewById(R.id.map_view);
        return ((MapView) widget.getChildAt(0)).getMap().getMapScreenMarkers();
    }

    @Test
    public void stationMapFromShiftDetail_navigateAndCall() {
        MapStation map = openStationMap("HZ01");
        List<String> texts = Screens.texts(map);
        // The address is shown with a line break, so the exact string includes the newline.
        assertTrue(texts.toString(), texts.containsAll(List.of("杭州城东客运站", "杭州市城东\n客运路1号", "05:30-20:00")));
        assertEquals(View.VISIBLE, map.findViewById(R.id.station_phone).getVisibility());

        // The marker sits on the station's BD-09 point (30.319210, 120.231870) converted to GCJ-02.
        Screens.waitUntil(() -> markers(map).size() == 1);
        LatLng at = markers(map).get(0).getPosition();
        // Each coordinate is checked against the converted point within 0.0008 degrees, e.g.
        // latitude 30.319210 − 0.0060 = 30.313210.
        assertEquals(30.319210 - 0.0060, at.latitude, 0.0008);
        assertEquals(120.231870 - 0.0065, at.longitude, 0.0008);

        // No map app installed: the code's own message.
        map.findViewById(R.id.station_navigate).performClick();
        // Toasts use a custom view, so the text is read from its toast_text child rather than from
        // the toast itself.
        assertEquals("请先安装高德、百度或者腾讯地图！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());

        map.findViewById(R.id.station_phone).performClick();
        // getNextStartedActivity also removes the intent from the queue, so it can be read only
        // once.
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-8765 0001", dial.getDataString());
    }

    @Test
    public void navigateHandsRouteToInstalledMapApp() {
        // Registering a package with this name makes the screen treat the map app as installed.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        MapStation map = openStationMap("HZ01");
        Screens.waitUntil(() -> markers(map).size() == 1);

        map.findViewById(R.id.station_navigate).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView list = popup.findViewById(R.id.list_popup_list);
        // A popup is never attached to a window here, so the list is measured and laid out by
        // hand; without this it has no child rows to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // Five pixels inside the first row's corner keeps the touch on that row.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart read as a tap to the list's touch
        // handling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The route intent may be started from a posted step, so it is peeked for until it
        // appears.
        Screens.waitUntil(() -> shadowOf(map).peekNextStartedActivity() != null);

        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The URI starts with the test location's name as sourceApplication, then the destination
        // latitude.
        assertTrue(route.getDataString(), route.getDataString().startsWith("androidamap://route?sourceApplication=西湖文化广场&dlat="));
        assertTrue(route.getDataString(), route.getDataString().contains("&dname=杭州城东客运站"));
    }

    @Test
    public void stationWithoutPhoneHidesCallRow() {
        // HZ02's station has no phone number, unlike HZ01's.
        MapStation map = openStationMap("HZ02");
        assertTrue(Screens.texts(map).contains("杭州市城南\n客运路8号"));
        assertEquals(View.GONE, map.findViewById(R.id.station_phone).getVisibility());
    }
}
