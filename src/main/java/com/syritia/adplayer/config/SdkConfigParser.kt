/*
 * Turns JSON configuration text into an SdkConfig that has a built-in default for every field.
 * parse(String?) builds a JSONObject and passes it to parse(JSONObject), which reads each key
 * through a SafeJsonObject wrapper and passes the matching DEFAULT field as the fallback argument.
 * Failures are handled at two levels: the wrapper's callback logs and reports a single bad key,
 * while parse(String?) catches any throwable from the whole pass, logs it and returns null. Both
 * levels fetch Analytics from the DI container under the shared lock, and they send an
 * AnalyticsEvent.Error only when one is found.
 */
package com.syritia.adplayer.config

import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsEventType
import com.syritia.adplayermp.config.SdkConfig
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock
import org.json.JSONObject

/**
 * Holds no mutable state of its own, only constants, DEFAULT and two parse overloads; the only
 * shared state it touches is the DI container, which it reads under lock.lock.
 */
object SdkConfigParser {

    /**
     * Log tag for every message written here; simpleName is nullable, and toString() would turn a
     * null into the text "null" rather than throw.
     */
    private val TAG = SdkConfigParser::class.simpleName.toString()

    /**
     * The strings below are the exact JSON property names looked up in the config, and the
     * constant names are only local labels. Renaming a constant changes nothing, but editing a
     * string changes which property is read. For example, PLACEMENT_EXPANSION_ANIMATION_DURATION
     * reads "placementsExpandAnimationTimeMilli", and this key is read as a string whose default
     * is "not-set".
     */
    private const val SERVER_TIME_UTC_EPOCH = "serverTimeUTC"
    private const val NETWORK_CONNECTION_TIMEOUT_MILLI = "networkConnectionTimeoutMilli"
    private const val NETWORK_READ_TIMEOUT_MILLI = "networkReadTimeoutMilli"
    /**
     * Each retry setting comes as a pair: a base value in milliseconds read with getLong and a
     * count read with getInt. The player-script pair defaults to 1000 ms and 5, and the
     * config-download pair to 5000 ms and 10.
     */
    private const val PLAYER_SCRIPT_DOWNLOAD_RETRY_BASE_MILLI = "playerScriptDownloadRetryBaseMilli"
    private const val PLAYER_SCRIPT_DOWNLOAD_RETRIES = "playerScriptDownloadRetries"
    private const val CONFIG_DOWNLOAD_RETRY_BASE_MILLI = "configDownloadRetryBaseMilli"
    private const val CONFIG_DOWNLOAD_RETRIES = "configDownloadRetries"
    private const val USE_SENTRY = "useSentry"
    private const val PLAYER_VIEW_RETENTION_TIME_MILLI = "playerViewRetentionTimeMilli"
    private const val MAX_NUM_OF_PLACEMENTS_PER_TAG = "maxNumOfPlacementsPerTag"
    private const val ENABLE_PLAYLIST = "enablePlaylist"
    private const val CACHE_TAG_SCRIPTS = "cacheTagScripts"
    private const val PLAY_PAUSE_VIEWABILITY_PERCENT = "playPauseViewabilityPercent"
    /**
     * Both intervals are read as Long milliseconds, with defaults 500 and 10.
     */
    private const val PLAYER_PROGRESS_SAMPLING_INTERVAL_MILLI = "playerProgressSamplingIntervalMilli"
    private const val UI_UPDATES_THROTTLE_MILLI = "uiUpdatesThrottleMilli"
    private const val REPORT_LOCATION = "reportLocation"
    private const val LOCATION_EXPIRATION_TIME_MILLI = "locationExpirationTimeMilli"
    private const val ANALYTICS_REPORT_EVENTS = "analyticsReportEvents"
    private const val ANALYTICS_URL = "analyticsUrl"
    private const val ANALYTICS_RETRIES = "analyticsRetries"
    private const val ANALYTICS_SCHEDULE = "analyticsSchedule"
    /**
     * The property name is "analyticsMaxBatchSize", the same as the SdkConfig field, even though
     * the constant name drops "Size".
     */
    private const val ANALYTICS_MAX_BATCH = "analyticsMaxBatchSize"
    private const val ANALYTICS_BATCH_FORMAT = "analyticsBatchFormat"
    /**
     * ELASTIC and JSON are values, not keys: ELASTIC is the default analyticsBatchFormat, and JSON
     * is the only public constant in the object, so other code can compare against it. parse
     * copies whatever string the config holds without checking it against either.
     */
    private const val ANALYTICS_BATCH_FORMAT_ELASTIC = "elastic"
    const val ANALYTICS_BATCH_FORMAT_JSON = "json"
    /**
     * This key and CRASH_REPORT_SEND_REALTIME_AFTER_SEC count seconds and are read as Int, unlike
     * the *Milli keys, which are read as Long.
     */
    private const val ANALYTICS_SEND_REALTIME_AFTER_SEC = "analyticsSendRealtimeAfterSec"
    private const val SCHEDULE_REQUIRE_CHARGER = "scheduleRequireCharger"
    private const val SCHEDULE_ALLOW_METERED = "scheduleAllowMetered"
    private const val AD_SERVER_TRACKING_URL = "adServerTrackingUrl"
    private const val AD_SERVER_TRACKING_RETRIES = "adServerTrackingRetries"
    /**
     * The floating close-button sizes and margins are read as Int, while DEFAULT_FLOATING_SIZE is
     * the only key read with getFloat, defaulting to 0.5f.
     */
    private const val FLOATING_CLOSE_BUTTON_SIZE = "floatingCloseButtonSize"
    private const val FLOATING_CLOSE_BUTTON_MARGIN_FROM_PLAYER =
        "floatingCloseButtonMarginFromPlayer"
    private const val FLOATING_CLOSE_BUTTON_MARGIN_FROM_SIDE = "floatingCloseButtonMarginFromSide"
    private const val FLOATING_CLOSE_BUTTON_EXTRA_AREA = "floatingCloseButtonExtraArea"
    private const val DEFAULT_FLOATING_SIZE = "defaultFloatingSize"
    private const val PLACEMENT_EXPANSION_ANIMATION_DURATION = "placementsExpandAnimationTimeMilli"
    private const val SEND_CRASH_REPORTS = "sendCrashReports"
    private const val CRASH_REPORT_URL = "crashReportUrl"
    private const val CRASH_REPORT_RETRIES = "crashReportRetries"
    private const val CRASH_REPORT_EVENTS = "crashReportEvents"
    private const val CRASH_REPORT_SEND_REALTIME_AFTER_SEC = "crashReportSendRealtimeAfterSec"
    private const val SEND_SESSION_FOR_CRASH = "sendSessionForCrash"
    /**
     * The two ANR flags are read independently as booleans, and both default to false;
     * ANR_SAMPLING_RATE_MILLI is read as Long with default 1000.
     */
    private const val SEND_ANR_REPORTS_AD = "sendAnrReportsAd"
    private const val SEND_ANR_REPORTS_AWD = "sendAnrReportsAwd"
    private const val ANR_SAMPLING_RATE_MILLI = "anrSamplingRateMilli"
    private const val SEND_TRACKING_EVENTS = "sendTrackingEvents"
    private const val MAX_EXCEPTIONS_TO_STORE = "maxExceptionsToStore"
    private const val MAX_LOGS_TO_STORE = "maxLogsToStore"
    private const val USE_FULLSCREEN_FRAGMENT = "useFullscreenFragment"
    private const val ENABLE_TRANSITION_ANIMATION = "enableTransitionAnimation"
    private const val TRANSITION_ANIMATION_DURATION_MILLI = "transitionAnimationDurationMilli"
    private const val OVERRIDE_VIEWABILITY_PERCENT_WHEN_STICK_TO_TOP_OR_BOTTOM =
        "overrideViewabilityPercentWhenStickToTopOrBottom"
    private const val PLAYLIST_DATA_DOWNLOAD_URL =
        "playlistDataDownloadUrl"
    private const val PLAYLIST_DOWNLOAD_RETRIES = "playlistDownloadRetries"
    private const val ENABLE_FULLSCREEN = "enableFullscreen"
    private const val ENABLE_FLOATING = "enableFloating"
    private const val ALLOW_FLOATING_ABOVE_DEFAULT = "allowFloatingAboveDefault"
    private const val ENABLE_SPLIT = "enableSplit"
    private const val ENABLE_INTERSTITIAL = "enableInterstitial"
    private const val INTERSTITIAL_NO_AD_DISMISS_SEC = "interstitialNoAdDismissSec"
    /**
     * Read as a plain Int, with the default taken from an enum ordinal in DEFAULT.
     */
    private const val ANALYTICS_MIN_LOG_LEVEL = "analyticsMinLogLevel"
    private const val ALLOW_EXTERNAL_LOGGING = "allowExternalLogging"

    /**
     * Fallback source for every key in parse(JSONObject). The TimeUnit conversions run once when
     * the object initialises: SECONDS.toMillis(30) gives 30000 ms for both network timeouts,
     * MINUTES.toMillis(5) gives 300000, MINUTES.toMillis(10) gives 600000, and HOURS.toSeconds(24)
     * gives 86400, narrowed with toInt. analyticsReportEvents and analyticsMinLogLevel store
     * AnalyticsEventType ordinals, so reordering that enum changes which entries these defaults
     * point to.
     */
    internal val DEFAULT = SdkConfig(
        serverTimeUTC = "not-set",
        networkConnectionTimeoutMilli = TimeUnit.SECONDS.toMillis(30),
        networkReadTimeoutMilli = TimeUnit.SECONDS.toMillis(30),
        playerScriptDownloadRetryBaseMilli = TimeUnit.SECONDS.toMillis(1),
        playerScriptDownloadRetries = 5,
        configDownloadRetryBaseMilli = TimeUnit.SECONDS.toMillis(5),
        configDownloadRetries = 10,
        useSentry = false,
        playerViewRetentionTimeMilli = TimeUnit.MINUTES.toMillis(5),
        maxNumOfPlacementsPerTag = 1000,
        enablePlaylist = false,
        cacheTagScripts = false,
        playPauseViewabilityPercent = 50,
        playerProgressSamplingIntervalMilli = 500L,
        uiUpdatesThrottleMilli = 10L,
        reportLocation = false,
        locationExpirationTimeMilli = TimeUnit.MINUTES.toMillis(10),
        analyticsReportEvents = listOf(AnalyticsEventType.SESSION_END.ordinal),
        analyticsUrl = adServicesUrl("https://listener.logz.io:8071?token=YOUR_LOGZIO_TOKEN"),
        analyticsRetries = 3,
        analyticsSchedule = false,
        analyticsMaxBatchSize = 200,
        analyticsBatchFormat = ANALYTICS_BATCH_FORMAT_ELASTIC,
        analyticsSendRealtimeAfterSec = TimeUnit.HOURS.toSeconds(24).toInt(),
        scheduleRequireCharger = true,
        scheduleAllowMetered = false,
        adServerTrackingUrl = adServicesUrl("https://track1.vendor.example/track"),
        adServerTrackingRetries = 3,
        defaultFloatingSize = 0.5f,
        floatingCloseButtonSize = 25,
        floatingCloseButtonMarginFromPlayer = 5,
        floatingCloseButtonMarginFromSide = 5,
        floatingCloseButtonExtraArea = 20,
        placementsExpandAnimationTimeMilli = 500L,
        sendCrashReports = true,
        crashReportRetries = 5,
        crashReportUrl = adServicesUrl("https://listener.logz.io:8071?token=YOUR_LOGZIO_TOKEN"),
        crashReportEvents = listOf(0, 1, 2, 3, 4, 5),
        crashReportSendRealtimeAfterSec = TimeUnit.HOURS.toSeconds(24).toInt(),
        sendSessionForCrash = true,
        sendAnrReportsAd = false,
        sendAnrReportsAwd = false,
        anrSamplingRateMilli = 1000L,
        sendTrackingEvents = true,
        maxExceptionsToStore = 100,
        maxLogsToStore = 2000,
        useFullscreenFragment = false,
        enableTransitionAnimation = true,
        transitionAnimationDurationMilli = 500L,
        overrideViewabilityPercentWhenStickToTopOrBottom = true,
        playlistDataDownloadUrl = adServicesUrl("https://cms.manage.vendor.example/backend/get?cmsType=playlist"),
        playlistDownloadRetries = 5,
        enableFullscreen = true,
        enableFloating = true,
        allowFloatingAboveDefault = true,
        enableSplit = false,
        enableInterstitial = true,
        interstitialNoAdDismissSec = 10,
        analyticsMinLogLevel = AnalyticsEventType.SESSION_START.ordinal,
        allowExternalLogging = false,
    )

    /**
     * Returns null in two cases: the argument is null, which skips all logging of failure and all
     * reporting, or any Throwable is raised while building the JSONObject or parsing it. Otherwise
     * it returns the populated SdkConfig. This overload never substitutes DEFAULT on its own.
     */
    fun parse(json: String?): SdkConfig? {
        val tag = TAG
        // The entire raw json string goes to the log before parsing, and the parsed SdkConfig goes
        // to the log again after success.
        log(tag, "parse() called with: json = $json")
        return try {
            // This return sits inside the try, so null input leaves without reaching either parse
            // or the catch block.
            if (json == null) return null
            // JSONObject's constructor throws JSONException for text that is not a JSON object,
            // such as "[]" or "abc", and that exception lands in the catch below.
            val root = JSONObject(json)
            val parsed = parse(root)
            log(tag, "parse: parsed=$parsed")
            parsed
        } catch (t: Throwable) {
            log(TAG, "parse: failed to parse sdk config: ${t.message}")
            // The Analytics lookup runs while holding lock.lock, and any exception from getOrNull
            // becomes null. A missing or failing Analytics therefore only skips the report and
            // never replaces the original parse error.
            val providable: DiProvidable? = lock.lock.withLock {
                try {
                    di.getOrNull(Analytics::class, null)
                } catch (e: Throwable) {
                    null
                }
            }
            (providable as Analytics?)?.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    "sdkConfigParseFail",
                    t.message,
                    mapOf("rawConfig" to json.toString())
                )
            )
            // The explicit return skips the success logging and gives the caller null.
            return null
        }
    }

    /**
     * Unlike the String overload, this one has a non-null return type; problems with individual
     * keys go to the callback passed to SafeJsonObject. Any exception that does escape reaches the
     * caller, and for the String overload that means a null result.
     */
    fun parse(jsonObject: JSONObject): SdkConfig {
        // The callback receives the offending key and throwable, logs both, and reports
        // sdkConfigValueParseFail with only the key attached, never the value or the raw JSON.
        val safe = SafeJsonObject(jsonObject) { key: String, exception: Throwable ->
            log(TAG, "parse: error parsing config value $key: ${exception.message}")
            // The same guarded DI lookup as in the String overload; it takes the lock each time
            // the callback is invoked.
            val providable: DiProvidable? = lock.lock.withLock {
                try {
                    di.getOrNull(Analytics::class, null)
                } catch (e: Throwable) {
                    null
                }
            }
            (providable as Analytics?)?.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    "sdkConfigValueParseFail",
                    exception.message,
                    mapOf("key" to key)
                )
            )
        }
        // with(safe) makes getString, getLong, getInt, getBoolean, getFloat and getListOfInt
        // resolve against the SafeJsonObject. Each is called as getX(key, DEFAULT.field).
        return with(safe) {
            // Named arguments make the field order irrelevant to the constructor, but they are
            // evaluated in source order, so configDownloadRetries is read before
            // configDownloadRetryBaseMilli. Every field pairs a key constant with the DEFAULT
            // field of the same name, so a new setting needs a constant, a DEFAULT entry and a
            // line here.
            SdkConfig(
                serverTimeUTC = getString(SERVER_TIME_UTC_EPOCH, DEFAULT.serverTimeUTC),
                networkConnectionTimeoutMilli = getLong(
                    NETWORK_CONNECTION_TIMEOUT_MILLI,
                    DEFAULT.networkConnectionTimeoutMilli
                ),
                networkReadTimeoutMilli = getLong(
                    NETWORK_READ_TIMEOUT_MILLI,
                    DEFAULT.networkReadTimeoutMilli
                ),
                playerScriptDownloadRetryBaseMilli = getLong(
                    PLAYER_SCRIPT_DOWNLOAD_RETRY_BASE_MILLI,
                    DEFAULT.playerScriptDownloadRetryBaseMilli
                ),
                playerScriptDownloadRetries = getInt(
                    PLAYER_SCRIPT_DOWNLOAD_RETRIES,
                    DEFAULT.playerScriptDownloadRetries
                ),
                configDownloadRetries = getInt(
                    CONFIG_DOWNLOAD_RETRIES,
                    DEFAULT.configDownloadRetries
                ),
                configDownloadRetryBaseMilli = getLong(
                    CONFIG_DOWNLOAD_RETRY_BASE_MILLI,
                    DEFAULT.configDownloadRetryBaseMilli
                ),
                useSentry = getBoolean(USE_SENTRY, DEFAULT.useSentry),
                playerViewRetentionTimeMilli = getLong(
                    PLAYER_VIEW_RETENTION_TIME_MILLI,
                    DEFAULT.playerViewRetentionTimeMilli
                ),
                maxNumOfPlacementsPerTag = getInt(
                    MAX_NUM_OF_PLACEMENTS_PER_TAG,
                    DEFAULT.maxNumOfPlacementsPerTag
                ),
                enablePlaylist = getBoolean(ENABLE_PLAYLIST, DEFAULT.enablePlaylist),
                cacheTagScripts = getBoolean(CACHE_TAG_SCRIPTS, DEFAULT.cacheTagScripts),
                playPauseViewabilityPercent = getInt(
                    PLAY_PAUSE_VIEWABILITY_PERCENT,
                    DEFAULT.playPauseViewabilityPercent
                ),
                playerProgressSamplingIntervalMilli = getLong(
                    PLAYER_PROGRESS_SAMPLING_INTERVAL_MILLI,
                    DEFAULT.playerProgressSamplingIntervalMilli
                ),
                uiUpdatesThrottleMilli = getLong(
                    UI_UPDATES_THROTTLE_MILLI, DEFAULT.uiUpdatesThrottleMilli
                ),
                reportLocation = getBoolean(REPORT_LOCATION, DEFAULT.reportLocation),
                locationExpirationTimeMilli = getLong(
                    LOCATION_EXPIRATION_TIME_MILLI,
                    DEFAULT.locationExpirationTimeMilli
                ),
                analyticsReportEvents = getListOfInt(
                    ANALYTICS_REPORT_EVENTS,
                    DEFAULT.analyticsReportEvents
                ),
                analyticsUrl = getString(ANALYTICS_URL, DEFAULT.analyticsUrl),
                analyticsRetries = getInt(ANALYTICS_RETRIES, DEFAULT.analyticsRetries),
                analyticsSchedule = getBoolean(ANALYTICS_SCHEDULE, DEFAULT.analyticsSchedule),
                analyticsMaxBatchSize = getInt(ANALYTICS_MAX_BATCH, DEFAULT.analyticsMaxBatchSize),
                analyticsBatchFormat = getString(
                    ANALYTICS_BATCH_FORMAT,
                    DEFAULT.analyticsBatchFormat
                ),
                analyticsSendRealtimeAfterSec = getInt(
                    ANALYTICS_SEND_REALTIME_AFTER_SEC,
                    DEFAULT.analyticsSendRealtimeAfterSec
                ),
                scheduleRequireCharger = getBoolean(
                    SCHEDULE_REQUIRE_CHARGER,
                    DEFAULT.scheduleRequireCharger
                ),
                scheduleAllowMetered = getBoolean(
                    SCHEDULE_ALLOW_METERED,
                    DEFAULT.scheduleAllowMetered
                ),
                adServerTrackingUrl = getString(AD_SERVER_TRACKING_URL, DEFAULT.adServerTrackingUrl),
                adServerTrackingRetries = getInt(AD_SERVER_TRACKING_RETRIES, DEFAULT.adServerTrackingRetries),
                defaultFloatingSize = getFloat(DEFAULT_FLOATING_SIZE, DEFAULT.defaultFloatingSize),
                floatingCloseButtonSize = getInt(FLOATING_CLOSE_BUTTON_SIZE, DEFAULT.floatingCloseButtonSize),
                floatingCloseButtonMarginFromPlayer = getInt(FLOATING_CLOSE_BUTTON_MARGIN_FROM_PLAYER, DEFAULT.floatingCloseButtonMarginFromPlayer),
                floatingCloseButtonMarginFromSide = getInt(FLOATING_CLOSE_BUTTON_MARGIN_FROM_SIDE, DEFAULT.floatingCloseButtonMarginFromSide),
                floatingCloseButtonExtraArea = getInt(FLOATING_CLOSE_BUTTON_EXTRA_AREA, DEFAULT.floatingCloseButtonExtraArea),
                placementsExpandAnimationTimeMilli = getLong(PLACEMENT_EXPANSION_ANIMATION_DURATION, DEFAULT.placementsExpandAnimationTimeMilli),
                sendCrashReports = getBoolean(SEND_CRASH_REPORTS, DEFAULT.sendCrashReports),
                crashReportUrl = getString(CRASH_REPORT_URL, DEFAULT.crashReportUrl),
                crashReportRetries = getInt(CRASH_REPORT_RETRIES, DEFAULT.crashReportRetries),
                crashReportEvents = getListOfInt(CRASH_REPORT_EVENTS, DEFAULT. crashReportEvents),
                crashReportSendRealtimeAfterSec = getInt(CRASH_REPORT_SEND_REALTIME_AFTER_SEC, DEFAULT.crashReportSendRealtimeAfterSec),
                sendSessionForCrash = getBoolean(SEND_SESSION_FOR_CRASH, DEFAULT.sendSessionForCrash),
                sendAnrReportsAd = getBoolean(SEND_ANR_REPORTS_AD, DEFAULT.sendAnrReportsAd),
                sendAnrReportsAwd = getBoolean(SEND_ANR_REPORTS_AWD, DEFAULT.sendAnrReportsAwd),
                anrSamplingRateMilli = getLong(ANR_SAMPLING_RATE_MILLI, DEFAULT.anrSamplingRateMilli),
                sendTrackingEvents = getBoolean(SEND_TRACKING_EVENTS, DEFAULT.sendTrackingEvents),
                maxExceptionsToStore = getInt(MAX_EXCEPTIONS_TO_STORE, DEFAULT.maxExceptionsToStore),
                maxLogsToStore = getInt(MAX_LOGS_TO_STORE, DEFAULT.maxLogsToStore),
                useFullscreenFragment = getBoolean(USE_FULLSCREEN_FRAGMENT, DEFAULT.useFullscreenFragment),
                enableTransitionAnimation = getBoolean(ENABLE_TRANSITION_ANIMATION, DEFAULT.enableTransitionAnimation),
                transitionAnimationDurationMilli = getLong(TRANSITION_ANIMATION_DURATION_MILLI, DEFAULT.transitionAnimationDurationMilli),
                overrideViewabilityPercentWhenStickToTopOrBottom = getBoolean(OVERRIDE_VIEWABILITY_PERCENT_WHEN_STICK_TO_TOP_OR_BOTTOM, DEFAULT.overrideViewabilityPercentWhenStickToTopOrBottom),
                playlistDataDownloadUrl = getString(PLAYLIST_DATA_DOWNLOAD_URL, DEFAULT.playlistDataDownloadUrl),
                playlistDownloadRetries = getInt(PLAYLIST_DOWNLOAD_RETRIES, DEFAULT.playlistDownloadRetries),
                enableFullscreen = getBoolean(ENABLE_FULLSCREEN, DEFAULT.enableFullscreen),
                enableFloating = getBoolean(ENABLE_FLOATING, DEFAULT.enableFloating),
                allowFloatingAboveDefault = getBoolean(ALLOW_FLOATING_ABOVE_DEFAULT, DEFAULT.allowFloatingAboveDefault),
                enableSplit = getBoolean(ENABLE_SPLIT, DEFAULT.enableSplit),
                enableInterstitial = getBoolean(ENABLE_INTERSTITIAL, DEFAULT.enableInterstitial),
                interstitialNoAdDismissSec = getInt(INTERSTITIAL_NO_AD_DISMISS_SEC, DEFAULT.interstitialNoAdDismissSec),
                analyticsMinLogLevel = getInt(ANALYTICS_MIN_LOG_LEVEL, DEFAULT.analyticsMinLogLevel),
                allowExternalLogging = getBoolean(ALLOW_EXTERNAL_LOGGING, DEFAULT.allowExternalLogging),
            )
        }
    }
}
