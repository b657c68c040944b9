/*
 * Classifies shift types, each with a display-name resource, a string code and a fixed Chinese
 * label. Both lookups match on that label rather than on the code, so the input must be the exact
 * label text.
 */
package com.zh.carbyticket.data.enums;

import android.content.Context;

import com.zh.carbyticket.R;

public enum ShiftType {

    FIXED(R.string.shift_type_fixed, "0", "固定班"),
    ROLL(R.string.shift_type_roll, "1", "流水班"),
    SET(R.string.shift_type_set, "2", "配载班");

    private int type; //显示名称的字符串资源id
    private String value;
    private String text;

    ShiftType(int type, String value, String text) {
        this.type = type;
        this.value = value;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getType(Context context) {
        return context.getResources().getString(type);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns FIXED when no label matches, so unknown or null text is treated as a fixed shift.
     */
    public static ShiftType getShiftType(Context context, String text) {

        for (ShiftType shiftType : ShiftType.values()) {
            if (shiftType.getText().equals(text)) {
                return shiftType;
            }
        }

        return FIXED;
    }

    /**
     * Resolves the display name for a label. When no label matches it returns an empty string,
     * unlike getShiftType, which falls back to FIXED.
     */
    public static String getType(Context context, String text) {

        for (ShiftType shiftType : ShiftType.values()) {
            if (shiftType.getText().equals(text)) {
                return shiftType.getType(context);
            }
        }

        return "";
    }
}
