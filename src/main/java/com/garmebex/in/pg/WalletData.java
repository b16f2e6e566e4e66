/*
 * Gson model of six nullable Boolean flags, each under a lowercase wallet key. The getters and
 * setters only read and write the fields.
 */
package com.garmebex.in.pg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance travel through Bundle or Intent extras via
 * putSerializable.
 */
public class WalletData implements Serializable{

    /**
     * Boxed Booleans keep three states: a key missing from the JSON stays null, which is distinct
     * from an explicit false.
     */
    @SerializedName("mobikwik")
    @Expose
    private Boolean mobikwik;
    @SerializedName("olamoney")
    @Expose
    private Boolean olamoney;
    @SerializedName("freecharge")
    @Expose
    private Boolean freecharge;
    @SerializedName("payzapp")
    @Expose
    private Boolean payzapp;
    @SerializedName("airtelmoney")
    @Expose
    private Boolean airtelmoney;
    @SerializedName("payumoney")
    @Expose
    private Boolean payumoney;


    /**
     *
     * @return
     * The mobikwik
     */
    public Boolean getMobikwik() {
        return mobikwik;
    }

    /**
     *
     * @param mobikwik
     * The mobikwik
     */
    public void setMobikwik(Boolean mobikwik) {
        this.mobikwik = mobikwik;
    }

    /**
     *
     * @return
     * The olamoney
     */
    public Boolean getOlamoney() {
        return olamoney;
    }

    /**
     *
     * @param olamoney
     * The olamoney
     */
    public void setOlamoney(Boolean olamoney) {
        this.olamoney = olamoney;
    }

    /**
     *
     * @return
     * The freecharge
     */
    public Boolean getFreecharge() {
        return freecharge;
    }

    /**
     *
     * @param freecharge
     * The freecharge
     */
    public void setFreecharge(Boolean freecharge) {
        this.freecharge = freecharge;
    }

    /**
     *
     * @return
     * The payzapp
     */
    public Boolean getPayzapp() {
        return payzapp;
    }

    /**
     *
     * @param payzapp
     * The payzapp
     */
    public void setPayzapp(Boolean payzapp) {
        this.payzapp = payzapp;
    }

    /**
     *
     * @return
     * The airtelmoney
     */
    public Boolean getAirtelmoney() {
        return airtelmoney;
    }

    /**
     *
     * @param airtelmoney
     * The airtelmoney
     */
    public void setAirtelmoney(Boolean airtelmoney) {
        this.airtelmoney = airtelmoney;
    }

    /**
     *
     * @return
     * The payumoney
     */
    public Boolean getPayumoney() {
        return payumoney;
    }

    /**
     *
     * @param payumoney
     * The payumoney
     */
    public void setPayumoney(Boolean payumoney) {
        this.payumoney = payumoney;
    }

}
