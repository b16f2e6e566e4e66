/*
 * Holds a wallet lookup result: a success flag, an integer balance, a response message and a list
 * of successful referrals, all set and read without checks.
 */
package com.garmebex.in.entities;

import java.io.Serializable;
import java.util.List;

public class PaytmWalletBalance implements Serializable {
    /**
     * PaytmSuccess is a boxed Boolean and may be null, while PaytmWallet is a primitive int that
     * reads 0 until set.
     */
    private Boolean PaytmSuccess;
    private int PaytmWallet;
    private String PaytmResponseMsg;
    private List<SuccessReferral> listOfSuccessReferral;


    public String getPaytmResponseMsg() {
        return PaytmResponseMsg;
    }

    public void setPaytmResponseMsg(String paytmResponseMsg) {
        PaytmResponseMsg = paytmResponseMsg;
    }

    public int getPaytmWallet() {
        return PaytmWallet;
    }

    public void setPaytmWallet(int paytmWallet) {
        PaytmWallet = paytmWallet;
    }

    public Boolean getPaytmSuccess() {
        return PaytmSuccess;
    }

    public void setPaytmSuccess(Boolean paytmSuccess) {
        PaytmSuccess = paytmSuccess;
    }


    public List<SuccessReferral> getListOfSuccessReferral() {
        return listOfSuccessReferral;
    }

    public void setListOfSuccessReferral(List<SuccessReferral> listOfSuccessReferral) {
        this.listOfSuccessReferral = listOfSuccessReferral;
    }


}
