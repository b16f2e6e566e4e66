/*
 * Holds one shipping address as Gson reads and writes it. Each field is bound to the store's JSON
 * key by SerializedName, and Expose keeps it when Gson is set to skip unannotated fields.
 * AddressRequest sends lists of these, and AddressResponse and AddressFetchSuccessEvent bring them
 * back. Being Serializable, an address can also travel as an Intent or Bundle extra.
 */
package com.garmebex.in.merchandise.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shipping address of the travel store's user. An id of 0 is an address the store has not saved
 * yet.
 */
public class AddressDetails implements Serializable {

    /**
     * A primitive int, so an address whose JSON has no id reads as 0, the unsaved case.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    /**
     * Kept as a String, so a pin code that starts with zero keeps that digit.
     */
    @SerializedName("pin_code")
    @Expose
    private String pinCode;
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;
    /**
     * The Java name landMark maps to the JSON key "landmark". Renaming the field is harmless, but
     * changing the annotation's key stops the value from being read.
     */
    @SerializedName("landmark")
    @Expose
    private String landMark;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("state_name")
    @Expose
    private String stateName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getLandMark() {
        return landMark;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
