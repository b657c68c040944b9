/*
 * Names the purposes of verification codes, pairing a numeric position with the string code for
 * each purpose.
 */
package com.zh.carbyticket.data.enums;

public enum VerificationType {

    LOGIN(0, "login_code"),
    REGISTER(1, "regist_code"),
    LOGIN_DYNAMIC(2, "dynamic_login_code"),
    PASSWORD_RESET(3, "reset_pwd_code"),
    CHANGE_PHONE(4, "change_phone_code"),
    UPDATE_USER(5, "update_personal_code"),
    ADD_PHONE(6, "complete_phone_code");

    private String type;
    private int value;

    /**
     * Arguments come as value then type, the reverse of the field order.
     */
    VerificationType(int value, String type) {

        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Returns the code for a position, so 2 gives "dynamic_login_code". A position that no
     * constant has gives an empty string.
     */
    public static String getType(int value) {
        for (VerificationType type : VerificationType.values()) {
            if (type.getValue() == value) {
                return type.getType();
            }
        }

        return "";
    }
}
