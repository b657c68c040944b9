package com.zh.carbyticket.data.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reads "0" to "2", and value holds the same string. Each constant has two display strings:
 * type for the name and alias for the alias.
 */
public enum TicketType {

    @SerializedName(value = "0")
    ALL(2131689513, "0", 2131689847),

    @SerializedName(value = "1")
    Half(2131689645, "1", 2131689571),

    @SerializedName(value = "2")
    EXTRA_CHILD(2131689621, "2", 2131689620);

    private int type; //名称的字符串资源id
    private String value;
    private int alias; //别名的字符串资源id

    TicketType(int type, String value, int alias) {
        this.type = type;
        this.value = value;
        this.alias = alias;
    }

    public String getType(Context context) {

        return context.getResources().getString(type);
    }

    public String getValue() {
        return value;
    }

    public String getAlias(Context context) {

        return context.getResources().getString(alias);
    }
}
