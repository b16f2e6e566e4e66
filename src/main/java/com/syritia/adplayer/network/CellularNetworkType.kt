package com.syritia.adplayer.network

import android.telephony.TelephonyManager

/**
 * High level definitions of cellular network types, grouping the official ones provided by
 * the Android SDK, each with its ref1 value
 */
enum class CellularNetworkType(
    private val networkTypes: List<Int>,
    val ref1Value: Int
) {
    /**
     * Unknown
     */
    Unknown(
        emptyList(),
        3
    ),

    // Network type definitions: https://developer.android.com/reference/android/telephony/TelephonyManager
    /**
     * 2G radio technologies
     */
    Type2G(
        listOf(
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_GSM,
        ),
        4
    ),

    /**
     * 3G radio technologies
     */
    Type3G(
        listOf(
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA,
            TelephonyManager.NETWORK_TYPE_EHRPD
        ),
        5
    ),

    /**
     * 4G radio technologies
     */
    Type4G(
        listOf(
            TelephonyManager.NETWORK_TYPE_LTE,
            TelephonyManager.NETWORK_TYPE_IWLAN,
            // NETWORK_TYPE_LTE_CA, hidden in TelephonyManager
            19
        ),
        6
    ),

    /**
     * 5G radio technologies
     */
    Type5G(
        listOf(
            TelephonyManager.NETWORK_TYPE_NR
        ),
        7
    );

    companion object {
        /**
         * Maps an Android network type to its group, Unknown when none matches
         */
        fun fromAndroidNetworkType(androidNetworkType: Int?): CellularNetworkType {
            // values() is searched in declaration order and the first group whose list holds the
            // code wins. Since no code appears in two lists, the order only matters if a code is
            // ever listed twice.
            return values().find {
                // A null code is in no list and Unknown's list is empty, so both null and an
                // unlisted code fall through to Unknown. Example: NETWORK_TYPE_LTE maps to Type4G,
                // ref1Value 6.
                it.networkTypes.contains(androidNetworkType)
            } ?: Unknown
        }
    }
}
