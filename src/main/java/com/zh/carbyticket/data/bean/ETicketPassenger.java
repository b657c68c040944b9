/*
 * Holds one passenger's share of an e-ticket as strings: seat, QR and bar code contents, ticket id
 * and type, prices and identity document. It is parceled field by field in a fixed order, and it
 * is written as a typed list inside ETicketModel. getTicketTypeString turns the type code into the
 * label shown to the user.
 */
package com.zh.carbyticket.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ETicketPassenger implements Parcelable {

    private String seatNum;
    private String qrCode; // 二维码
    private String barCode; // 条形码
    private String ticketId; // 票ID
    private String ticketType; // 票类型 0:全票 1:半票 2:携童票
    private String realPrice; // 票价
    private String fullPrice;
    private String passengerName; // 姓名
    private String passengerIdType; // 证件类型
    private String passengerIdNo; // 证件号

    public ETicketPassenger() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. Any mismatch misplaces every later field,
     * and it also corrupts the reading of the enclosing ETicketModel list.
     */
    protected ETicketPassenger(Parcel in) {
        seatNum = in.readString();
        qrCode = in.readString();
        barCode = in.readString();
        ticketId = in.readString();
        ticketType = in.readString();
        realPrice = in.readString();
        fullPrice = in.readString();
        passengerName = in.readString();
        passengerIdType = in.readString();
        passengerIdNo = in.readString();
    }

    /**
     * ETicketModel passes this creator to createTypedArrayList to rebuild each list element.
     */
    public static final Creator<ETicketPassenger> CREATOR = new Creator<ETicketPassenger>() {
        @Override
        public ETicketPassenger createFromParcel(Parcel in) {
            return new ETicketPassenger(in);
        }

        @Override
        public ETicketPassenger[] newArray(int size) {
            return new ETicketPassenger[size];
        }
    };

    public String getBarCode() {
        return barCode;
    }

    public String getFullPrice() {
        return fullPrice;
    }

    /**
     * Returns the identity document number. No setter in this class assigns passengerIdNo, so it
     * gets a value only through the parcel constructor or from outside this class.
     */
    public String getIdCard() {
        return passengerIdNo;
    }

    public String getIdType() {
        return passengerIdType;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getSeatNum() {
        return seatNum;
    }

    /**
     * getTicketNo returns ticketId, and getTicketPrice returns realPrice rather than fullPrice.
     */
    public String getTicketNo() {
        return ticketId;
    }

    public String getTicketPrice() {
        return realPrice;
    }

    public String getTicketType() {
        return ticketType;
    }

    /**
     * Compares the constant string against ticketType, so a null type is handled without an
     * exception. For example, "0" gives the full-ticket label and "2" gives the child-accompanied
     * label, while "3", an empty string or null all fall through to the dash placeholder.
     */
    public String getTicketTypeString() {
        String result;
        if ("0".equals(ticketType)) {
            result = "全票";
        } else if ("1".equals(ticketType)) {
            result = "半票";
        } else if ("2".equals(ticketType)) {
            result = "携童票";
        } else {
            result = "——";
        }
        return result;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setFullPrice(String fullPrice) {
        this.fullPrice = fullPrice;
    }

    public void setIdType(String idType) {
        this.passengerIdType = idType;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketId = ticketNo;
    }

    public void setTicketPrice(String ticketPrice) {
        this.realPrice = ticketPrice;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the layout that the parcel constructor expects. Keep the two in step
     * when adding a field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seatNum);
        dest.writeString(qrCode);
        dest.writeString(barCode);
        dest.writeString(ticketId);
        dest.writeString(ticketType);
        dest.writeString(realPrice);
        dest.writeString(fullPrice);
        dest.writeString(passengerName);
        dest.writeString(passengerIdType);
        dest.writeString(passengerIdNo);
    }
}
