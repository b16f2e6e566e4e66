/*
 * Holds an email address and an int PayWallet amount as a serializable value, and each getter
 * returns what its setter last stored.
 */
package com.garmebex.in.entities;

import java.io.Serializable;

public class SuccessReferral implements Serializable {

    private String EmailAddress;
    /**
     * PayWallet is a primitive, so an unset amount reads 0, never null.
     */
    private int PayWallet;

    /**
     *
     * @return
     * The emailAddress
     */
    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.EmailAddress = emailAddress;
    }

    /**
     *
     * @return
     * The payWallet
     */
    public int getPayWallet() {
        return PayWallet;
    }

    /**
     *
     * @param payWallet
     * The PayWallet
     */
    public void setPayWallet(int payWallet) {
        this.PayWallet = payWallet;
    }
}
