/*
 * Assembles the key-value payloads attached to analytics reports from device information, session,
 * location and SDK config, all read through dependencies injected when the instance is created.
 * Maps are joined with Kotlin's plus, so a later map's entry replaces an earlier one that has the
 * same key. The smaller builders feed the larger ones: versions data goes into basic exception
 * data, which goes into exception data, and that, with time fields and optional location, makes up
 * session data. initAnalyticsDataProvider registers this class as the container's
 * AnalyticsDataProvider singleton.
 */
package com.syritia.adplayer.analytics

import com.syritia.adplayer.analytics.logger.toArrayString
import com.syritia.adplayer.utils.TimeUtils
import com.syritia.adplayer.analytics.getOrUnknown
import com.syritia.adplayer.analytics.toIos8601WithTimezone
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.utils.DeviceInformationResolver
import com.syritia.adplayermp.utils.LocationProvider
import com.syritia.adplayermp.utils.SessionManager
import kotlin.concurrent.withLock

internal class AnalyticsDataProviderImpl : AnalyticsDataProvider {
    private val deviceInformationResolver: DeviceInformationResolver by lock.lock.withLock { di.inject(DeviceInformationResolver::class) }
    private val sessionManager: SessionManager by lock.lock.withLock { di.inject(SessionManager::class) }
    private val locationProvider: LocationProvider by lock.lock.withLock { di.inject(LocationProvider::class) }
    private val sdkConfigProvider: SdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }

    /**
     * Optional fields appear only when their source is non-null, so an absent osVersion or app
     * user id leaves the key out instead of sending a placeholder; osVersion is sent as a number,
     * so "13" becomes 13.0.
     */
    override fun getBasicExceptionData(): Map<String, Any> = (
            mutableMapOf(
                "installationId" to sessionManager.installationId,
                "bundleId" to deviceInformationResolver.bundleId.getOrUnknown(),
                "appDebug" to deviceInformationResolver.appDebug,
                "sdkDebug" to deviceInformationResolver.sdkDebug,
                "osApiLevel" to deviceInformationResolver.osApiLevel,
                "appName" to deviceInformationResolver.appName.getOrUnknown(),
                "platform" to deviceInformationResolver.sdkPlatform,
            ) +
                    (deviceInformationResolver.osVersion?.let { osVersion ->
                        mapOf("osVersion" to osVersion.toDouble())
                    } ?: emptyMap()) +
                    (sdkConfigProvider.applicationUserIdentifier?.let { id ->
                        mapOf("appUserId" to id)
                    } ?: emptyMap()) + (getVersionsData())
            ).toMap()

    /**
     * Returned as a mutable copy so callers can add their own keys. Here "osVersion" carries the
     * API level, the time fields use the current UTC time, and location keys are added only when
     * shouldSendLocation is true.
     */
    override fun getConfigData(shouldSendLocation: Boolean): MutableMap<String, Any> = (
            mutableMapOf(
                "installationId" to sessionManager.installationId,
                "lastConfigTime" to sdkConfigProvider.config.value.serverTimeUTC,
                "playerApiVersion" to deviceInformationResolver.playerApiVersion,
                "bundleId" to deviceInformationResolver.bundleId.getOrUnknown(),
                "platform" to deviceInformationResolver.sdkPlatform,
                "osVersion" to deviceInformationResolver.osApiLevel,
                "deviceModel" to deviceInformationResolver.model.getOrUnknown(),
                "deviceManufacturer" to deviceInformationResolver.manufacturer.getOrUnknown(),
                "clientCountry" to deviceInformationResolver.country.getOrUnknown(),
                "locale" to deviceInformationResolver.locale.getOrUnknown(),
            ) +
                    getTimeFields(TimeUtils.currentTimeUtc) + getVersionsData() + (
                    if (shouldSendLocation) getLocationData() else emptyMap()
                    )
            ).toMutableMap()

    /**
     * Adds device and locale fields on top of the basic exception data; the two key sets don't
     * overlap, so nothing is overwritten.
     */
    override fun getExceptionData(): Map<String, Any> =
        mutableMapOf(
            "deviceModel" to deviceInformationResolver.model.getOrUnknown(),
            "deviceManufacturer" to deviceInformationResolver.manufacturer.getOrUnknown(),
            "clientCountry" to deviceInformationResolver.country.getOrUnknown(),
            "locale" to deviceInformationResolver.locale.getOrUnknown()
        ).plus(getBasicExceptionData())

    /**
     * With no last known live location the result is empty, so callers can add it without a check.
     */
    override fun getLocationData(): Map<String, Any> =
        locationProvider.lastKnownLiveLocation?.let { lastKnownLiveLocation ->
            mapOf(
                "latitude" to lastKnownLiveLocation.latitude,
                "longitude" to lastKnownLiveLocation.longitude,
                "accuracyMeters" to lastKnownLiveLocation.accuracyMeters,
                "ageMillis" to lastKnownLiveLocation.ageMilli
            )
        } ?: emptyMap()

    /**
     * Nullable device readings get fixed fallbacks instead of being dropped: battery level -1f,
     * available RAM -1L, battery saving false, so a device reporting no battery level still sends
     * "batteryLevel" = -1.0. Versions data arrives twice, directly and through getExceptionData,
     * with the same values. The time fields use the caller's timestamp, not the current time.
     */
    override fun getSessionData(
        timeEpochUtc: Long,
        shouldSendLocation: Boolean
    ): Map<String, Any> =
        (
                (
                        mapOf(
                            "playerApiVersion" to deviceInformationResolver.playerApiVersion,
                            "connectionType" to deviceInformationResolver.connectionType.getOrUnknown(),
                            "carrier" to deviceInformationResolver.carrier.getOrUnknown(),
                            "batteryLevel" to (deviceInformationResolver.batteryLevel ?: -1f),
                            "availableRam" to (deviceInformationResolver.availableRam ?: -1L),
                            "lastConfigTime" to sdkConfigProvider.config.value.serverTimeUTC,
                            "batterySaving" to (deviceInformationResolver.isBatterySaving ?: false),
                            "displayData" to deviceInformationResolver.displayData?.toArrayString().getOrUnknown()
                        ) + getTimeFields(timeEpochUtc) + getVersionsData() + getExceptionData()
                        )
                        + (
                        if (shouldSendLocation) getLocationData() else emptyMap()
                        )
                )

    /**
     * Matches the event type by its ordinal, so the int has to come from an AnalyticsEventType
     * ordinal. For example, ERROR.ordinal gives ERROR, both session events give NOTICE, and any
     * value matching none of the six listed types, negatives included, gives DEBUG.
     */
    override fun getSeverity(forType: Int): Map<String, String> =
        if (forType == AnalyticsEventType.ERROR.ordinal) {
            mapOf("severity" to "ERROR")
        } else if (forType == AnalyticsEventType.API.ordinal) {
            mapOf("severity" to "INFO")
        } else if (forType == AnalyticsEventType.SESSION_START.ordinal) {
            mapOf("severity" to "NOTICE")
        } else if (forType == AnalyticsEventType.SESSION_END.ordinal) {
            mapOf("severity" to "NOTICE")
        } else if (forType == AnalyticsEventType.MISUSE.ordinal) {
            mapOf("severity" to "WARNING")
        } else if (forType == AnalyticsEventType.EXCEPTION.ordinal) {
            mapOf("severity" to "CRITICAL")
        } else {
            mapOf("severity" to "DEBUG")
        }

    /**
     * The same instant is sent three ways: the raw epoch value, a string in the device's current
     * time zone and a string in UTC.
     */
    override fun getTimeFields(timeEpochUtc: Long): Map<String, Any> =
        mapOf(
            "timeEpochUtc" to timeEpochUtc,
            "time" to timeEpochUtc.toIos8601WithTimezone(TimeUtils.currentTimeZone),
            "timeUtc" to timeEpochUtc.toIos8601WithTimezone(TimeUtils.timeZoneUtc)
        )

    /**
     * A missing app version code is sent as -1L, so the key is always present.
     */
    override fun getVersionsData(): Map<String, Any> =
        mapOf(
            "sdkVersionName" to deviceInformationResolver.sdkVersionName,
            "sdkVersionCode" to deviceInformationResolver.sdkVersionCode,
            "sdkVersionPurpose" to deviceInformationResolver.sdkVersionPurpose,
            "sdkVersionCompatibility" to deviceInformationResolver.sdkVersionCompatibility,
            "sdkVersionFullName" to deviceInformationResolver.sdkVersionFullName,
            "appVersionCode" to (deviceInformationResolver.appVersionCode ?: -1L),
            "appVersionName" to deviceInformationResolver.appVersionName.getOrUnknown()
        )
}

/**
 * Registers the factory under the same lock that the injection sites take.
 */
internal fun initAnalyticsDataProvider() {
    lock.lock.withLock {
        di.registerSingleton(AnalyticsDataProvider::class, null) {
            AnalyticsDataProviderImpl()
        }
    }
}
