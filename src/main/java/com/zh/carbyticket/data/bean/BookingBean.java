/*
 * Mutable holder for one booking row: a title, two display flags and a numeric time, each read and
 * written through a plain getter and setter with no checks.
 */
package com.zh.carbyticket.data.bean;

public class BookingBean {

    private String title;
    private boolean isHook;
    private boolean isProgress;
    /**
     * Kept as a double, so fractional values pass through unchanged; it reads 0.0 until set.
     */
    private double time;

    public double getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHook() {
        return isHook;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setHook(boolean isHook) {
        this.isHook = isHook;
    }

    public void setProgress(boolean isProgress) {
        this.isProgress = isProgress;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
