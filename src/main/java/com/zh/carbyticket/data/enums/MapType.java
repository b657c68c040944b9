package com.zh.carbyticket.data.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps "0" to AMAP and "1" to BMAP. value holds the same number.
 */
public enum MapType {
    @SerializedName("0")
    AMAP(2131689641, 0), @SerializedName("1")
    BMAP(2131689525, 1);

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
     * An unknown value gives an empty string rather than throwing.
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
