/*
 * Ticket issuing result with a status code, pass code, state and wait time, all as strings with
 * getters and no setters.
 */
package com.zh.carbyticket.data.entity;

public class SuccessTicketResult extends BaseResult {
    private String code; //出票状态码
    private String passCode;
    private String state;
    private String waitTime;

    public String getCode() {
        return code;
    }

    public String getPassCode() {
        return passCode;
    }

    public String getState() {
        return state;
    }

    public String getWaitTime() {
        return waitTime;
    }
}
