/*
 * Result of placing an order, exposing the returned orderId and channelCode as plain strings.
 */
package com.zh.carbyticket.data.entity;

public class PlaceOrder extends BaseResult {
    private String orderId;
    private String channelCode;

    public String getChannelCode() {
        return channelCode;
    }

    public String getOrderId() {
        return orderId;
    }
}
