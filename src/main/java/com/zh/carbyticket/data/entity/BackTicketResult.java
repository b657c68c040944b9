/*
 * Models a refund reply holding a shuttle summary with its per-product rows, a ticket amount
 * breakdown and the refund application id. The summary and ticket getters turn amounts into
 * display text: blank becomes "0.0", and anything else is parsed as a double and passed to
 * StringUtils.formatDouble. Detail-row values are returned raw. Only the id, shuttle and ticket
 * have outer getters.
 */
package com.zh.carbyticket.data.entity;

import app.util.StringUtils;

import java.util.List;

public class BackTicketResult extends BaseResult {

    private BackShuttle shuttle;
    private TicketPence ticket;
    private String back_apply_id;
    private String total_pence;
    private String insur_pence;
    private List<TicketBackModel> ticket_back_list;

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
     * Shuttle refund summary. Its fee and payPrice are formatted, while orderNum and details are
     * returned as stored.
     */
    public class BackShuttle {

        private String fee;
        private String payPrice;
        private String orderNum;
        private List<BackShuttleInfo> details;

        public List<BackShuttleInfo> getDetails() {
            return details;
        }

        public String getFee() {
            // A blank fee becomes "0.0" without any parsing. For example, "8" is parsed to 8.0 and
            // then formatted, while a non-numeric string makes Double.parseDouble throw.
            if (StringUtils.isBlank(fee)) {
                return "0.0";
            }

            return StringUtils.formatDouble(Double.parseDouble(fee));
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getPayPrice() {
            if (StringUtils.isBlank(payPrice)) {
                return "0.0";
            }

            return StringUtils.formatDouble(Double.parseDouble(payPrice));
        }
    }

    /**
     * Per-product rows. Their fee and payPrice stay raw strings, unlike the summary above.
     */
    public class BackShuttleInfo {

        private String fee;
        private String payPrice;
        private String productNum;
        private String type;

        public String getFee() {
            return fee;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public String getProductNum() {
            return productNum;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Ticket amounts, which follow the same blank-to-"0.0" and formatting rule as the shuttle
     * summary.
     */
    public class TicketPence {

        private String ticketPence;
        private String totalPence;
        private String insurPence;

        public String getInsurPence() {
            if (StringUtils.isBlank(insurPence)) {
                return "0.0";
            }
            return StringUtils.formatDouble(Double.parseDouble(insurPence));
        }

        public String getTicketPence() {
            if (StringUtils.isBlank(ticketPence)) {
                return "0.0";
            }
            return StringUtils.formatDouble(Double.parseDouble(ticketPence));
        }

        public String getTotalPence() {
            if (StringUtils.isBlank(totalPence)) {
                return "0.0";
            }
            return StringUtils.formatDouble(Double.parseDouble(totalPence));
        }

    }

    public class TicketBackModel {
    }
}
