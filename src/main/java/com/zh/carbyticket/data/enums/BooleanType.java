/*
 * Converts between Java booleans and the strings "1" and "0". Gson writes and reads the constants
 * through their serialized names, and the two static helpers do the same conversion by hand in
 * either direction.
 */
package com.zh.carbyticket.data.enums;

import com.google.gson.annotations.SerializedName;

public enum BooleanType {
    @SerializedName("1")
    TRUE(true, "1"), @SerializedName("0")
    FALSE(false, "0");

    private boolean type;
    private String value;

    BooleanType(boolean type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    /**
     * Returns the flag of the constant whose string matches, so "1" gives true and "0" gives
     * false. Any other string also gives false, and value must not be null because equals is
     * called on it.
     */
    public static boolean getType(String value) {
        for (BooleanType type : BooleanType.values()) {
            if (value.equals(type.getValue())) {
                return type.isType();
            }
        }
        return false;
    }

    public static String getValue(boolean value) {
        BooleanType booleanType = value ? TRUE : FALSE;
        return booleanType.getValue();
    }
}
