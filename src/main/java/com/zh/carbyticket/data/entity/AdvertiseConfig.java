/*
 * Holds an advertisement setting from a server reply and inherits the reply head and success
 * checks from BaseResult; it is a plain set of three string properties with getters and setters.
 */
package com.zh.carbyticket.data.entity;

import java.io.Serializable;

public class AdvertiseConfig extends BaseResult implements Serializable{

    private String clickUrl;
    /**
     * Kept as a string, so callers must parse it before using it as a number.
     */
    private String showSecond;
    private String url;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getShowSecond() {
        return showSecond;
    }

    public String getUrl() {
        return url;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setShowSecond(String showSecond) {
        this.showSecond = showSecond;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
