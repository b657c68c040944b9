/*
 * Models a reply to a refund application, made of the refund application id, a shuttle refund
 * summary with per-product detail rows, and a ticket amount breakdown. The nested classes declare
 * getters only and implement Serializable, as the outer class does. Some amount getters turn the
 * raw strings into display text: a blank amount becomes "0.0", and anything else is parsed as a
 * double and re-rendered by StringUtils.formatDouble.
 */
package com.zh.carbyticket.data.entity;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ApliyBackTicketResult extends BaseResult implements Serializable{

    private String back_apply_id;
    private BackShuttle shuttle;
    private TicketPence ticket;

    public String getBackApplyId() {
        return back_apply_id;
    }

    public BackShuttle getShuttle() {
        return shuttle;
    }

    public TicketPence getTicket() {
        return ticket;
    }

    /**
     * Shuttle part of the refund. Only payPrice and refundPrice are normalised here; fee, orderNum
     * and the other strings are returned exactly as stored.
     */
    public class BackShuttle implements Serializable{

        private String activityDto;
        private String channelCode;
        private List<BackShuttleInfo> details;
        private String fee;
        private String orderDto;
        private String orderNum;
        private String payPrice;
        private String refundOrderDtos;
        private String refundPrice;
        private String tradeType;
        private String userCode;

        public String getActivityDto() {
            return activityDto;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public List<BackShuttleInfo> getDetails() {
            return details;
        }

        public String getFee() {
            return fee;
        }

        public String getOrderDto() {
            return orderDto;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getPayPrice() {
            // A blank amount maps to "0.0" without reaching Double.parseDouble. For example,
            // "12.5" is parsed to 12.5 and then formatted, while a non-numeric string such as
            // "abc" makes Double.parseDouble throw NumberFormatException.
            if (StringUtils.isBlank(payPrice)){
                return "0.0";
            }
            return StringUtils.formatDouble(Double.parseDouble(payPrice));
        }

        public String getRefundOrderDtos() {
            return refundOrderDtos;
        }

        public String getRefundPrice() {
            if (StringUtils.isBlank(refundPrice)){
                return "0.0";
            }
            return StringUtils.formatDouble(Double.parseDouble(refundPrice));
        }

        public String getTradeType() {
            return tradeType;
        }

        public String getUserCode() {
            return userCode;
        }
    }

    /**
     * One row per refunded product. Unlike BackShuttle, its amounts come back as raw strings, with
     * no blank fallback and no formatting.
     */
    public class BackShuttleInfo implements Serializable{

        private String activityDto;
        private String channelCode;
        private String fee;
        private String orderDto;
        private String payPrice;
        private String productNum;
        private String refundOrderDtos;
        private String refundPrice;
        private String serviceType;
        private String tradeType;
        private String userCode;

        public String getActivityDto() {
            return activityDto;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getFee() {
            return fee;
        }

        public String getOrderDto() {
            return orderDto;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public String getProductNum() {
            return productNum;
        }

        public String getRefundOrderDtos() {
            return refundOrderDtos;
        }

        public String getRefundPrice() {
            return refundPrice;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getTradeType() {
            return tradeType;
        }

        public String getUserCode() {
            return userCode;
        }
    }

    /**
     * Ticket-side amounts of the refund. Each getter applies the same blank-to-"0.0" rule and the
     * same formatting, so an absent insurance amount shows as "0.0" instead of failing.
     */
    public class TicketPence implements Serializable{

        private String insurPence;
        private String ticketPence;
        private String totalPence;

        public String getInsurPence() {
            if (StringUtils.isBlank(insurPence)){
                return "0.0";
            }
            return StringUtils.formatDouble(Double.parseDouble(insurPence));
        }

        public String getTicketPence() {
            if (StringUtils.isBlank(ticketPence)){
                return "0.0";
            }
            return StringUtils.formatDouble(Double.parseDouble(ticketPence));
        }

        public String getTotalPence() {
            if (StringUtils.isBlank(totalPence)){
                return "0.0";
            }
            return StringUtils.formatDouble(Double.parseDouble(totalPence));
        }
    }
}
