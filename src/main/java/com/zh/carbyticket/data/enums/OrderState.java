/*
 * Describes order states as the server reports them. Each constant holds the server string, a
 * numeric code, a state icon, a name resource and a color resource. Gson maps the server string to
 * a constant, and valuesOf does the same by hand with a fallback. The icon, name and color then
 * drive how the order is shown.
 */
package com.zh.carbyticket.data.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zh.carbyticket.R;

public enum OrderState {
    @SerializedName("pending")
    UNPAY("pending", 0, R.mipmap.state_icon_unpaid, R.string.state_unpaid, R.color.order_state_unpaid),

    @SerializedName("sell_succeeded")
    PAID("sell_succeeded", 2, R.mipmap.state_icon_paid, R.string.order_state_sell_succeeded, R.color.text_active),

    @SerializedName("closed")
    CLOSED("closed", 6, R.mipmap.state_icon_closed, R.string.order_state_closed, R.color.text_inactive),

    @SerializedName("give_back_ticket")
    BACK("give_back_ticket", 7, R.mipmap.state_icon_order_refunded, R.string.state_refunded, R.color.text_inactive),

    @SerializedName("completed")
    COMPLETED("completed", 8, R.mipmap.state_icon_completed, R.string.state_completed, R.color.text_inactive),

    /**
     * ALREADY_PAY uses -1 as its code, and the codes of the others are not contiguous (0, 2, 6, 7,
     * 8), so a code cannot serve as an array index.
     */
    @SerializedName("paid")
    ALREADY_PAY("paid", -1, R.mipmap.state_icon_already_paid, R.string.order_state_already_paid, R.color.text_inactive);


    private String type;
    private int value;
    private int resourceId;
    /**
     * 名称的字符串资源id
     */
    private int name;
    /**
     * 颜色
     */
    private int color;


    OrderState(String type, int value, int resourceId, int name, int color) {
        this.type = type;
        this.value = value;
        this.resourceId = resourceId;
        this.name = name;
        this.color = color;

    }

    public String getName(Context context) {
        return context.getResources().getString(name);
    }

    /**
     * Returns the color resource id, not a resolved color value, so callers must resolve it
     * through resources.
     */
    public int getColor() {
        return color;
    }


    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Matches on the server string. An unknown or null type falls back to CLOSED, so a string such
     * as "refunding" is shown as closed rather than causing a failure.
     */
    public static OrderState valuesOf(String type) {

        for (OrderState state : values()) {
            if (state.getType().equals(type)) {
                return state;
            }
        }

        return CLOSED;
    }

}
