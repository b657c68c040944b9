/*
 * Enumerates the two map providers, pairing each with a display-name resource and a numeric code
 * that Gson reads and writes as "0" or "1".
 */
package com.zh.carbyticket.data.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zh.carbyticket.R;

public enum MapType {
    @SerializedName("0")
    AMAP(R.string.map_amap, 0), @SerializedName("1")
    BMAP(R.string.map_baidu, 1);

    private int type; //显示名称的字符串资源id
    private int value;

    MapType(int type, int value) {

        this.type = type;
        this.value = value;
    }

    public String getType(Context context) {
        return context.getResources().getString(type);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }


    /**
     * Looks up by numeric code and returns the resolved name, so 1 gives the BMAP name. A code
     * with no constant gives an empty string rather than null.
     */
    public static String getType(Context context, int value) {
        for (MapType type : MapType.values()) {
            if (type.getValue() == value) {
                return type.getType(context);
            }
        }

        return "";
    }
}
