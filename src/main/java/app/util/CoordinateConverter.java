/*
 * Converts points between the BD-09 and GCJ-02 map coordinate systems using fixed offsets and
 * small sine and cosine corrections to a radius and an angle. The two directions apply the same
 * corrections with opposite signs and in reverse order: one subtracts the offset first, the other
 * adds it last.
 */
package app.util;

import com.zh.carbyticket.data.entity.MapDot;

public class CoordinateConverter {
    /**
     * Factor applied to a coordinate before the sine and cosine terms; it is public and not final,
     * so reassigning it changes both conversions.
     */
    public static double EARTH_FACTOR = Math.PI * 3000.0 / 180.0;

    /**
     * BD-09（百度地图坐标系） 转 GCJ-02（国测局坐标系）
     *
     * @param dot from baidu
     * @return new Dot for gaode/tencent
     */
    public static MapDot bd09ToGcj02(MapDot dot) {
        double x = dot.getLongitude() - 0.0065;//-需要精确计算
        double y = dot.getLatitude() - 0.006;
        // The shifted point is treated as polar: radius and angle are corrected slightly, then
        // turned back into x and y.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * EARTH_FACTOR);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * EARTH_FACTOR);
        double newLongitude = z * Math.cos(theta);
        double newLatitude = z * Math.sin(theta);
        // The passed-in dot is modified and returned, so any caller holding that object sees the
        // converted values.
        dot.setLongitude(newLongitude);
        dot.setLatitude(newLatitude);
        return dot;
    }

    /**
     * GCJ-02（国测局坐标系） 转 BD-09（百度地图坐标系）
     *
     * @param lat from gaode/tencent
     * @return stringLatLng for baidu
     */
    public static String gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * EARTH_FACTOR);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * EARTH_FACTOR);
        double newLongitude = z * Math.cos(theta) + 0.0065;//需要精确计算
        double newLatitude = z * Math.sin(theta) + 0.006;
        // Latitude comes first in the "lat,lng" result, the order MapNavigator places after
        // "latlng:" in its route URL.
        return newLatitude + "," + newLongitude;
    }
}
