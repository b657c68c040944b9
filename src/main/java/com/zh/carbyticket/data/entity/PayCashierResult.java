/*
 * Holds a cashier response whose success, data and error_code fields are strings; getDataBoolean
 * reads data as a flag.
 */
package com.zh.carbyticket.data.entity;

import app.util.StringUtils;

public class PayCashierResult extends BaseResult {

    private String success;
    private String data;
    private String error_code;

    public String getData() {
        return data;
    }

    /**
     * Only the exact strings "true" and "1" count as true; blank data, "TRUE" or any other text
     * gives false.
     */
    public boolean getDataBoolean() {
        if (StringUtils.isBlank(data)) {
            return false;
        } else {
            return (data.equals("true") || data.equals("1"));
        }
    }

    public String getError_code() {
        return error_code;
    }

    public String getSuccess() {
        return success;
    }
}
