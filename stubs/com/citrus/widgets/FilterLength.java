// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.widgets;

/**
 * Longest card number text of each accepted card type (named like com.citrus.card.CardType), counting the
 * spaces that group the digits in fours: 16 digits give 19 characters, Amex's 15 give 18.
 */
public enum FilterLength {
    VISA("19"), MASTER("19"), RUPAY("19"), AMEX("18");

    private final String length;

    FilterLength(String length) {
        this.length = length;
    }

    public String getLength() {
        return length;
    }
}
