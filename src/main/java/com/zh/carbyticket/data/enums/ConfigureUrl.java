/*
 * Names the keys under which configured page URLs are looked up, with one fixed key string per
 * constant, read through getValue.
 */
package com.zh.carbyticket.data.enums;

public enum ConfigureUrl {
    /**
     * getValue returns each key string unchanged, so renaming a constant keeps its key, but
     * editing a string changes which configured URL is found.
     */
    TOURISM_PRODUCT_LIST("tourism_product_list_url"),// 旅游产品列表url
    TOURISM_ORDER_LIST("tourism_order_list_url"),//旅游订单表url
    TRAIN_TICKETS("train_tickets_url"),//车票
    TRIP_STATION("trip_station_url"),//商旅站
    TRIP_ADMISSION_TICKET("trip_admission_tickte_url"),//商旅门票
    TRIP_STATION_LIST("trip_station_url_list_url"),//商旅站列表
    TRIP_ADMISSION_TICKET_LIST("trip_admission_tickte_list_url"),//商旅门票列表
    TRIP_CUSTOMIZED("trip_customized_url"),//定制旅游
    TRIP_CUSTOMIZED_LIST("trip_customized_list_url"),//定制旅游列表
    TRIP_INSURANCE_DETAIL("insurance_order_detail_url");//保险订单详情

    private String value;

    ConfigureUrl(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
