/*
 * Holds one bus e-ticket's trip data (stations, departure time, schedule, bus, seat and ticket
 * code) as plain strings and lets it pass between Android components through a Parcel. The parcel
 * constructor reads the fifteen declared fields in the same fixed order that writeToParcel writes
 * them. ETicketModel appends its passenger list after those fields, so the order must stay
 * identical on both sides. The isSucceed status that the e-ticket screen checks comes from
 * BaseResult.
 */
package com.zh.carbyticket.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zh.carbyticket.data.entity.BaseResult;

public class ETicket extends BaseResult implements Parcelable {

    /**
     * Accessor names differ from field names: bus is BusNo, drvDate is DrvTime, carryStaId and
     * carryStaName are StartStationNo and StartStationName, and schTypeName is SchTypeId. id,
     * signId, endStaName and mile are carried only through parceling in this class.
     */
    private String id;
    private String signId;
    private String carryStaId;
    private String carryStaName;
    private String stopName;
    private String endStaName;
    private String drvDate; // 发车时间
    private String schId; // 班次ID
    private String mile;
    private String busTypeName;
    private String passId;
    private String bus;
    private String schTypeName; // 班次类型
    private String eTicketCode;

    private String siteNumber; // 座位号

    public ETicket() {

    }

    /**
     * A Parcel has no field tags, so values are matched purely by position. Adding, removing or
     * reordering a read here without the same change in writeToParcel shifts every later value
     * into the wrong field.
     */
    protected ETicket(Parcel in) {
        id = in.readString();
        signId = in.readString();
        carryStaId = in.readString();
        carryStaName = in.readString();
        stopName = in.readString();
        endStaName = in.readString();
        drvDate = in.readString();
        schId = in.readString();
        mile = in.readString();
        busTypeName = in.readString();
        passId = in.readString();
        bus = in.readString();
        schTypeName = in.readString();
        eTicketCode = in.readString();
        siteNumber = in.readString();
    }

    /**
     * Used when an ETicket is rebuilt from a Bundle or Intent. newArray only allocates an array of
     * nulls.
     */
    public static final Creator<ETicket> CREATOR = new Creator<ETicket>() {
        @Override
        public ETicket createFromParcel(Parcel in) {
            return new ETicket(in);
        }

        @Override
        public ETicket[] newArray(int size) {
            return new ETicket[size];
        }
    };

    public String getBusNo() {
        return bus;
    }

    public String getBusTypeName() {
        return busTypeName;
    }

    public String getDrvTime() {
        return drvDate;
    }

    public String getPassId() {
        return passId;
    }

    public String getSchId() {
        return schId;
    }

    public String getSchTypeId() {
        return schTypeName;
    }

    public String getSiteNumber() {
        return siteNumber;
    }

    public String getStartStationName() {
        return carryStaName;
    }

    public String getStartStationNo() {
        return carryStaId;
    }

    public String getStopName() {
        return stopName;
    }

    public String geteTicketCode() {
        return eTicketCode;
    }

    public void setBusNo(String busNo) {
        this.bus = busNo;
    }

    public void setBusTypeName(String busTypeName) {
        this.busTypeName = busTypeName;
    }

    public void setDrvTime(String drvTime) {
        this.drvDate = drvTime;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public void setSchTypeId(String schTypeId) {
        this.schTypeName = schTypeId;
    }

    public void setStartStationName(String startStationName) {
        this.carryStaName = startStationName;
    }

    public void setStartStationNo(String startStationNo) {
        this.carryStaId = startStationNo;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public void seteTicketCode(String eTicketCode) {
        this.eTicketCode = eTicketCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null field is written as a null string and reads back as null, so unset values survive the
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(signId);
        dest.writeString(carryStaId);
        dest.writeString(carryStaName);
        dest.writeString(stopName);
        dest.writeString(endStaName);
        dest.writeString(drvDate);
        dest.writeString(schId);
        dest.writeString(mile);
        dest.writeString(busTypeName);
        dest.writeString(passId);
        dest.writeString(bus);
        dest.writeString(schTypeName);
        dest.writeString(eTicketCode);
        dest.writeString(siteNumber);
    }
}
