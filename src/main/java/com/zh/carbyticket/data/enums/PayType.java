/*
 * Lists payment methods, each with two string codes, a display-name resource and an icon. The type
 * code is matched by getResourceId and typeOf. The trainType code is also the Gson serialized name
 * and is matched by trainTypeOf.
 */
package com.zh.carbyticket.data.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zh.carbyticket.R;

public enum PayType {

    @SerializedName(value = "weixin")
    WEIXIN("appWeixin", "weixin", R.string.pay_weixin, R.mipmap.ic_pay_weixin),

    @SerializedName(value = "alipay")
    ALIPAY("wsAlipay", "alipay", R.string.pay_alipay, R.mipmap.ic_pay_alipay),

    @SerializedName(value = "unionpay")
    UNION("wsUnionpay", "unionpay", R.string.pay_unionpay, R.mipmap.ic_pay_unionpay);

    private String type;
    private int value; //名称的字符串资源id
    private int resourceId;
    private String trainType;

    /**
     * Parameter order differs from field order: the second argument is trainType and the third is
     * the name resource stored in value, so new constants must follow this order.
     */
    PayType(String type, String trainType, int value, int resourceId) {
        this.type = type;
        this.value = value;
        this.trainType = trainType;
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getTrainType() {
        return trainType;
    }

    public String getType() {
        return type;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue(Context context) {
        return context.getResources().getString(value);
    }

    /**
     * Returns the icon for a type code, or 0 when nothing matches. For example, "appWeixin" gives
     * the WEIXIN icon, but "weixin" gives 0 because this compares type, not trainType.
     */
    public static int getResourceId(String type) {
        for (PayType payType : PayType.values()) {
            if (payType.getType().equals(type)) {
                return payType.getResourceId();
            }
        }
        return 0;
    }

    /**
     * Returns null when no trainType matches, including for a null argument, so callers must check
     * the result.
     */
    public static PayType trainTypeOf(String type) {

        for (PayType payType : PayType.values()) {

            if (payType.getTrainType().equals(type)) {
                return payType;
            }
        }

        return null;
    }

    /**
     * Does the same lookup against type. A trainType string such as "alipay" does not match here
     * and yields null.
     */
    public static PayType typeOf(String type) {

        for (PayType payType : PayType.values()) {

            if (payType.getType().equals(type)) {
                return payType;
            }
        }

        return null;
    }

}
