/*
 * Result carrying only a ticket id, readable through a getter.
 */
package com.zh.carbyticket.data.entity;

public class TicketResult extends BaseResult {
    private String ticketId;

    public String getTicketId() {
        return ticketId;
    }
}
