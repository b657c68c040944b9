package com.zh.carbyticket.data.entity;

/**
 * The reply of getConfig: one configured value (a URL).
 */
public class TourismResult extends BaseResult {

    private String value;

    public String getValue() {
        return value;
    }
}
