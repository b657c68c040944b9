/*
 * User profile and session state: identity fields, login and remember-password flags, the stored
 * password, the phone number, and a combined customer service phone-and-hours string. Several
 * getters derive display text instead of returning raw values. Gender is mapped to a localized
 * name through Sex, the phone is masked, and cServicePhoneTime is split into its phone part and
 * its hours part, with fixed fallbacks when it is blank. getIdType defaults to IdType.ID_CARD when
 * no type has been set.
 */
package com.zh.carbyticket.data.entity;

import android.content.Context;

import app.util.StringUtils;

import com.zh.carbyticket.data.enums.IdType;
import com.zh.carbyticket.data.enums.Sex;

/**
 * description: user
 */
public class UserInfo extends BaseResult {

    private String accessHeadUrl;
    private String birthday;
    /**
     * One string holding both the service phone and, in parentheses, the service hours;
     * getcServicePhone and getcServiceTime each take their part of it.
     */
    private String cServicePhoneTime;
    private String email;
    private String gender;
    private String idNumber;
    private IdType idType;
    private boolean isBindPhone;
    private boolean isLogin;
    private boolean isRememberPwd;
    private String msgLastPublishTime;
    private String openId;
    //密码
    private String password;
    private String phone;
    private String realName;
    private String userName;

    public String getAccessHeadUrl() {
        return accessHeadUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Compares the stored alias against WOMAN, MAN and Null in turn. Any other value, including
     * null, falls through to the Null type's text, because equals on a non-null alias returns
     * false for null.
     */
    public String getGenderName(Context context) {
        if (Sex.WOMAN.getAlias().equals(gender)) {
            return Sex.WOMAN.getType(context);
        } else if (Sex.MAN.getAlias().equals(gender)) {
            return Sex.MAN.getType(context);
        } else if (Sex.Null.getAlias().equals(gender)) {
            return Sex.Null.getType(context);
        }
        return Sex.Null.getType(context);
    }

    public String getIdNumber() {
        return idNumber;
    }

    /**
     * A null idType is reported as ID_CARD, so callers never receive null here.
     */
    public IdType getIdType() {
        if (idType == null) {
            return IdType.ID_CARD;
        }
        return idType;
    }

    public boolean getIsRememberPwd() {
        return isRememberPwd;
    }

    public String getMsgLastPublishTime() {
        return msgLastPublishTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Keeps the first 3 and last 2 characters, with six asterisks between them: "12345678901"
     * gives "123******01". Blank, null or shorter-than-11 values come back unchanged. Longer
     * values lose every middle character, whatever their length.
     */
    public String getPhoneOwnText() {
        if (!StringUtils.isBlank(phone) && phone.length() >= 11) {
            return phone.substring(0, 3) + "******" + phone.substring(phone.length() - 2, phone.length());
        }
        return phone;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Takes the first 12 characters as the phone part, and returns the whole string when it is
     * shorter. A blank value falls back to the fixed number.
     */
    public String getcServicePhone() {
        if (StringUtils.isBlank(cServicePhoneTime)) return "0123-4567890";
        if (cServicePhoneTime.length() < 12) {
            return cServicePhoneTime;
        }
        return cServicePhoneTime.substring(0, 12);
    }

    public String getcServicePhoneTime() {
        return cServicePhoneTime;
    }

    /**
     * Splits on "(" and takes the text after the first one, dropping its last character.
     * "x(9:00-17:30)" gives "9:00-17:30". Without "(" the whole string is returned, and a blank
     * value falls back to fixed hours.
     */
    public String getcServiceTime() {
        if (StringUtils.isBlank(cServicePhoneTime)) return "9:00-17:30";
        if (cServicePhoneTime.contains("(")) {
            String time = cServicePhoneTime.split("\\(")[1];
            return time.substring(0, time.length() - 1);
        }
        return cServicePhoneTime;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setAccessHeadUrl(String accessHeadUrl) {
        this.accessHeadUrl = accessHeadUrl;
    }

    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdType(IdType idType) {
        this.idType = idType;
    }

    public void setIsRememberPwd(boolean rememberPwd) {
        isRememberPwd = rememberPwd;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setMsgLastPublishTime(String msgLastPublishTime) {
        this.msgLastPublishTime = msgLastPublishTime;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setcServicePhoneTime(String cServicePhoneTime) {
        this.cServicePhoneTime = cServicePhoneTime;
    }
}
