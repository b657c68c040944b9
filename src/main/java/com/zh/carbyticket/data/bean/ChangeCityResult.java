/*
 * Response for switching area: it extends BaseResult and carries the start and target place, each
 * as a name, a number and a type string.
 */
package com.zh.carbyticket.data.bean;

import com.zh.carbyticket.data.entity.BaseResult;

/**
 * 切换地区
 */
public class ChangeCityResult extends BaseResult {
    /**
     * Only getters are declared, so no method here assigns these six fields, and each reads null
     * until filled from outside this class.
     */
    private String startPlaceName;
    private String startPlaceNo;
    private String startPlaceType;
    private String targetPlaceName;
    private String targetPlaceNo;
    private String targetPlaceType;

    public String getStartPlaceName() {
        return startPlaceName;
    }
    public String getStartPlaceNo() {
        return startPlaceNo;
    }
    public String getStartPlaceType() {
        return startPlaceType;
    }
    public String getTargetPlaceName() {
        return targetPlaceName;
    }
    public String getTargetPlaceNo() {
        return targetPlaceNo;
    }
    public String getTargetPlaceType() {
        return targetPlaceType;
    }
}
