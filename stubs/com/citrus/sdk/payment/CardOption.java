// Stand-in for the Citrus payment SDK (com.citrus.*), which no registry serves: no payment is ever made.
package com.citrus.sdk.payment;

import android.os.Parcel;

import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;

import java.util.Calendar;

/** A card: holder, number, CVV and expiry, with the checks the gateway would make before charging it. */
public abstract class CardOption extends PaymentOption {
    private final String cardNumber;
    private String cardCVV;
    private final Month expiryMonth;
    private final Year expiryYear;

    CardOption(String cardHolderName, String cardNumber, String cardCVV, Month expiryMonth, Year expiryYear) {
        super(cardHolderName, null);
        this.cardNumber = cardNumber == null ? null : cardNumber.replaceAll("[ -]", "");
        this.cardCVV = cardCVV;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
    }

    CardOption(Parcel in) {
        super(in);
        cardNumber = in.readString();
        cardCVV = in.readString();
        expiryMonth = Month.getMonth(in.readString());
        expiryYear = Year.getYear(in.readString());
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardExpiryMonth() {
        return expiryMonth == null ? null : expiryMonth.toString();
    }

    public String getCardExpiryYear() {
        return expiryYear == null ? null : expiryYear.toString();
    }

    public void setCardCVV(String cardCVV) {
        this.cardCVV = cardCVV;
    }

    /** 12 to 19 digits whose Luhn checksum holds. */
    public boolean validateCardNumber() {
        if (cardNumber == null || !cardNumber.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < cardNumber.length(); i++) {
            int digit = cardNumber.charAt(cardNumber.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** A month and year are given, and that month has not yet ended. */
    public boolean validateExpiryDate() {
        if (expiryMonth == null || expiryYear == null) return false;
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return expiryYear.intValue() * 12 + expiryMonth.intValue() >= thisMonth;
    }

    /** Digits only, as many as the card's scheme asks for. */
    public boolean validateCVV() {
        return cardCVV != null && cardCVV.matches("\\d+")
                && cardCVV.length() == CardScheme.getCVVLength(cardNumber);
    }

    @Override
    int iconColor() {
        return 0xFF1565C0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cardNumber);
        dest.writeString(cardCVV);
        dest.writeString(getCardExpiryMonth());
        dest.writeString(getCardExpiryYear());
    }

    /** Card network, told from the leading digits of the number. */
    public enum CardScheme {
        VISA, MASTER_CARD, RUPAY, AMEX, MAESTRO, DINERS, UNKNOWN;

        public static CardScheme getCardSchemeUsingNumber(String cardNumber) {
            String n = cardNumber == null ? "" : cardNumber.replaceAll("[^0-9]", "");
            if (n.isEmpty()) return UNKNOWN;
            if (n.startsWith("34") || n.startsWith("37")) return AMEX;
            if (n.startsWith("36") || n.startsWith("38") || n.startsWith("39") || startsInRange(n, 300, 305)) return DINERS;
            if (n.startsWith("4")) return VISA;
            if (startsInRange(n, 51, 55) || startsInRange(n, 2221, 2720)) return MASTER_CARD;
            if (n.startsWith("508") || n.startsWith("60") || n.startsWith("65") || n.startsWith("81") || n.startsWith("82")) return RUPAY;
            if (n.startsWith("50") || startsInRange(n, 56, 58) || n.startsWith("63") || n.startsWith("67")) return MAESTRO;
            return UNKNOWN;
        }

        /** Amex cards have a 4-digit CVV, all others 3. */
        public static int getCVVLength(String cardNumber) {
            return getCardSchemeUsingNumber(cardNumber) == AMEX ? 4 : 3;
        }

        private static boolean startsInRange(String number, int from, int to) {
            int digits = Integer.toString(from).length();
            if (number.length() < digits) return false;
            int prefix = Integer.parseInt(number.substring(0, digits));
            return prefix >= from && prefix <= to;
        }
    }
}
