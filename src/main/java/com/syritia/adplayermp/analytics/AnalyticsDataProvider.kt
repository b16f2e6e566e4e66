/*
 * Defines the contract for supplying analytics data as maps, plus the string constants used as map
 * keys and event names. Each getter returns a string-keyed map, and only getSeverity narrows the
 * values to strings. Whether location is included is chosen per call through the
 * shouldSendLocation flag on the session and config getters. Time fields are built from a
 * timestamp the caller passes in.
 */
package com.syritia.adplayermp.analytics

import com.syritia.adplayermp.di.DiProvidable

/**
 * Extends DiProvidable, the same supertype SdkConfigProvider extends.
 */
internal interface AnalyticsDataProvider : DiProvidable {

    /**
     * Takes the instant from the caller, so several maps can share one timestamp; the parameter
     * name says milliseconds, like timeEpochUtc on getSessionData.
     */
    fun getTimeFields(timestampMillis: Long): Map<String, Any>
    /**
     * Takes no flag, unlike getSessionData and getConfigData, so the caller must decide before
     * calling whether location should be included.
     */
    fun getLocationData(): Map<String, Any>

    /**
     * Neither this nor getBasicExceptionData takes an exception argument, so whatever they return
     * comes from the implementation itself.
     */
    fun getExceptionData(): Map<String, Any>
    fun getBasicExceptionData(): Map<String, Any>
    /**
     * timeEpochUtc is in milliseconds. shouldSendLocation is passed through as given, so callers
     * choose per call.
     */
    fun getSessionData(timeEpochUtc: Long, shouldSendLocation: Boolean): Map<String, Any>

    fun getVersionsData(): Map<String, Any>

    /**
     * The only getter keyed by an Int and the only one with string values; this interface has no
     * constants naming the forType values.
     */
    fun getSeverity(forType: Int) : Map<String, String>

    /**
     * Takes the same shouldSendLocation flag as getSessionData, so passing one value keeps the
     * session and config maps consistent.
     */
    fun getConfigData(shouldSendLocation: Boolean): Map<String, Any>


    /**
     * Key names; each value matches its constant name except retentionTimeConfig. Editing a value
     * changes the string every user of the constant gets, while renaming a constant changes only
     * source.
     */
    object Dimensions {
        const val time = "time"
        const val timeEpochUtc = "timeEpochUtc"
        const val timeUtc = "timeUtc"
        const val description = "description"
        const val name = "name"
        const val event = "event"
        const val eventType = "eventType"
        const val message = "message"
        const val count = "count"
        const val deviceManufacturer = "deviceManufacturer"
        const val deviceModel = "deviceModel"
        const val osVersion = "osVersion"
        const val osApiLevel = "osApiLevel"
        const val bundleId = "bundleId"
        const val appName = "appName"
        const val appVersionCode = "appVersionCode"
        const val appVersionName = "appVersionName"
        const val appDebug = "appDebug"
        const val sdkSessionId = "sdkSessionId"
        const val sdkVersionName = "sdkVersionName"
        const val sdkVersionCompatibility = "sdkVersionCompatibility"
        const val sdkVersionPurpose = "sdkVersionPurpose"
        const val sdkVersionCode = "sdkVersionCode"
        const val sdkVersionFullName = "sdkVersionFullName"
        const val sdkDebug = "sdkDebug"
        const val latitude = "latitude"
        const val longitude = "longitude"
        const val accuracyMeters = "accuracyMeters"
        const val locale = "locale"
        const val carrier = "carrier"
        const val clientCountry  = "clientCountry"
        const val connectionType = "connectionType"
        const val publisherId = "publisherId"
        const val placementId = "placementId"
        const val tagId = "tagId"
        const val chunkNumber = "chunkNumber"
        const val durationMilli = "durationMilli"
        const val initDurationMilli = "initDurationMilli"
        const val placementType =  "placementType"
        const val platform = "platform"
        const val batteryLevel = "batteryLevel"
        const val batterySaving = "batterySaving"
        const val applicationState = "applicationState"
        const val oldState = "oldState"
        const val playbackState = "playbackState"
        const val hasPlayer = "hasPlayer"
        const val timeToFirstPlayMilli = "timeToFirstPlayMilli"
        const val ageMillis = "ageMillis"
        const val state = "state"
        const val inventoryCount = "inventoryCount"
        const val orientation = "orientation"
        const val placementsDisplayedCount = "placementsDisplayedCount"
        const val placementDisplayedNoTagCount = "placementDisplayedNoTagCount"
        const val tagNotReadyCount = "tagNotReadyCount"
        const val movedToFullscreenCount = "movedToFullscreenCount"
        const val exceptionsCount = "exceptionsCount"
        const val movedToFloatingCount = "movedToFloatingCount"
        const val errorsCount = "errorsCount"
        const val totalPlaybackTimeSec = "totalPlaybackTimeSec"
        const val impressionsCount = "impressionsCount"
        const val firstAttachCount = "firstAttachCount"
        const val avgTimeToAttachMilli = "avgTimeToAttachMilli"
        const val tryNumber = "tryNumber"
        const val tagAvailable = "tagAvailable"
        const val playerApiVersion = "playerApiVersion"
        // The value has a Milli suffix that the constant name lacks, so the key string is
        // retentionTimeConfigMilli.
        const val retentionTimeConfig = "retentionTimeConfigMilli"
        const val actualRetentionTime = "actualRetentionTime"
        const val availableRam = "availableRam"
        const val installationId = "installationId"
        const val appUserId = "appUserId"
        const val userInteractionsCount = "userInteractionsCount"
        const val displayData = "displayData"
        const val tagsDownloadedCount = "tagsDownloadedCount"
        const val lastConfigTime = "lastConfigTime"
        const val severity = "severity"
    }

    /**
     * Event names; several values differ from their constant names, so search by value when
     * tracing an event string back to code.
     */
    object Metrics {
        const val Misuse = "misuse"


        const val Error = "error"


        const val PlacementCreated = "placementCreated"
        /**
         * The three tag constants hold tagInit, tagConfigSuccess and tagConfigFailure, not their
         * Kotlin names.
         */
        const val TagRequested = "tagInit"
        const val TagReceived = "tagConfigSuccess"
        const val TagRequestFailed = "tagConfigFailure"
        const val PlayerCreated = "playerCreated"
        const val PlacementAttached = "placementAttached"
        const val PlayerAttachedToPlacement = "playerAttachedToPlacement"
        /**
         * Unlike the other values here, this one starts with an uppercase letter, so a string
         * match must use that exact case.
         */
        const val PlayerFirstAttachedToPlacement = "PlayerFirstAttachedToPlacement"
        const val PlayerDetachedFromPlacement = "playerDetachedFromPlacement"
        const val PlacementDetached = "placementDetached"
        const val PlacementHidden = "placementHidden"
        const val PlacementDisplayed = "placementDisplayed"
        const val PlacementDisplayedWithoutTag = "placementDisplayedWithoutTag"
        const val PlayerReleased = "playerReleased"
        const val PlayerDetached = "playerDetached"
        const val SessionStart = "sessionStart"
        const val ApiCall = "apiCall"
        const val InitCompleted = "initCompleted"

        /**
         * The value is playbackEvent, not playerEvent.
         */
        const val PlayerEvent = "playbackEvent"
        const val PlayerStateChanged = "playerStateChanged"
        const val JsPlayerEvent = "jsPlayerEvent"
        const val JsNativeEvent  = "jsNativeEvent"
        const val NativePlayerEvent = "nativePlayerEvent"
        const val PlayerFirstPlay = "playerFirstPlay"
        const val PlayerSelectedToPlay = "playerSelectedToPlay"
        const val MovedToFullscreen = "movedToFullscreen"
        const val MovedToFloating = "movedToFloating"
        const val SessionEnd = "sessionEnd"

        const val OrientationChange = "orientationChange"

        /**
         * The value is networkConnection, without the StateChanged part of the constant name.
         */
        const val NetworkConnectionStateChanged = "networkConnection"

        const val LifecycleEvent = "lifecycleEvent"

        const val UserInteraction = "userInteraction"
    }


}
