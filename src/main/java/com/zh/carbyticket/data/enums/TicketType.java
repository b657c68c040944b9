/*
 * Lists ticket fare types, each with a name resource, a string code equal to its Gson serialized
 * name, and an alias resource resolved separately from the name.
 */
package com.zh.carbyticket.data.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zh.carbyticket.R;

public enum TicketType {

    @SerializedName(value = "0")
    ALL(R.string.ticket_type_full, "0", R.string.ticket_alias_adult),

    /**
     * Half uses the same string resource as its alias that IdType.CHILD uses as its name, so both
     * show the same text.
     */
    @SerializedName(value = "1")
    Half(R.string.ticket_type_half, "1", R.string.children),

    @SerializedName(value = "2")
    EXTRA_CHILD(R.string.ticket_type_extra_child, "2", R.string.ticket_alias_extra_child);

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

    /**
     * Resolves the alias through the context, so ALL yields the adult alias text.
     */
    public String getAlias(Context context) {

        return context.getResources().getString(alias);
    }
}
