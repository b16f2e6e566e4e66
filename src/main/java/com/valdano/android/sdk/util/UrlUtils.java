package com.valdano.android.sdk.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/** Text forms the UPI requests need: deep links, mobile numbers, amounts. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** A link the payment flow comes back with: a upi:// link, or an http(s) link with a transaction id. */
    public static boolean isValidDeepLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return "upi".equals(scheme)
                || (("http".equals(scheme) || "https".equals(scheme))
                        && uri.isHierarchical()
                        && uri.getQueryParameter("transactionId") != null);
    }

    /** The ten-digit mobile number, with "91" before it as UPI names it; null when there is none. */
    public static String formatMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        String digits = mobile.replaceAll("[^0-9]", "");
        if (digits.length() == 12 && digits.startsWith("91")) {
            digits = digits.substring(2);
        }
        return digits.length() == 10 ? "91" + digits : null;
    }

    /** An amount in paise as rupees with two decimals: 12550 gives "125.50". */
    public static String formatAmount(long paise) {
        return String.format(Locale.ENGLISH, "%d.%02d", paise / 100, paise % 100);
    }
}
