// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.classes;

/** Expiry month of a card, 1 to 12. */
public class Month {
    private final int month;

    private Month(int month) {
        this.month = month;
    }

    /** "7" or "07" gives July; anything that is not a month 1..12 gives null. */
    public static Month getMonth(String text) {
        try {
            int month = Integer.parseInt(text.trim());
            return month >= 1 && month <= 12 ? new Month(month) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int intValue() {
        return month;
    }

    /** Two digits, "07". */
    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%02d", month);
    }
}
