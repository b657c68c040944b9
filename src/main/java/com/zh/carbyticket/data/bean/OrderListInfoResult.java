package com.zh.carbyticket.data.bean;

import com.zh.carbyticket.data.entity.BaseResult;

/**
 * The reply of getOrderListInfos (order list tag icons); no field of it is read.
 */
public class OrderListInfoResult extends BaseResult {
}
