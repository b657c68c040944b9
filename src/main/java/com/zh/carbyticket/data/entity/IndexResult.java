/*
 * Holds an index reply made of notice strings, a list of picture entries and a list of HTML
 * entries. IndexPicture and IndexHtml have the same nine string fields and getters only: an id, a
 * title, timestamps, a user token and three address strings. Each list is returned as stored, so
 * it is null if the reply never set it.
 */
package com.zh.carbyticket.data.entity;

import java.io.Serializable;
import java.util.List;

public class IndexResult extends BaseResult implements Serializable{

    //公告
    private List<String> notices;
    //图片
    private List<IndexPicture> pictures;
    /**
     * HTML entries of the reply, null when none were set.
     */
    private List<IndexHtml> htmls;

    public List<IndexHtml> getHtmls() {
        return htmls;
    }

    public List<String> getNotices() {
        return notices;
    }

    public List<IndexPicture> getPictures() {
        return pictures;
    }

    /**
     * Each entry carries three address strings: url, imageAccessUrl and staticAccessUrl. Nothing
     * here chooses between them, so the caller decides which one to use.
     */
    public class IndexPicture implements Serializable{
        private String createdAt;
        private String id;
        private String startAt;
        private String title;
        private String updatedAt;
        private String url;
        private String userToken;
        private String imageAccessUrl;
        private String staticAccessUrl;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getId() {
            return id;
        }

        public String getImageAccessUrl() {
            return imageAccessUrl;
        }

        public String getStartAt() {
            return startAt;
        }

        public String getStaticAccessUrl() {
            return staticAccessUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getUrl() {
            return url;
        }

        public String getUserToken() {
            return userToken;
        }
    }

    /**
     * Has the same fields as IndexPicture but is a separate type, so a change to one does not
     * carry over to the other.
     */
    public class IndexHtml implements Serializable{
        private String createdAt;
        private String id;
        private String startAt;
        private String title;
        private String updatedAt;
        private String url;
        private String userToken;
        private String imageAccessUrl;
        private String staticAccessUrl;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getId() {
            return id;
        }

        public String getImageAccessUrl() {
            return imageAccessUrl;
        }

        public String getStartAt() {
            return startAt;
        }

        public String getStaticAccessUrl() {
            return staticAccessUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getUrl() {
            return url;
        }

        public String getUserToken() {
            return userToken;
        }
    }
}
