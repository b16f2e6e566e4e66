// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.payment;

import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;

/** A payment request: the amount, the merchant's bill or return URL and, except for wallet cash, how to pay. */
public abstract class PaymentType {
    private final Amount amount;
    private final String url;
    private final PaymentOption paymentOption;

    PaymentType(Amount amount, String url, PaymentOption paymentOption, boolean needsOption) throws CitrusException {
        if (amount == null || amount.getValueAsDouble() <= 0) throw new CitrusException("Invalid amount");
        if (url == null || url.trim().isEmpty()) throw new CitrusException("The bill URL is missing");
        if (needsOption && paymentOption == null) throw new CitrusException("No payment option given");
        this.amount = amount;
        this.url = url;
        this.paymentOption = paymentOption;
    }

    /** Paying the merchant through the gateway with a card or netbanking. */
    public static class PGPayment extends PaymentType {
        private final CitrusUser user;

        public PGPayment(Amount amount, String billUrl, PaymentOption paymentOption, CitrusUser user) throws CitrusException {
            super(amount, billUrl, paymentOption, true);
            this.user = user;
        }
    }

    /** Adding money to the wallet with a card or netbanking. */
    public static class LoadMoney extends PaymentType {
        public LoadMoney(Amount amount, String returnUrl, PaymentOption paymentOption) throws CitrusException {
            super(amount, returnUrl, paymentOption, true);
        }
    }

    /** Paying the merchant from the wallet's cash. */
    public static class CitrusCash extends PaymentType {
        public CitrusCash(Amount amount, String billUrl) throws CitrusException {
            super(amount, billUrl, null, false);
        }
    }
}
