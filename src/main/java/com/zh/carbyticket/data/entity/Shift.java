/*
 * Holds one bus schedule entry (班次) whose prices, counts, flags and times are kept as strings and
 * turned into usable values by the getters. Many getters map blank values to 0, "0.0", "0", "" or
 * false, and times are reformatted to HH:mm through CalendarUtils. As a MultiItemEntity, the entry
 * tells a multi-type list adapter which layout to use, based on the ticket amount. The inner
 * ShiftResult carries a list of these entries together with a list of carry station strings.
 */
package com.zh.carbyticket.data.entity;

import app.util.CalendarUtils;
import app.util.StringUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zh.carbyticket.data.enums.BooleanType;

import java.io.Serializable;
import java.util.List;

/**
 * description：班次
 */
public class Shift implements Serializable, MultiItemEntity {
    private int amount;
    private String bookingUrl;
    private String bus;
    private String busTypeName;
    private String carryStaId;
    private String carryStaName;
    private String childAmount;
    private String drvDateTime;
    private String endDateTime;
    private String endStaName;
    private String extraFlag;
    private String fullPrice;
    private String halfPrice;
    private String insurePrice;
    private String insureCoverage;
    private String isInsure;
    private String isWarpStop;
    private String mile;
    private String motName;
    private String passId;
    private String schId;
    private String schTypeId;
    private String schTypeName;
    private String servicePrice;
    private String signId;
    private String startDateTime;
    private String stopName;
    private String stopStaName;
    private String tips;
    private String warpStopName;

    public int getAmount() {
        return amount;
    }

    public String getBookingUrl() {
        return bookingUrl;
    }

    public String getBus() {
        return bus;
    }

    public String getBusTypeName() {
        return busTypeName;
    }

    public String getCarryStaId() {
        return carryStaId;
    }

    public String getCarryStaName() {
        return carryStaName;
    }

    /**
     * Blank or null gives 0; otherwise the string goes to Integer.parseInt, so a non-numeric value
     * such as "2.0" throws NumberFormatException.
     */
    public int getChildAmount() {
        if (!StringUtils.isBlank(childAmount)) {
            return Integer.parseInt(childAmount);
        }
        return 0;
    }

    /**
     * Gives the same result as getDrvDateTimeShow: the stored value is formatted with the pattern
     * HH:mm, and a blank value yields "".
     */
    public String getDrvDate() {
        if (!StringUtils.isBlank(drvDateTime)) {
            return CalendarUtils.formatDate(drvDateTime, "HH:mm");
        }
        return "";
    }

    public String getDrvDateTime() {
        return drvDateTime;
    }

    public String getDrvDateTimeShow() {
        if (!StringUtils.isBlank(drvDateTime)) {
            return CalendarUtils.formatDate(drvDateTime, "HH:mm");
        }
        return "";
    }

    /**
     * Splits the raw value on a space and returns the second piece, so "d 08:30" gives "08:30". A
     * value with no space comes back unchanged, and any pieces after the second are dropped.
     */
    public String getDrvTime() {
        String[] split = drvDateTime.split(" ");
        if (split != null && split.length >= 2) {
            return split[1];
        }
        return drvDateTime;
    }

    /**
     * Despite the name, this returns the time formatted as HH:mm, not the stored end date-time;
     * getStartDateTime below does the same.
     */
    public String getEndDateTime() {
        if (!StringUtils.isBlank(endDateTime)) {
            return CalendarUtils.formatDate(endDateTime, "HH:mm");
        }
        return "";
    }

    public String getEndStaName() {
        return endStaName;
    }

    public String getExtraFlag() {
        return extraFlag;
    }

    /**
     * Blank gives 0.0; otherwise the value is parsed with Double.parseDouble.
     */
    public double getFullPrice() {
        if (StringUtils.isBlank(fullPrice)) {
            return 0;
        }
        return Double.parseDouble(fullPrice);
    }

    /**
     * Shows "--" both for a blank value and for one that parses to zero, so "0.00" gives "--".
     * Other values go through StringUtils.formatDouble.
     */
    public String getFullPriceString() {
        if (StringUtils.isBlank(fullPrice) || Double.parseDouble(fullPrice) == 0) {
            return "--";
        }
        return StringUtils.formatDouble(Double.parseDouble(fullPrice));
    }

    /**
     * Returns a float, unlike the double from getFullPrice; blank gives 0.
     */
    public float getHalfPrice() {
        if (StringUtils.isBlank(halfPrice)) {
            return 0;
        }
        return Float.parseFloat(halfPrice);
    }

    /**
     * Returns text, not a number: blank gives "0.0", and other values are parsed and then passed
     * through StringUtils.formatDouble. getInsureCoverage follows the same rule.
     */
    public String getInsurance() {
        if (StringUtils.isBlank(insurePrice)) {
            return "0.0";
        }
        return StringUtils.formatDouble(Double.parseDouble(insurePrice));
    }

    public String getInsureCoverage() {
        if (StringUtils.isBlank(insureCoverage)) {
            return "0.0";
        }
        return StringUtils.formatDouble(Double.parseDouble(insureCoverage));
    }

    public String getIsInsure() {
        return isInsure;
    }

    /**
     * The blank check comes first, so a missing flag reads as false before BooleanType.getType is
     * called.
     */
    public boolean getIsWarpStop() {
        if (StringUtils.isBlank(isWarpStop)) return false;
        return BooleanType.getType(isWarpStop);
    }

    /**
     * Layout type 0 means tickets remain (amount above 0); zero or negative amounts select type 1.
     */
    @Override
    public int getItemType() {
        if (getAmount() > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public String getMile() {
        return mile;
    }

    public String getMotName() {
        return motName;
    }

    public String getPassId() {
        return passId;
    }

    public String getSchId() {
        return schId;
    }

    public String getSchTypeId() {
        return schTypeId;
    }

    public String getSchTypeName() {
        return schTypeName;
    }

    /**
     * Blank gives the string "0"; other values are returned as stored, without parsing.
     */
    public String getServicePrice() {
        if (StringUtils.isBlank(servicePrice)) return "0";
        return servicePrice;
    }

    public String getSignId() {
        return signId;
    }

    public String getStartDateTime() {
        if (!StringUtils.isBlank(startDateTime)) {
            return CalendarUtils.formatDate(startDateTime, "HH:mm");
        }
        return "";
    }

    /**
     * Falls back to stopStaName when stopName is blank; use getStopNameStr for the raw stopName.
     */
    public String getStopName() {
        return StringUtils.isBlank(stopName) ? stopStaName : stopName;
    }

    public String getStopNameStr() {
        return stopName;
    }

    public String getStopStaName() {
        return stopStaName;
    }

    public String getTips() {
        return tips;
    }

    public String getWarpStopName() {
        return warpStopName;
    }

    /**
     * Hands the raw isInsure string straight to BooleanType.getType, with no blank check of its
     * own.
     */
    public boolean isInsure() {
        return BooleanType.getType(isInsure);
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public void setBusTypeName(String busTypeName) {
        this.busTypeName = busTypeName;
    }

    public void setCarryStaId(String carryStaId) {
        this.carryStaId = carryStaId;
    }

    public void setCarryStaName(String carryStaName) {
        this.carryStaName = carryStaName;
    }

    public void setChildAmount(String childAmount) {
        this.childAmount = childAmount;
    }

    public void setDrvDateTime(String drvDateTime) {
        this.drvDateTime = drvDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setEndStaName(String endStaName) {
        this.endStaName = endStaName;
    }

    public void setExtraFlag(String extraFlag) {
        this.extraFlag = extraFlag;
    }

    public void setFullPrice(String fullPrice) {
        this.fullPrice = fullPrice;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public void setMotName(String motName) {
        this.motName = motName;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public void setSchTypeId(String schTypeId) {
        this.schTypeId = schTypeId;
    }

    public void setSchTypeName(String schTypeName) {
        this.schTypeName = schTypeName;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    /**
     * Non-static inner class, so an instance is tied to an enclosing Shift. It holds the list of
     * schedule entries and the carry station names.
     */
    public class ShiftResult extends BaseResult {
        private List<String> carryStaList;
        private List<Shift> ticketLines;

        public List<String> getCarryStaList() {
            return carryStaList;
        }

        public List<Shift> getTicketLines() {
            return ticketLines;
        }
    }
}
