/*
 * Mutable holder for one price breakdown row, with a getter and setter for each field.
 */
package com.zh.carbyticket.data.entity;

/**
 * One row of a price breakdown: name, unit price and count.
 */
public class PriceDetailModel {

    private String name;
    /**
     * Price and count are kept as text, so any arithmetic on them needs parsing by the caller.
     */
    private String price;
    private String number;
    /**
     * This flag is not used inside this class and defaults to false.
     */
    private boolean insurance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isInsurance() {
        return insurance;
    }

    public void setInsurance(boolean insurance) {
        this.insurance = insurance;
    }
}
