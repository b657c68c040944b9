/*
 * Upgrade modes, which Gson reads and writes as "0", "1" and "2".
 */
package com.zh.carbyticket.data.enums;

import com.google.gson.annotations.SerializedName;

public enum UpgradeType {

    @SerializedName("0")
    UPGRADE_NO,
    @SerializedName("1")
    UPGRADE_CHOICE,
    @SerializedName("2")
    UPGRADE_DIRECT

}
