/*
 * Holds an e-ticket reply: the pay order id, the tickets under it, an e-ticket type wrapper and
 * two prompt texts. Each ETickets entry is a serializable static nested record of one ticket. Its
 * getters turn absent values into empty strings, and one getter builds a localised departure line
 * from the drive date. Its clone copies through those getters, so the copy holds the normalised
 * values.
 */
package com.zh.carbyticket.data.entity;

import android.content.Context;

import app.util.CalendarUtils;
import app.util.StringUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.enums.TicketType;

import java.io.Serializable;
import java.util.List;

public class ETicketsInfo extends BaseResult {

    private String payOrderId;
    private List<ETickets> allTickets;
    /**
     * The type string sits inside its own inner class, so it is read through geteTicketType twice.
     */
    private ETicketType eTicketType;                //e票类型
    private String checkTicketPrompt;               //检票提示
    private String systemPrompt;                    //系统提示

    public List<ETickets> getAllTickets() {
        return allTickets;
    }

    public String getCheckTicketPrompt() {
        return checkTicketPrompt;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public ETicketType geteTicketType() {
        return eTicketType;
    }

    public String getSytemPrompt() {
        return systemPrompt;
    }

    public class ETicketType {
        private String eTicketType;

        public String geteTicketType() {
            return eTicketType;
        }
    }

    /**
     * Static, unlike the other nested types, so clone can create instances without an outer
     * ETicketsInfo.
     */
    public static class ETickets implements Serializable {
        private String carryStaId;
        private String carryStaName;
        private String city;
        private String drvDate;

        private String passId;

        private String passengerName;
        private String schTypeName;
        private String seatNum;
        private TicketType ticketType;
        private String stopName;
        private String ticketId;
        private String ticketNo;
        private String stopCity;

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Built from the getters rather than the fields. A blank passId comes back as "", and
            // a seatNum that is blank or "0" also becomes "", so the copy can differ from the
            // source in those fields. drvDate is read through getDrvDateStr, which keeps the raw
            // value.
            ETickets eTickets = new ETickets();
            eTickets.carryStaId = getCarryStaId();
            eTickets.carryStaName = getCarryStaName();
            eTickets.drvDate = getDrvDateStr();
            eTickets.passId = getPassId();
            eTickets.passengerName = getPassengerName();
            eTickets.schTypeName = getSchTypeName();
            eTickets.stopName = getStopName();
            eTickets.ticketId = getTicketId();
            eTickets.ticketNo = getTicketNo();
            eTickets.ticketType = getTicketType();
            eTickets.seatNum = getSeatNum();
            eTickets.city = getCity();
            eTickets.stopCity = getStopCity();
            return eTickets;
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

        public String getDrvDate(Context context) {
            // A blank date returns "" without calling CalendarUtils. Otherwise the result joins
            // the month-day part, the weekday in parentheses, two spaces, the HH:mm time and a
            // localised suffix. The month and day words come from resources, so the pattern
            // follows the locale.
            if (StringUtils.isBlank(drvDate)) return "";

            String data = CalendarUtils.formatDate(drvDate, "MM" + context.getResources().getString(R.string.str_month) + "dd" + context.getResources().getString(R.string.str_day));
            String time = CalendarUtils.formatDate(drvDate, "HH:mm");
            return data + "(" + CalendarUtils.getDateInfo(context,drvDate).getWeek() + ")  " + time
                    + context.getResources().getString(R.string.my_ticket_go);
        }

        public String getDrvDateStr() {
            return drvDate;
        }

        public String getPassId() {
            // Never returns null, so callers can concatenate or compare the id without a null
            // check.
            if (StringUtils.isBlank(passId)){
                return "";
            }else {
                return passId;
            }
        }

        public void setPassId(String passId) {
            this.passId = passId;
        }

        public String getPassengerName() {
            return passengerName;
        }

        public String getSchTypeName() {
            return schTypeName;
        }

        public String getSeatNum() {
            // "0" is treated like an absent seat, so both a blank and a zero seat number display
            // as empty.
            if (StringUtils.isBlank(seatNum) || seatNum.equals("0")){
                return "";
            }else {
                return seatNum;
            }
        }

        public String getStopCity() {
            return stopCity;
        }

        public String getStopName() {
            return stopName;
        }

        public String getTicketId() {
            return ticketId;
        }

        public String getTicketNo() {
            return ticketNo;
        }

        public TicketType getTicketType() {
            return ticketType;
        }

    }
}
