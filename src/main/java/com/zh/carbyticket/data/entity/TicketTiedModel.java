/*
 * An add-on product (附加产品) offered with a ticket, described by product, station, price, stock and
 * unit strings. checkedNum is the only field with a setter, so it records the quantity the user
 * picks. The other fields stay as loaded. getDefaultNumInt turns the default quantity string into
 * a number.
 */
package com.zh.carbyticket.data.entity;

import app.util.StringUtils;

import java.io.Serializable;

/**
 * 附加产品
 */
public class TicketTiedModel implements Serializable {
    private int checkedNum; //选中的数量
    private String contentAbstract;
    private String defaultNum;
    private String inventory;
    private String price;
    private String productName; //商品名称
    private String productNo;
    private String stationName;
    private String stationNo;
    private String stationType;
    private String tiedProductUrl;
    private String unit;

    public int getCheckedNum() {
        return checkedNum;
    }

    public String getContentAbstract() {
        return contentAbstract;
    }

    public String getDefaultNum() {
        return defaultNum;
    }

    /**
     * Blank or null gives 0; otherwise Integer.parseInt, which throws on non-numeric text.
     */
    public int getDefaultNumInt() {
        if (StringUtils.isBlank(defaultNum)) return 0;
        return Integer.parseInt(defaultNum);
    }

    public String getInventory() {
        return inventory;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNo() {
        return productNo;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationNo() {
        return stationNo;
    }

    public String getStationType() {
        return stationType;
    }

    public String getTiedProductUrl() {
        return tiedProductUrl;
    }

    public String getUnit() {
        return unit;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }
}
