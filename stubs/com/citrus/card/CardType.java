// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.card;

import com.citrus.sdk.payment.CardOption.CardScheme;

/** Card brand of a (partly typed) card number. */
public enum CardType {
    VISA, MASTER, RUPAY, AMEX, MTRO, DINERS, UNKNOWN;

    public static CardType typeOf(String cardNumber) {
        switch (CardScheme.getCardSchemeUsingNumber(cardNumber)) {
            case VISA: return VISA;
            case MASTER_CARD: return MASTER;
            case RUPAY: return RUPAY;
            case AMEX: return AMEX;
            case MAESTRO: return MTRO;
            case DINERS: return DINERS;
            default: return UNKNOWN;
        }
    }
}
