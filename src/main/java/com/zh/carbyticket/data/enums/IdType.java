/*
 * Lists identity document types, each with a display-name string resource, a numeric position, the
 * alias the server uses and a train-ticket document code. Gson writes each constant as its alias.
 * Through the alternate names it also reads the two-digit code, so either form maps to the same
 * constant. allOf builds a selectable subset and isHalf singles out the child entry.
 */
package com.zh.carbyticket.data.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zh.carbyticket.R;

import java.util.ArrayList;
import java.util.List;

public enum IdType {
    @SerializedName(value = "id_card", alternate = {"id_card", "01"})
    ID_CARD(R.string.id_type_id_card, 0, "id_card", "01"),

    @SerializedName(value = "passport", alternate = {"passport", "02"})
    PASSPORT(R.string.id_type_passport, 1, "passport", "02"),

    @SerializedName(value = "military_card", alternate = {"military_card", "06"})
    MILITARY_CARD(R.string.id_type_military_officer, 2, "military_card", "06"),

    /**
     * CHILD has no alternate name and an empty train code, so Gson accepts only "child" for it and
     * getTrainType returns an empty string.
     */
    @SerializedName(value = "child")
    CHILD(R.string.children, 3, "child", ""),

    @SerializedName(value = "hkm", alternate = {"hkm", "04"})
    HKM(R.string.id_type_hk_macau_permit, 4, "hkm", "04"),

    @SerializedName(value = "mtp", alternate = {"mtp", "03"})
    MTP(R.string.id_type_taiwan_permit, 5, "mtp", "03"),

    @SerializedName(value = "other", alternate = {"other", "99"})
    OTHER(R.string.id_type_other, 6, "other", "99"),

    @SerializedName(value = "student", alternate = {"student", "05"})
    STUDENT(R.string.id_type_student, 7, "student", "05"),

    @SerializedName(value = "military_half_card", alternate = {"military_half_card", "07"})
    MILITARY_HALF_CARD(R.string.id_type_disabled_military, 8, "military_half_card", "07");

    private int type; //显示名称的字符串资源id
    /**
     * Position from 0 to 8, following declaration order.
     */
    private int value;
    private String alias; //后台返回的值
    private String trainType; //火车票的证件类型代码

    IdType(int type, int value, String alias, String trainType) {
        this.type = type;
        this.value = value;
        this.alias = alias;
        this.trainType = trainType;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTrainType() {
        return trainType;
    }

    /**
     * Resolves the name through the given context's resources, so the text follows the resource
     * configuration in effect, such as the locale.
     */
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
     * Builds a new list on each call holding only ID_CARD, PASSPORT, HKM and MTP, in that order.
     * The other five types are left out, and changes to the returned list do not affect later
     * calls.
     */
    public static List<IdType> allOf() {

        List<IdType> types = new ArrayList<>();

        types.add(ID_CARD);
        types.add(PASSPORT);
        types.add(HKM);
        types.add(MTP);
        return types;

    }

    /**
     * True only for CHILD; a null argument gives false.
     */
    public static boolean isHalf(IdType idType) {
        if (idType == IdType.CHILD) {
            return true;
        }

        return false;
    }
}
