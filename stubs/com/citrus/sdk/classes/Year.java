// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.classes;

/** Expiry year of a card, four digits. */
public class Year {
    private final int year;

    private Year(int year) {
        this.year = year;
    }

    /** "27" gives 2027, "2027" gives 2027; anything else gives null. */
    public static Year getYear(String text) {
        try {
            String digits = text.trim();
            int year = Integer.parseInt(digits);
            if (digits.length() == 2) return new Year(2000 + year);
            return digits.length() == 4 ? new Year(year) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int intValue() {
        return year;
    }

    @Override
    public String toString() {
        return Integer.toString(year);
    }
}
