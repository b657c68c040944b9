/*
 * Holds an order's detail and turns its raw string fields into display values. Most fields are
 * plain strings with getters. The getters that do work parse numeric strings with
 * Double.parseDouble or Integer.parseInt, substitute "--", "0.0" or 0 when a field is blank, or
 * pass flag strings to BooleanType.getType. The departure value drvDate is split at its first
 * space into a date part and a time part, and getDrvTime lays them out according to the "language"
 * shared preference. Non-static inner classes model insurance policies, the price breakdown with
 * its tied-product lines, and per-passenger tickets, reachable through getInsurance,
 * getOrderAmountDetail and getPersonTickets.
 */
package com.zh.carbyticket.data.entity;

import android.content.Context;

import app.util.CalendarUtils;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zh.carbyticket.data.enums.BooleanType;
import com.zh.carbyticket.data.enums.OrderState;
import com.zh.carbyticket.data.enums.ShiftType;
import com.zh.carbyticket.data.enums.TicketState;
import com.zh.carbyticket.data.enums.TicketType;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is implemented here and on every nested class, since default Java serialization of
 * this object also writes the elements of insurance and personTickets and the orderAmountDetail
 * object.
 */
public class OrderDetailResult extends BaseResult implements Serializable{

    private String busTypeName;
    private String carryStaId;
    private String carryStaName;
    private String city;
    private String code;
    private String codeSchTypeId;
    private String codeState;
    private String codeType;
    private String createdAt;
    private String drvDate;
    private String id;
    private List<OrderDetailInsuranceModel> insurance;
    private String insuranceCoFullname;
    private String insurancePrice;
    private String insuranceProName;
    private String insuranceProtocolUrl;
    private String insuranceTelphone;
    private String insuranceUnitPrice;
    private String insuranceUrl;
    /**
     * isFeedback, isFixed and isRefundTicket stay raw strings; only isFeedback and isRefundTicket
     * have boolean readers below, each with its own default for a blank value.
     */
    private String isFeedback;
    private String isFixed;
    private String isRefundTicket;
    private String lastBuyDate;
    private String mile;
    private OrderPriceDetailModel orderAmountDetail;
    private String payTimeout;
    private String personCount;
    private List<OrderDetailPersonTicket> personTickets;
    private String price;
    private String realPrice;
    private String recordCount;
    private String schId;
    /**
     * Unlike most fields, schTypeId and state are held as enums (ShiftType and OrderState) and
     * returned as they are.
     */
    private ShiftType schTypeId;
    private String schTypeName;
    private String servicePrice;
    private String serviceTime;
    private String serviceUnitPrice;
    private OrderState state;
    private String stopCity;
    private String stopName;
    private String stopStaId;
    private String stopStaName;
    private String ticketProtocolUrl;
    private String totalPrice;
    private String webOrderId;
    private boolean withETicket;

    public String getBusTypeName() {
        return busTypeName;
    }

    public String getCarryStaId() {
        return carryStaId;
    }

    public String getCarryStaName() {
        return carryStaName;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getCodeSchTypeId() {
        return codeSchTypeId;
    }

    /**
     * Passes codeState straight to BooleanType.getType without the blank check that isFeedback and
     * isRefundTicket apply, so a missing value is handled however getType handles it.
     */
    public boolean getCodeState() {
        return BooleanType.getType(codeState);
    }

    public String getCodeType() {
        return codeType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the text before the first space, which is the date part when drvDate holds a date, a
     * space and a time; a blank value or one without a space comes back unchanged.
     */
    public String getDrvDate() {
        if (StringUtils.isBlank(drvDate) || !drvDate.contains(" ")) {
            return drvDate;
        } else {
            int index = drvDate.indexOf(" ");
            return drvDate.substring(0, index);
        }
    }
    /**
     * Builds the departure text and returns "" when drvDate is blank; both branches pass
     * getDrvDate(), the part before the first space, to CalendarUtils for the date portion.
     */
    public String getDrvTime(Context context) {
        if (StringUtils.isBlank(drvDate)) return "";
        else {
            // An "en" language preference selects the English layout of weekday, month name,
            // ordinal day and time; any other value uses CalendarUtils.getDisplayDate followed by
            // the clock time.
            if (SharedPrefsUtils.getString(context, "language").equals("en")) {
                String dt = CalendarUtils.formatDate(drvDate, "MM,dd, HH:mm");
                // The pattern "MM,dd, HH:mm" splits on commas into month, day and time pieces, the
                // last keeping the space after the second comma; month and day then go through
                // Integer.parseInt.
                String[] dtSet = dt.split(",");
                // Guards the dtSet[2] access below: fewer than three pieces yields "" instead of
                // an out-of-range index.
                if (dtSet.length < 3) return "";
                return CalendarUtils.getWeekdayName(context, getDrvDate()) + ", " + StringUtils.getMonthName(Integer.parseInt(dtSet[0])) + "  " +
                        StringUtils.getOrdinalSuffix(Integer.parseInt(dtSet[1])) + "  " + dtSet[2];
            } else {
                // Without a space there is no time part to cut, so the raw value is returned.
                if (!this.drvDate.contains(" ")) return this.drvDate;
                int index = drvDate.indexOf(" ");
                // Everything after the first space is taken as the time; a time longer than five
                // characters is cut to its first five, so "08:30:00" shows as "08:30" after two
                // spaces, while a time of five or fewer characters is appended directly after the
                // display date.
                String time = drvDate.substring(index + 1, drvDate.length());
                return time.length() <= 5 ? CalendarUtils.getDisplayDate(context, getDrvDate()) + time : CalendarUtils.getDisplayDate(context, getDrvDate()) + "  " + time.substring(0, 5);
            }
        }
    }

    public String getId() {
        return id;
    }
    /**关联保险*/
    public List<OrderDetailInsuranceModel> getInsurance() {
        return insurance;
    }

    public String getInsuranceCoFullname() {
        return insuranceCoFullname;
    }

    /**
     * Blank gives "--"; otherwise the value is parsed and reformatted through
     * StringUtils.formatDouble, so non-numeric text throws NumberFormatException.
     */
    public String getInsurancePrice() {
        if (StringUtils.isBlank(insurancePrice))
            return "--";
        else return StringUtils.formatDouble(Double.parseDouble(insurancePrice));
    }

    /**
     * Same formatting as getInsurancePrice and still a String, but a blank value yields "0.0"
     * instead of "--".
     */
    public String getInsurancePriceDouble() {
        if (StringUtils.isBlank(insurancePrice))
            return "0.0";
        else return StringUtils.formatDouble(Double.parseDouble(insurancePrice));
    }

    public String getInsuranceProName() {
        return insuranceProName;
    }

    public String getInsuranceProtocolUrl() {
        return insuranceProtocolUrl;
    }

    public String getInsuranceTelphone() {
        return insuranceTelphone;
    }

    public String getInsuranceUnitPrice() {
        return insuranceUnitPrice;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public String getIsFeedback() {
        return isFeedback;
    }

    public String getIsFixed() {
        return isFixed;
    }

    public String getIsRefundTicket() {
        return isRefundTicket;
    }

    public String getLastBuyDate() {
        return lastBuyDate;
    }

    public String getMile() {
        return mile;
    }

    public OrderPriceDetailModel getOrderAmountDetail() {
        return orderAmountDetail;
    }

    public String getPayTimeout() {
        return payTimeout;
    }

    public String getPersonCount() {
        return personCount;
    }

    public List<OrderDetailPersonTicket> getPersonTickets() {
        return personTickets;
    }

    /**
     * Follows the getInsurancePrice pattern: "--" when blank, otherwise the parsed and reformatted
     * value.
     */
    public String getPrice() {
        if (StringUtils.isBlank(price))
            return "--";
        else return StringUtils.formatDouble(Double.parseDouble(price));
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public String getSchId() {
        return schId;
    }

    public ShiftType getSchTypeId() {
        return schTypeId;
    }

    public String getSchTypeName() {
        return schTypeName;
    }

    /**
     * Same "--" fallback as getPrice; getServicePriceDouble below differs only in returning "0.0"
     * for a blank value.
     */
    public String getServicePrice() {
        if (StringUtils.isBlank(servicePrice))
            return "--";
        else return StringUtils.formatDouble(Double.parseDouble(servicePrice));
    }

    public String getServicePriceDouble() {
        if (StringUtils.isBlank(servicePrice))
            return "0.0";
        else return StringUtils.formatDouble(Double.parseDouble(servicePrice));
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getServiceUnitPrice() {
        return serviceUnitPrice;
    }

    public OrderState getState() {
        return state;
    }

    public String getStopCity() {
        return stopCity;
    }

    public String getStopName() {
        return stopName;
    }

    public String getStopStaId() {
        return stopStaId;
    }

    public String getStopStaName() {
        return stopStaName;
    }

    public String getTicketProtocolUrl() {
        return ticketProtocolUrl;
    }
    /**
     * Numeric form of totalPrice: 0 when blank, otherwise the parsed double without formatting;
     * getTotalPrice gives the formatted string with "0.0" for blank.
     */
    public double getTicketTotalPrice(){
        if(StringUtils.isBlank(totalPrice)) return 0;
        else return Double.parseDouble(totalPrice);
    }
    public String getTotalPrice() {
        if (StringUtils.isBlank(totalPrice)) return "0.0";
        else
            return StringUtils.formatDouble(Double.parseDouble(totalPrice));
    }

    public String getWebOrderId() {
        return webOrderId;
    }

    public boolean getWithETicket() {
        return withETicket;
    }

    /**
     * A blank isFeedback counts as false, while a blank isRefundTicket below counts as true, so
     * the two readers default in opposite directions.
     */
    public boolean isFeedback(){
        if(StringUtils.isBlank(isFeedback)) return false;
        else return BooleanType.getType(isFeedback);
    }

    /**
     * Defaults to true when isRefundTicket is blank; any other value is decided by
     * BooleanType.getType.
     */
    public boolean isRefundTicket() {
        if (StringUtils.isBlank(isRefundTicket)) return true;
        else
            return BooleanType.getType(isRefundTicket);
    }

    /**
     * Stores the raw flag string that isFeedback() reads, so a later isFeedback() call reflects
     * the new value.
     */
    public void setIsFeedback(String isFeedback) {
        this.isFeedback = isFeedback;
    }

    public void setState(OrderState state) {
        this.state = state;
    }

    /**
     * Shuttle
     */
    public class OrderDetailShuttle implements Serializable{
        /**
         * All shuttle values are stored as strings; numbers, price and carPool are converted only
         * when getNumberInt, getPriceDouble or isCarPool is called, while isCheck is local state
         * changed through setCheck.
         */
        private String type;
        private String cityCode;
        private String orderNum;
        private String state;
        private String productNum;
        private String price;
        private String carPool;
        private String start;
        private String end;
        private String numbers;
        private boolean isCheck;

        public String getCityCode() {
            return cityCode;
        }

        public String getEnd() {
            return end;
        }

        /**
         * Blank gives 0; otherwise Integer.parseInt is used, which throws NumberFormatException on
         * text such as "2.0".
         */
        public int getNumberInt() {
            if (StringUtils.isBlank(numbers)) return 0;
            else return Integer.parseInt(numbers);
        }

        public String getNumbers() {
            return numbers;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Blank gives 0.0; unlike getPrice, the value is returned parsed and unformatted.
         */
        public double getPriceDouble() {
            if (StringUtils.isBlank(price)) return 0.0;
            else return Double.parseDouble(price);
        }

        public String getProductNum() {
            return productNum;
        }

        public String getStart() {
            return start;
        }

        /**
         * A blank carPool is false; otherwise BooleanType.getType decides.
         */
        public boolean isCarPool() {
            if (StringUtils.isBlank(carPool)) return false;
            else return BooleanType.getType(carPool);
        }
        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }

    /**
     * One insurance policy record from the list returned by getInsurance; every field is a string
     * returned unchanged, with no parsing or fallback.
     */
    public class OrderDetailInsuranceModel implements Serializable{
        private String assuredName;
        private String premiumCount;
        private String state;
        private String coverageCount;
        private String proName;
        private String telphone;
        private String coFullname;
        private String plyNo;
        private String url;

        public String getAssuredName() {
            return assuredName;
        }

        public String getCoFullname() {
            return coFullname;
        }

        public String getCoverageCount() {
            return coverageCount;
        }

        public String getPlyNo() {
            return plyNo;
        }

        public String getPremiumCount() {
            return premiumCount;
        }

        public String getProName() {
            return proName;
        }

        public String getState() {
            return state;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getUrl() {
            return url;
        }
    }
    /**
     * Plain holder of a tied product line and its OrderState; all getters return fields unchanged.
     */
    public class TiedProducts implements Serializable{
        private String productNo;
        private String productName;
        private String num;
        private String unit;
        private OrderState state;

        public String getNum() {
            return num;
        }

        public String getProductName(){
            return productName;
        }
        public String getProductNo() {
            return productNo;
        }

        public OrderState getState() {
            return state;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * Price breakdown returned by getOrderAmountDetail. Counts and amounts are stored as strings
     * and converted on read: most counts through Integer.parseInt with 0 for blank, amounts either
     * as formatted strings with "0.0" for blank or as doubles with 0.0 for blank.
     */
    public class OrderPriceDetailModel implements Serializable{
        private String adultCount;
        private String adultPrice;
        private String childCount;
        private String childPrice;
        private String deliverPersonCount; //送
        private String deliverPrice;  //送
        private String insuranceCount;  //险
        private String insurancePrice;  //险
        private String personCount;
        private String receivePersonCount; //接
        private String receivePrice;  //接
        private String servicePrice;  //服务费
        private String servicePriceCount; //服务费数量
        private String takeChildCount;
        private List<TiedDetails> tiedDetails;

        public int getAdultCount() {
            if(StringUtils.isBlank(adultCount)) return 0;
            else return Integer.parseInt(adultCount);
        }

        public String getAdultPrice() {
            if(StringUtils.isBlank(adultPrice)) return "0.0";
            else return StringUtils.formatDouble(Double.parseDouble(adultPrice));
        }

        /**
         * Unit price is the adult total divided by the adult count; for example adultPrice "90"
         * and adultCount "3" give 30.0, which is then formatted. A blank total or a zero count
         * returns "0.0" before any division happens.
         */
        public String getAdultUnitPrice() {
            if(StringUtils.isBlank(adultPrice) || getAdultCount() == 0) return "0.0";
            String str = "" + Double.parseDouble(adultPrice) / getAdultCount();
            if(StringUtils.isBlank(str)) return "0.0";
            else return StringUtils.formatDouble(Double.parseDouble(str));
        }

        public int getChildCount() {
            if(StringUtils.isBlank(childCount)) return 0;
            else return Integer.parseInt(childCount);
        }

        public String getChildPrice() {
            if(StringUtils.isBlank(childPrice)) return "0.0";
            else return StringUtils.formatDouble(Double.parseDouble(childPrice));
        }

        /**
         * Same division as getAdultUnitPrice, using the child total and child count; a zero child
         * count returns "0.0" rather than dividing.
         */
        public String getChildUnitPrice() {
            if(StringUtils.isBlank(childPrice) || getChildCount() == 0) return "0.0";
            String str = "" + Double.parseDouble(childPrice) / getChildCount();
            if(StringUtils.isBlank(str)) return "0.0";
            else return StringUtils.formatDouble(Double.parseDouble(str));
        }

        public int getDeliverPersonCount() {
            if(StringUtils.isBlank(deliverPersonCount)) return 0;
            else return Integer.parseInt(deliverPersonCount);
        }

        public String getDeliverPrice() {
            if(StringUtils.isBlank(deliverPrice)) return "0.0";
            else return StringUtils.formatDouble(Double.parseDouble(deliverPrice));
        }

        public double getDeliverPriceDouble() {
            if(StringUtils.isBlank(deliverPrice)) return 0.0;
            else return Double.parseDouble(deliverPrice);
        }

        public int getInsuranceCount() {
            if(StringUtils.isBlank(insuranceCount)) return 0;
            else return Integer.parseInt(insuranceCount);
        }

        public String getInsurancePrice() {
            if(StringUtils.isBlank(insurancePrice)) return "0.0";
            else return StringUtils.formatDouble(Double.parseDouble(insurancePrice));
        }
        public double getInsurancePriceDouble() {
            if(StringUtils.isBlank(insurancePrice)) return 0.0;
            else return Double.parseDouble(insurancePrice);
        }
        /**
         * Adds takeChildCount to personCount when it is present, so "2" and "1" give 3; a blank
         * personCount returns 0 even if takeChildCount is set.
         */
        public int getPersonCount() {
            if(StringUtils.isBlank(personCount)) return 0;
            else{
                if(!StringUtils.isBlank(takeChildCount)) return Integer.parseInt(personCount) + Integer.parseInt(takeChildCount);
                else return Integer.parseInt(personCount);
            }
        }
        /**
         * Counts adults plus children from adultCount and childCount, so it can differ from
         * getPersonCount, which uses personCount plus takeChildCount.
         */
        public int getPersonCountTotal() {
            return getAdultCount() + getChildCount();
        }
        public int getReceivePersonCount() {
            if(StringUtils.isBlank(receivePersonCount)) return 0;
            else return Integer.parseInt(receivePersonCount);
        }

        public String getReceivePrice() {
            if(StringUtils.isBlank(receivePrice)) return "0.0";
            else return StringUtils.formatDouble(Double.parseDouble(receivePrice));
        }

        public double getReceivePriceDouble() {
            if(StringUtils.isBlank(receivePrice)) return 0.0;
            else return Double.parseDouble(receivePrice);
        }

        public String getServicePrice() {
            if(StringUtils.isBlank(servicePrice)) return "0.0";
            else return StringUtils.formatDouble(Double.parseDouble(servicePrice));
        }

        public int getServicePriceCount() {
            if(StringUtils.isBlank(servicePriceCount)) return 0;
            else return Integer.parseInt(servicePriceCount);
        }

        public double getServicePriceDouble() {
            if(StringUtils.isBlank(servicePrice)) return 0.0;
            else return Double.parseDouble(servicePrice);
        }

        public String getTakeChildCount() {
            return takeChildCount;
        }

        public List<TiedDetails> getTiedDetails() {
            return tiedDetails;
        }

        /**
         * One tied-product line of the price breakdown; only getPrice converts its value, giving
         * "0.0" when blank and a formatted number otherwise.
         */
        public class TiedDetails implements Serializable{
            private String name;
            private String price;
            private String count;
            private String unit;

            public String getCount() {
                return count;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                if(StringUtils.isBlank(price)) return "0.0";
                else return StringUtils.formatDouble(Double.parseDouble(price));
            }

            public String getUnit() {
                return unit;
            }
        }
    }

    /**
     * One passenger's ticket from getPersonTickets. It implements MultiItemEntity from the
     * BaseRecyclerViewAdapterHelper library, whose multi-type adapters call getItemType to pick a
     * row layout; isChecked is local selection state set through setChecked.
     */
    public class OrderDetailPersonTicket implements Serializable,MultiItemEntity{
        private String insuranceId;
        private String passengerIdNo;
        private String passengerName;
        private String seatNum;  //座位号

        /**
         * 车票ID
         */
        private String ticketId;

        /**
         * 车票状态
         */
        private TicketState ticketState;

        /**
         * 车票类型
         */
        private TicketType ticketType;
        private boolean isChecked;

        public String getInsuranceId() {
            return insuranceId;
        }

        /**
         * Only TicketState.CANCELED maps to 0; every other state, including a null ticketState,
         * maps to 1.
         */
        @Override
        public int getItemType() {  //0: 已经取消的乘车人  1：非取消的乘车人
            if (getTicketState() == TicketState.CANCELED) return 0;
            else return 1;
        }

        public String getPassengerIdNo() {
            return passengerIdNo;
        }

        /**
         * Substitutes "--" for a blank ID number, while getPassengerIdNo returns the raw value.
         */
        public String getPassengerIdNoString() {
            if(StringUtils.isBlank(passengerIdNo))
                return "--";
            else return passengerIdNo;
        }

        public String getPassengerName() {
            return passengerName;
        }

        /**
         * A seat number of "0" becomes an empty string; any other value, including null, is
         * returned unchanged.
         */
        public String getSeatNum() {
            if("0".equals(seatNum)) return "";
            else return seatNum;
        }

        public String getTicketId() {
            return ticketId;
        }

        public TicketState getTicketState() {
            return ticketState;
        }

        public TicketType getTicketType() {
            return ticketType;
        }
        public boolean isChecked() {
            return this.isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
