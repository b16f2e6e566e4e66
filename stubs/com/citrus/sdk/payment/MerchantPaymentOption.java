// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.payment;

import java.util.ArrayList;

/** The ways the merchant accepts payment; here the banks offered for netbanking. */
public class MerchantPaymentOption {
    private final ArrayList<NetbankingOption> netbankingOptionList;

    public MerchantPaymentOption(ArrayList<NetbankingOption> netbankingOptionList) {
        this.netbankingOptionList = netbankingOptionList;
    }

    public ArrayList<NetbankingOption> getNetbankingOptionList() {
        return netbankingOptionList;
    }
}
