/*
 * Represents gender as a display-name resource, a numeric code from 0 to 2 and a one-letter alias
 * that Gson uses as the serialized form. Lookups go by code or by alias. The name lookups return
 * an empty string when nothing matches, while matchType returns the constant named Null.
 */
package com.zh.carbyticket.data.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zh.carbyticket.R;

public enum Sex {

    @SerializedName(value = "M")
    MAN(R.string.sex_male, 0, "M"),

    @SerializedName(value = "F")
    WOMAN(R.string.sex_female, 1, "F"),

    @SerializedName(value = "S")
    Null(R.string.sex_secret, 2, "S");

    private int type; //显示名称的字符串资源id
    private String alias;
    private int value;

    Sex(int type, int value, String alias) {
        this.type = type;
        this.alias = alias;
        this.value = value;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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
     * Looks up by numeric code, so 1 yields the female name; an unknown code gives an empty
     * string.
     */
    public static String getType(Context context, int value) {
        for (Sex sex : Sex.values()) {
            if (sex.getValue() == value) {
                return sex.getType(context);
            }
        }

        return "";
    }

    /**
     * Looks up by alias. Matching is case-sensitive, so "m" gives an empty string.
     */
    public static String getType(Context context, String alias) {
        for (Sex sex : Sex.values()) {
            if (sex.getAlias().equals(alias)) {
                return sex.getType(context);
            }
        }

        return "";
    }

    /**
     * Falls back to the constant Null, not to a null reference, so the result is never null.
     */
    public static Sex matchType(String alias){
        for (Sex sex : Sex.values()) {
            if (sex.getAlias().equals(alias)) {
                return sex;
            }
        }

        return Null;
    }
}
