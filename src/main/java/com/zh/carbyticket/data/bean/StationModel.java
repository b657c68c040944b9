/*
 * Serializable station record with a city number, a station number, several name forms and a
 * highlight string, read and written through getters and setters; clone produces a separate copy.
 */
package com.zh.carbyticket.data.bean;

import java.io.Serializable;

@SuppressWarnings("unused")
public class StationModel implements Serializable {
    private String startCityNo;
    private String stationNo;
    private String stationName;
    private String shortName;
    private String alias;
    private String fullName;
    /**
     * This field is part of clone's copy, so any field added here must also be copied there, or
     * clones will come out without it.
     */
    private String highLight;

    /**
     * Builds a new instance and copies all seven fields through the getters instead of calling
     * super.clone, so the class needs no Cloneable. The fields are immutable String references, so
     * calling a setter on the copy leaves the original untouched.
     */
    @Override
    public StationModel clone() {
        StationModel model = new StationModel();
        model.alias = getAlias();
        model.fullName = getFullName();
        model.shortName = getShortName();
        model.startCityNo = getStartCityNo();
        model.stationName = getStationName();
        model.stationNo = getStationNo();
        model.highLight = getHighLight();
        return model;
    }

    public String getAlias() {
        return alias;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHighLight() {
        return highLight;
    }

    public String getShortName() {
        return shortName;
    }

    public String getStartCityNo() {
        return startCityNo;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationNo() {
        return stationNo;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHighLight(String highLight) {
        this.highLight = highLight;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStartCityNo(String startCityNo) {
        this.startCityNo = startCityNo;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationNo(String stationNo) {
        this.stationNo = stationNo;
    }

}
