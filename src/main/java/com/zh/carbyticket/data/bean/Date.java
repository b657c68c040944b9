/*
 * Serializable calendar-day bean holding year, month and day numbers, two week labels, a full date
 * string and flags for today, isTomnrron, holiday, rest day and click state. Equality depends only
 * on the three numbers. The text getters build labels by checking the "language" shared preference
 * on each call. They switch between an English month-name form and a form assembled from string
 * resources.
 */
package com.zh.carbyticket.data.bean;

import android.content.Context;

import com.zh.carbyticket.R;

import app.util.CalendarUtils;
import app.util.SharedPrefsUtils;
import app.util.StringUtils;

import java.io.Serializable;

public class Date implements Serializable {
    private int year;
    private int month;
    private int date;
    private String week;
    private String weekAlias;
    private String dateFull;
    /**
     * Each flag is an independent boolean that defaults to false, and none is derived from the
     * date numbers, so callers must set them.
     */
    private boolean isToday, isTomnrron, isHoliday, isRestDay, isClick;

    /**
     * Compares day, month and year only, so two beans for the same day with different week text or
     * flags are equal.
     */
    @Override
    public boolean equals(Object o) {
        Date other = (Date) o;
        return date == other.date && month == other.month && year == other.year;
    }

    public int getDate() {
        return date;
    }

    public String getDateFull() {
        return dateFull;
    }

    public String getDateString() {
        return CalendarUtils.formatYmd(year, month, date);
    }

    /**
     * The preference is read on every call: with "en", month 3 and day 5, the result is week, ",
     * ", StringUtils.getMonthName(3), two spaces and StringUtils.getOrdinalSuffix(5); otherwise it
     * is "3", the month unit resource, "5", the day resource and then week.
     */
    public String getDateText(Context context) {
        if (SharedPrefsUtils.getString(context, "language").equals("en")) {
            return week + ", " + StringUtils.getMonthName(getMonth()) + "  " + StringUtils.getOrdinalSuffix(getDate());
        } else {
            return getMonth() + context.getResources().getString(R.string.string_unit_month) + getDate() + context.getResources().getString(R.string.string_identification_day) + week;
        }
    }

    public int getMonth() {
        return month;
    }

    /**
     * Uses the same language switch as getDateText but leaves out the week, and the English form
     * shows the plain day number after the month name and two spaces.
     */
    public String getText(Context context) {
        if (SharedPrefsUtils.getString(context, "language").equals("en")) {
            return StringUtils.getMonthName(getMonth()) + "  " + getDate();
        } else {
            return getMonth() + context.getResources().getString(R.string.string_unit_month) + getDate() + context.getResources().getString(R.string.string_identification_day);
        }
    }

    public String getWeek() {
        return week;
    }

    public String getWeekAlias() {
        return weekAlias;
    }

    public int getYear() {
        return year;
    }

    public boolean isClick() {
        return isClick;
    }

    public boolean isHoliday() {
        return isHoliday;
    }

    public boolean isRestDay() {
        return isRestDay;
    }

    public boolean isToday() {
        return isToday;
    }

    public boolean isTomnrron() {
        return isTomnrron;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setDateFull(String dateFull) {
        this.dateFull = dateFull;
    }

    public void setHoliday(boolean isHoliday) {
        this.isHoliday = isHoliday;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setRestDay(boolean isRestDay) {
        this.isRestDay = isRestDay;
    }

    public void setToday(boolean isToday) {
        this.isToday = isToday;
    }

    public void setTomnrron(boolean isTomnrron) {
        this.isTomnrron = isTomnrron;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setWeekAlias(String weekAlias) {
        this.weekAlias = weekAlias;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
