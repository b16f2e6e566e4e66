// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk;

/** The payer named in a gateway payment. */
public class CitrusUser {
    private final String emailId;
    private final String mobileNo;

    public CitrusUser(String emailId, String mobileNo) {
        this.emailId = emailId;
        this.mobileNo = mobileNo;
    }
}
