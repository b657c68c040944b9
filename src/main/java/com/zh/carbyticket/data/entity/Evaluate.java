/*
 * Holds one piece of feedback: its text, a pipe-separated label string, a numeric level and the
 * service it refers to. getMarks turns the labels into Mark objects, and the inner EvaluateResult
 * wraps a reply listing the feedback for an order.
 */
package com.zh.carbyticket.data.entity;

import android.content.Context;

import app.util.StringUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.mark.Mark;

import java.util.ArrayList;
import java.util.List;

public class Evaluate {

    private String content;
    private String labels;
    private String level;
    private String server;          //服务（1：车票；2：接驳）

    public String getContent() {
        return content;
    }

    public String getLabels() {
        return labels;
    }

    public int getLevel() {
        // A blank level counts as 0, while a non-numeric level makes Integer.parseInt throw
        // NumberFormatException.
        if (StringUtils.isBlank(level)){
            return 0;
        }
        return Integer.parseInt(level);
    }

    public List<Mark> getMarks() {
        List<Mark> markList = new ArrayList<>();

        if (StringUtils.isBlank(labels)) return markList;

        // The pipe is escaped because split takes a regular expression. For example, "A|B" gives
        // two marks titled A and B, and trailing empty pieces such as the one in "A|" are dropped
        // by split.
        String[] markS = labels.split("\\|");
        if (markS == null || markS.length <= 0) return markList;

        for (String mark : markS) {
            Mark m = new Mark();
            m.setTitle(mark);
            markList.add(m);
        }

        return markList;
    }

    public String getServer() {
        return server;
    }

    public String getServerName(Context c) {
        // Only "1" picks the ticket title. "2", any other value and null all get the other title.
        boolean isTicket = "1".equals(server);

        int id = R.string.mark_dialog_title_ticket;
        if (!isTicket) {
            id = R.string.mark_dialog_title_go;
        }

        return c.getResources().getString(id);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public class EvaluateResult extends BaseResult {

        private List<Evaluate> feedback;
        private String orderNum;
        private String createdAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public List<Evaluate> getFeedback() {
            return feedback;
        }

        public String getOrderNum() {
            return orderNum;
        }
    }

}
