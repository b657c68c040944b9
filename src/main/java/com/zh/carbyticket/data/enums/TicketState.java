/*
 * Describes the states of a single ticket, each with the server string, a code from 0 to 5, an
 * icon and a state-name resource. Gson and valuesOf map the server string to a constant.
 * getResourceId goes straight from the string to the icon, and getType(int) maps a code back to
 * the server string.
 */
package com.zh.carbyticket.data.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zh.carbyticket.R;

public enum TicketState {
    @SerializedName("locked")
    LOCKED("locked", 0, R.mipmap.state_icon_unpaid, R.string.state_unpaid),

    /**
     * Several states share resources: CANCELED uses the refunded name, PRE_PRINT reuses the
     * cancelled icon, and PRINTING uses the completed name and icon.
     */
    @SerializedName("cancelled")
    CANCELED("cancelled", 1, R.mipmap.state_icon_ticket_cancelled, R.string.state_refunded),

    @SerializedName("preprint")
    PRE_PRINT("preprint", 2, R.mipmap.state_icon_ticket_cancelled, R.string.ticket_state_preprint),

    @SerializedName("re-preprint")
    RE_PRINT("re-preprint", 3, R.mipmap.state_icon_paid, R.string.ticket_state_reprint),

    @SerializedName("printing")
    PRINTING("printing", 4, R.mipmap.state_icon_completed, R.string.state_completed),

    @SerializedName("printed")
    PRINTED("printed", 5, R.mipmap.state_icon_printed, R.string.ticket_state_printed);


    private String type;
    private int value;
    private int resourceId;
    private int state; //状态名称的字符串资源id

    TicketState(String type, int value, int resourceId, int state) {
        this.type = type;
        this.value = value;
        this.resourceId = resourceId;
        this.state = state;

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

    public String getState(Context context) {
        return context.getResources().getString(state);
    }

    /**
     * Unknown or null strings fall back to LOCKED, so they are shown with the unpaid icon and
     * name.
     */
    public static TicketState valuesOf(String type) {

        for (TicketState state : values()) {
            if (state.getType().equals(type)) {
                return state;
            }
        }

        return LOCKED;
    }

    /**
     * Returns 0 when nothing matches instead of the LOCKED icon, so for unknown strings this
     * differs from valuesOf(type).getResourceId().
     */
    public static int getResourceId(String type) {
        for (TicketState state : TicketState.values()) {
            if (state.getType().equals(type)) {
                return state.getResourceId();
            }
        }
        return 0;
    }

    /**
     * Maps a code back to its server string, so 3 gives "re-preprint". Any code outside 0 to 5
     * gives an empty string.
     */
    public static String getType(int value) {
        for (TicketState type : TicketState.values()) {
            if (type.getValue() == value) {
                return type.getType();
            }
        }

        return "";
    }

}
