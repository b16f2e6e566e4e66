package com.garmebex.in.common;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

/**
 * What the newer screens read about this device and its user (ids, wallet, points, where the
 * user came from) and their click log.
 */
public class DeviceInfo {

    static final String KEY_ENTRY_POINT = "entry_point";
    static final String KEY_IN_APP_CARDS = "in_app_cards_allowed";

    /** The server's user id, "" before registration. */
    public static String getUserId(Context context) {
        String id = SharedPreferenceManager.getSharedPrefrenceUserId(context);
        return id == null ? "" : id;
    }

    /** What registration sends as the push id: the stored app id. */
    public static String getUserInfo(Context context) {
        return SharedPreferenceManager.getSharedPrefrenceAppId(context);
    }

    /** The device's Android id. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? CommonUtility.createGUID(context) : id;
    }

    /** The id of this install, used as the session id of the tracking screens. */
    public static String getSessionId(Context context) {
        return CommonUtility.createGUID(context);
    }

    /** Where the user came into the current flow from, as set by setEntryPoint; "" when unknown. */
    public static String getSource(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_ENTRY_POINT, "");
    }

    public static void setEntryPoint(Context context, String source) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_ENTRY_POINT, source).apply();
    }

    /** The saved wallet balance, -1 when none has been saved. */
    public static float getWalletCash(Context context) {
        return SharedPreferenceManager.getRYWallet(context);
    }

    /** The saved reward points. */
    public static int getRewardPoints(Context context) {
        return SharedPreferenceManager.getRYRewardPoints(context);
    }

    public static String getRyPoints(Context context) {
        return String.valueOf(getRewardPoints(context));
    }

    public static boolean isLoggedIn(Context context) {
        return SharedPreferenceManager.getIsLoggedIn(context);
    }

    /** Whether in-app campaign cards may be shown (on unless the server turned them off). */
    public static boolean isAllowed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_IN_APP_CARDS, true);
    }

    /** Logs a click on a home card as an analytics event. */
    public static void logEvent(Context context, String label) {
        AnalyticsTracker.trackEvent(context, "Home_page_dynamic_card", "clicked", label);
    }

    public static void logClick(Context context, String label) {
        logEvent(context, label);
    }

    public static void logAction(Context context, String label) {
        logEvent(context, label);
    }

    public static void record(Context context, String label) {
        logEvent(context, label);
    }

    public static void recordEvent(Context context, String label) {
        logEvent(context, label);
    }

    public static void showMessage(Context context, String label) {
        logEvent(context, label);
    }

    public static void showToast(Context context, String label) {
        logEvent(context, label);
    }
}
