/*
 * Describes device, app and SDK facts that an implementation reports, and fixes the SDK's version
 * constants in its companion object.
 */
package com.syritia.adplayermp.utils

import com.syritia.adplayermp.di.DiProvidable

internal interface DeviceInformationResolver : DiProvidable {

    /**
     * Nullable properties let an implementation report a value as unavailable; orientation,
     * osApiLevel, manufacturer, displayData and the SDK and player fields must always have a
     * value.
     */
    val isBatterySaving: Boolean?
    val orientation: Int
    val batteryLevel: Float?
    val totalRam: Long?
    val availableRam: Long?
    val carrier: String?
    val model: String?
    val deviceName: String?
    val osVersion: Double?
    val osApiLevel: Int
    val manufacturer: String
    val country: String?
    val locale: String?
    val displayData: DisplayData
    val connectionType: String?
    val ipAddress: String?
    val appName: String?
    val appVersionName: String?
    val appVersionCode: Long?
    val bundleId: String?
    val sdkDebug: Boolean
    val sdkPlatform: String

    val appDebug: Boolean
    val playerApiVersion: String

    val sdkVersionName: String
    val sdkVersionCode: Int
    val sdkVersionCompatibility: String
    val sdkVersionPurpose: String
    val sdkVersionFullName: String

    companion object {
        const val playerApiVersion = "2.3.2"

        const val sdkVersionName = "1.5.0"
        const val sdkVersionCode = 17
        const val sdkVersionCompatibility = "legacy"
        const val sdkVersionPurpose = "publish"
        /**
         * Equals sdkVersionName, sdkVersionCompatibility and sdkVersionPurpose joined by hyphens,
         * so changing any of those means updating this by hand.
         */
        const val sdkVersionFullName = "1.5.0-legacy-publish"
    }
}
