/*
 * Holds one notice with getters only and no setters. It is Serializable, so it can be put into an
 * Intent or Bundle. NoticeResult carries one page of notices plus a record count.
 */
package com.zh.carbyticket.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A notice, agreement or article.
 */
public class Notice extends BaseResult implements Serializable {

    private String code;
    private String title;
    /**
     * TabExtra opens this page only when the URL is not blank.
     */
    private String htmlUrl;
    private String content;
    private String contentAbstract;
    private String author;
    /**
     * Dates are kept as text, and nothing here parses them.
     */
    private String publicAt;
    private String createdAt;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getContent() {
        return content;
    }

    public String getContentAbstract() {
        return contentAbstract;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublicAt() {
        return publicAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * One page of notices.
     */
    public static class NoticeResult extends BaseResult {

        /**
         * This stays null unless filled, so callers should check it before iterating.
         */
        private List<Notice> data;
        /**
         * Defaults to 0 when absent.
         */
        private int recordCount;

        public List<Notice> getData() {
            return data;
        }

        public int getRecordCount() {
            return recordCount;
        }
    }
}
