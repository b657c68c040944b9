/*
 * Serializable description of a default city: name variants, id and parent id, plus pre-sale,
 * connection and provider values all kept as strings, exposed through getters only. The nested
 * CityResult wraps one instance as the data of a BaseResult response.
 */
package com.zh.carbyticket.data.bean;

import com.zh.carbyticket.data.entity.BaseResult;

import java.io.Serializable;

/**
 * 默认城市
 */
@SuppressWarnings("unused")
public class DefaultCityResult implements Serializable {

    /**
     * 区域、县名称
     */
    private String city_name;
    /**
     * 城市编码
     */
    private String city_id;
    /**
     * 父级城市编码
     */
    private String parent_id;
    /**
     * 别名
     */
    private String alias_name;
    /**
     * 全名称
     */
    private String full_name;
    /**
     * 简写名称
     */
    private String short_name;
    /**
     * 英文名称
     */
    private String en_name;
    /**
     * 是否预售
     */
    private String is_pre_sell;
    /**
     * 是否接驳
     */
    private String is_connected;
    private String provider;

    public String getAlias_name() {
        return alias_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getFull_name() {
        return full_name;
    }

    /**
     * Kept as a String rather than a boolean, so callers compare the text themselves, and it reads
     * null when never filled.
     */
    public String getIs_connected() {
        return is_connected;
    }

    public String getIs_pre_sell() {
        return is_pre_sell;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getProvider() {
        return provider;
    }

    public String getShort_name() {
        return short_name;
    }

    /**
     * This is a non-static inner class, so by Java rules each CityResult needs an enclosing
     * DefaultCityResult instance to be constructed.
     */
    public class CityResult extends BaseResult {
        private DefaultCityResult data;

        public DefaultCityResult getData() {
            return data;
        }
    }

}
