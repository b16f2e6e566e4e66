package com.garmebex.in.merchandise.analytics;

import com.garmebex.in.common.DebugLog;

/**
 * The store cards' click log: clicks, the entry point a card opens the cart from, and whether the
 * cards highlight savings (off: no setting turns it on).
 */
public class CardLogger {

    private static final String TAG = "CardLogger";
    private static boolean discountHighlightEnabled;

    public static void log(String event) {
        DebugLog.log(TAG, event);
    }

    public static void setEntryPoint(String entryPoint) {
        log("entry point " + entryPoint);
    }

    public static boolean isDiscountHighlightEnabled() {
        return discountHighlightEnabled;
    }
}
