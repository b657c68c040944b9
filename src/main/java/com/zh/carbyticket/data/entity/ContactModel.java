/*
 * Represents a contact or passenger with name, identity document, birthday and phone, plus local
 * flags for checked, insurance and infant options. Display getters replace absent values with
 * placeholders or resource strings, and a ticket type is derived from the infant flag and the
 * document type. isFullInfo decides whether the details are complete, requiring an id number for
 * every document type except CHILD. The inner Passenger class wraps a reply holding the user and a
 * passenger list.
 */
package com.zh.carbyticket.data.entity;

import android.content.Context;

import app.util.StringUtils;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.enums.BooleanType;
import com.zh.carbyticket.data.enums.IdType;
import com.zh.carbyticket.data.enums.TicketType;

import java.io.Serializable;
import java.util.List;

public class ContactModel implements Serializable{

    private String birthday;
    private String buyCounts;
    private String fullName;
    private String id;
    private String idNumber;
    private IdType idType;
    private String phone;
    private String realName;
    private String shortName;
    private String userId;
    private BooleanType isVerify;

    /**
     * Local flags set only through setters. childChecked takes priority over the document type in
     * getPayType.
     */
    private boolean isChecked;
    private boolean insuranceChecked;//开通全员保障
    private boolean childChecked;//是否为带婴幼儿

    /**
     * Copies values through the getters, so their fallbacks apply. A null idType becomes
     * IdType.ID_CARD in the copy, and getPayType, which reads the field directly, then sees
     * ID_CARD instead of null.
     */
    @Override
    public ContactModel clone() {
        ContactModel model = new ContactModel();
        model.setChecked(isChecked());
        model.setBirthday(getBirthday());
        model.setBuyCounts(getBuyCounts());
        model.setChildChecked(isChildChecked());
        model.setFullName(getFullName());
        model.setId(getId());
        model.setIdNumber(getIdNumber());
        model.setIdType(getIdType());
        model.setPhone(getPhone());
        model.setRealName(getRealName());
        model.setShortName(getShortName());
        model.setUserId(getUserId());
        model.setIsVerify(getIsVerify());

        return model;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBuyCounts() {
        return buyCounts;
    }

    public String getFullIdNumber(Context context) {
        // Each blank combination picks its own message: neither name nor number, only the number
        // present, or only the name present. When both are present, the number is masked with
        // StringUtils.maskIdNumber.
        if (StringUtils.isBlank(realName) && StringUtils.isBlank(idNumber)){
            return context.getResources().getString(R.string.contact_empty);
        }else if (StringUtils.isBlank(realName) && !StringUtils.isBlank(idNumber)){
            return context.getResources().getString(R.string.contact_empty_name);
        }else if (!StringUtils.isBlank(realName) && StringUtils.isBlank(idNumber)){
            return context.getResources().getString(R.string.contact_empty_idnumber);
        }

        if (StringUtils.isBlank(idNumber)){
            return "--";
        }

        return StringUtils.maskIdNumber(idNumber);
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public IdType getIdType() {
        // A null document type is treated as an identity card here and in isFullInfo. getPayType
        // and getTicketType read the raw field instead.
        if (idType == null){
            return IdType.ID_CARD;
        }
        return idType;
    }

    public BooleanType getIsVerify() {
        return isVerify;
    }

    public String getNullIdNumber() {
        return idNumber;
    }

    /**
     * The infant flag wins over the document type. childChecked gives EXTRA_CHILD even when
     * IdType.isHalf would hold, a half type gives Half, and anything else stays ALL. The method
     * returns the enum's value string.
     */
    public String getPayType() {
        TicketType ticketType = TicketType.ALL;

        if (childChecked) {
            ticketType = TicketType.EXTRA_CHILD;
        } else if (IdType.isHalf(idType)) {
            ticketType = TicketType.Half;
        }

        return ticketType.getValue();
    }

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        // Returns "--" for a blank name. isFullInfo and getFullIdNumber read the field directly,
        // so the placeholder never counts as a real name there.
        if (StringUtils.isBlank(realName)) {
            return "--";
        }
        return realName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTicketType(Context context) {
        int id = R.string.str_adult;

        // Only the CHILD type maps to the child label, and a null type gets the adult label.
        if (idType == IdType.CHILD) {
            id = R.string.str_child;
        }

        return context.getResources().getString(id);
    }

    public String getUserId() {
        return userId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isChildChecked() {
        return childChecked;
    }

    /**
     * 返回乘车人信息是否完整
     */
    public boolean isFullInfo() {
        // For the CHILD type, a name and birthday are enough. Every other type, including null
        // through getIdType, also needs an id number. For example, a CHILD with a name and
        // birthday but no id number counts as complete.
        if (getIdType() == IdType.CHILD) {//婴幼儿
            return !StringUtils.isBlank(realName) && !StringUtils.isBlank(birthday);
        } else {
            return !StringUtils.isBlank(realName) && !StringUtils.isBlank(idNumber) && !StringUtils.isBlank(birthday);
        }
    }

    public boolean isInsuranceChecked() {
        return insuranceChecked;
    }

    public boolean isOwn(){
        // True only when the id is non-blank and equals userId, so a blank id never counts, even
        // if userId is blank too.
        return !StringUtils.isBlank(getId()) && getId().equals(getUserId());
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBuyCounts(String buyCounts) {
        this.buyCounts = buyCounts;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setChildChecked(boolean isChildChecked) {
        this.childChecked = isChildChecked;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdType(IdType idType) {
        this.idType = idType;
    }

    public void setInsuranceChecked(boolean insuranceChecked) {
        this.insuranceChecked = insuranceChecked;
    }

    public void setIsVerify(BooleanType isVerify) {
        this.isVerify = isVerify;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Reply wrapper holding the account's own user and its passengers. Because it is a non-static
     * inner class, it needs an enclosing ContactModel instance to be constructed directly.
     */
    public class Passenger extends BaseResult {

        private ContactModel user;
        public List<ContactModel> passengers;

        public ContactModel getUser() {
            return user;
        }

        public void setUser(ContactModel user) {
            this.user = user;
        }
    }

}
