/*
 * One service point, stored as an id with latitude and longitude. ServiceAreaResult wraps a
 * ServiceList, which names the city and county, gives an initial position as text and holds the
 * points as a list of lists.
 */
package com.zh.carbyticket.data.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceArea implements Serializable {
    private String serviceAreaNo;
    private double latitude, longitude;

    public class ServiceAreaResult implements Serializable {
        private ServiceList data;
        public ServiceList getData() {
            return data;
        }
    }

    public class ServiceList implements Serializable {
        private String cityName, countyName,initLatitude, initLongitude;
        private List<List<ServiceArea>> data;

        public String getCityName() {
            return cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public List<List<ServiceArea>> getData() {
            return data;
        }

        /**
         * Trims, then parses the text, so " 30.5 " yields 30.5; a null field throws
         * NullPointerException and non-numeric text throws NumberFormatException.
         */
        public double getInitLatitude() {
            return Double.parseDouble(initLatitude.trim());
        }

        public double getInitLongitude() {
            return Double.parseDouble(initLongitude.trim());
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getServiceAreaNo() {
        return serviceAreaNo;
    }
}
