/*
 * Serializable grouping of a month label string with a list of Date beans; the setters store the
 * given references without copying.
 */
package com.zh.carbyticket.data.bean;

import java.io.Serializable;
import java.util.List;

public class Mouth implements Serializable {
    private String mouth;
    private List<Date> list;

    public List<Date> getList() {
        return list;
    }

    public String getMouth() {
        return mouth;
    }

    public void setList(List<Date> list) {
        this.list = list;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }
}
