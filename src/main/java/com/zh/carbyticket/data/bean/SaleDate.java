/*
 * Serializable entry for one sale or holiday day, holding text fields and a play number. The
 * nested SaleDateResult response carries a list of these entries plus a preSaleDay count. The int
 * getters parse the year field again on each call.
 */
package com.zh.carbyticket.data.bean;

import com.zh.carbyticket.data.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

public class SaleDate implements Serializable {
    private String date, id, name, year;
    private int play;

    public class SaleDateResult extends BaseResult {
        private List<SaleDate> holidays;
        private int preSaleDay;

        public List<SaleDate> getHolidays() {
            return holidays;
        }
        public int getPreSaleDay() {
            return preSaleDay;
        }

        public void setHolidays(List<SaleDate> holidays) {
            this.holidays = holidays;
        }
        public void setPreSaleDay(int preSaleDay) {
            this.preSaleDay = preSaleDay;
        }
    }

    public String getDate() {
        return date;
    }

    /**
     * Splits year on "-" and parses the third part, so a value shaped yyyy-MM-dd gives the day.
     * Fewer than three parts throws ArrayIndexOutOfBoundsException, and non-digit text throws
     * NumberFormatException.
     */
    public int getDateInt() {
        String[] dates = year.split("-");
        return Integer.parseInt(dates[2]);
    }

    public String getId() {
        return id;
    }

    /**
     * Uses the same split of year and returns the second part as the month number.
     */
    public int getMouth() {
        String[] dates = year.split("-");
        return Integer.parseInt(dates[1]);
    }

    public String getName() {
        return name;
    }

    public int getPlay() {
        return play;
    }

    public String getYear() {
        return year;
    }

    public int getYearInt() {
        String[] dates = year.split("-");
        return Integer.parseInt(dates[0]);
    }

    public void setDate(java.util.Date date) {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setPlay(int play) {
        this.play = play;
    }

    public void setYear(String year) {
        this.year = year;
    }


}
