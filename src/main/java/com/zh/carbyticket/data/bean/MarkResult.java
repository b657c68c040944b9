/*
 * Serializable container for three lists of Mark objects, grouped as give, pick and ticket marks.
 */
package com.zh.carbyticket.data.bean;

import com.zh.carbyticket.ui.widget.mark.Mark;

import java.io.Serializable;
import java.util.List;

public class MarkResult implements Serializable {
    private List<Mark> giveMarks;
    private List<Mark> pickMarks;
    private List<Mark> ticketMarks;

    public List<Mark> getGiveMarks() {
        return giveMarks;
    }

    public List<Mark> getPickMarks() {
        return pickMarks;
    }

    public List<Mark> getTicketMarks() {
        return ticketMarks;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getGiveMarks; the other two setters behave the same way.
     */
    public void setGiveMarks(List<Mark> giveMarks) {
        this.giveMarks = giveMarks;
    }

    public void setPickMarks(List<Mark> pickMarks) {
        this.pickMarks = pickMarks;
    }

    public void setTicketMarks(List<Mark> ticketMarks) {
        this.ticketMarks = ticketMarks;
    }
}
