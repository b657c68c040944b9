/*
 * Result for one schedule's detail: the buy-ticket and insurance URLs, a total price, the ticket
 * lines, and start and end coordinates kept as strings. Each coordinate has two getters, one that
 * parses it to a double (0 when blank) and a Str variant that returns the raw string. isCoordinate
 * reports whether a usable end point exists, checking only the end latitude and longitude.
 */
package com.zh.carbyticket.data.entity;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ShiftDetailResult extends BaseResult implements Serializable {
    private String buyTicketUrl;
    private String endLatitude;
    private String endLongitude;
    private String insuranceUrl;
    private String startLatitude;
    private String startLongitude;
    private List<Shift> ticketLines;
    private double totalPrice;

    public String getBuyTicketUrl() {
        return buyTicketUrl;
    }

    /**
     * Blank or null reads as 0.0, so callers cannot tell a missing value from a real zero without
     * isCoordinate or the Str getter. The other three parsed getters follow the same rule.
     */
    public double getEndLatitude() {
        if (StringUtils.isBlank(endLatitude)) return 0;
        return Double.parseDouble(endLatitude);
    }

    public String getEndLatitudeStr() {
        return endLatitude;
    }

    public double getEndLongitude() {
        if (StringUtils.isBlank(endLongitude)) return 0;
        return Double.parseDouble(endLongitude);
    }

    public String getEndLongitudeStr() {
        return endLongitude;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public double getStartLatitude() {
        if (StringUtils.isBlank(startLatitude)) return 0;
        return Double.parseDouble(startLatitude);
    }

    public String getStartLatitudeStr() {
        return startLatitude;
    }

    public double getStartLongitude() {
        if (StringUtils.isBlank(startLongitude)) return 0;
        return Double.parseDouble(startLongitude);
    }

    public String getStartLongitudeStr() {
        return startLongitude;
    }

    public List<Shift> getTicketLines() {
        return ticketLines;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * True only when both end values are non-blank. The start coordinates are not checked, and the
     * values are not parsed here.
     */
    public boolean isCoordinate() {
        return !StringUtils.isBlank(endLatitude) && !StringUtils.isBlank(endLongitude);
    }

    public void setBuyTicketUrl(String buyTicketUrl) {
        this.buyTicketUrl = buyTicketUrl;
    }

    public void setInsuranceUrl(String insuranceUrl) {
        this.insuranceUrl = insuranceUrl;
    }

    public void setTicketLines(List<Shift> ticketLines) {
        this.ticketLines = ticketLines;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
