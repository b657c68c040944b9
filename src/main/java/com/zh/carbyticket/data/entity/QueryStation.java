/*
 * Wraps the data list of StationInfo records. Every field is a string; latitude and longitude are
 * not parsed here, and only getAbsAddress and getBusinessTime transform their values before
 * returning them.
 */
package com.zh.carbyticket.data.entity;

import app.util.StringUtils;

import java.util.List;

public class QueryStation extends BaseResult {

    private List<StationInfo> data;

    public List<StationInfo> getData() {
        return data;
    }

    public class StationInfo {
        private String fullName;
        private String shortName;
        private String name;
        private String alias;
        private String latitude;
        private String longitude;
        private String address;
        private String telephone;
        private String cityNo;
        private String stationNo;
        private String businessTime;
        private String mapType;

        /**
         * Replaces each of the break tags "</br>", "<br/>" and "<br>" with a newline, so "A<br>B"
         * becomes "A" and "B" on two lines; address must not be null, since contains is called on
         * it directly.
         */
        public String getAbsAddress() {
            if (address.contains("</br>") || address.contains("<br/>") || address.contains("<br>")) {
                return address.replace("</br>", "\n").replace("<br/>", "\n").replace("<br>", "\n");
            } else return address;

        }

        public String getAddress() {
            return address;
        }

        public String getAlias() {
            return alias;
        }

        /**
         * Returns "" whenever isBlank reports businessTime blank, otherwise the value itself.
         */
        public String getBusinessTime() {
            if (StringUtils.isBlank(businessTime)) return "";
            else return businessTime;
        }

        public String getCityNo() {
            return cityNo;
        }

        public String getFullName() {
            return fullName;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getMapType() {
            return mapType;
        }

        public String getName() {
            return name;
        }

        public String getShortName() {
            return shortName;
        }

        public String getStationNo() {
            return stationNo;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
