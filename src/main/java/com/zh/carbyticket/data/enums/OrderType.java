/*
 * Maps order list filters, identified by a numeric position, to the filter string for each.
 */
package com.zh.carbyticket.data.enums;

public enum OrderType {

    ALL("", 0),
    NOT_PAY("noPay", 1),
    NOT_TRAVEL("noPrinted", 2);

    private String type;
    private int value;

    OrderType(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Returns the filter string for a position. Position 0 gives the empty string of ALL, and so
     * does any unknown position, so the result cannot tell the two cases apart.
     */
    public static String getType(int value) {
        for (OrderType type : OrderType.values()) {
            if (type.getValue() == value) {
                return type.getType();
            }
        }

        return "";
    }

}
