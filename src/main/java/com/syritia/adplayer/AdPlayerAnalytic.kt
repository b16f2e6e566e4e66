/*
 * Forwards host-app analytics events into the ad player's analytics pipeline. initialize must run
 * first, before AdPlayer has initialized, to store an identity. sendEvent then forwards an event
 * only after AdPlayer initialization and only when the SDK config allows external logging. It
 * prefixes the metric and every dimension key with ext_, then adds the identity fields.
 */
package com.syritia.adplayer

import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.config.getSdkConfig
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.loge
import kotlin.concurrent.withLock

object AdPlayerAnalytic {

    private const val EXTERNAL_EVENT_PREFIX = "ext_"

    /**
     * Set external analytics identity
     */
    fun initialize(identity: AdPlayerAnalyticsIdentity) {
        // Once an identity is stored, initialize never replaces it; later calls only log.
        if (AdPlayerAnalytic.identity != null) {
            loge(TAG, "initialize: analytics identity cannot be changed!")
            return
        }

        // A call made after AdPlayer has initialized is ignored with a log, and identity stays
        // null.
        if (AdPlayer.didInitialize.get()) {
            loge(TAG, "initialize: analytics initialization must be called before AdPlayer initialization!")
            return
        }

        AdPlayerAnalytic.identity = identity
    }

    /**
     * Send external event
     */
    fun sendEvent(event: AdPlayerAnalyticEvent) {
        // When identity is null, run is skipped and the elvis branch logs instead.
        identity?.run {
            if(!AdPlayer.didInitialize.get()) {
                loge(TAG, "sendEvent: AdPlayer initialization must be called before sending events!")
                // run is inline, so this return leaves sendEvent itself, not just the lambda.
                return
            }

            if(getSdkConfig().allowExternalLogging) {
                // Resolve the analytics provider under the DI lock
                val analytics = lock.lock.withLock { di.get(Analytics::class) } as Analytics
                // With metric "click" and dimension "screen" to "home", the event sent is
                // "ext_click" with "ext_screen" to "home" plus the three identity fields.
                analytics.onAnalyticsEvent(
                    AnalyticsEvent.ExternalEvent(
                        metric = EXTERNAL_EVENT_PREFIX + event.metric,
                        dimensions = event.dimensions
                            .mapKeys { (key, _) -> "$EXTERNAL_EVENT_PREFIX$key" }
                            .toMutableMap()
                            .apply {
                                // Identity fields are added without the prefix after the key
                                // mapping, so they cannot overwrite a caller key, since every
                                // caller key now starts with ext_.
                                this["externalId"] = externalId
                                this["externalVersionName"] = externalVersionName
                                this["externalVersionCode"] = externalVersionCode.toString()
                            }
                    )
                )
            }

        } ?: loge(
            TAG,
            "sendEvent: analytics identity is not initialized! Call ${AdPlayerAnalytic::class.simpleName}.initialize() first."
        )
    }

    /**
     * Stays null until initialize succeeds, and sendEvent reads it on each call.
     */
    internal var identity: AdPlayerAnalyticsIdentity? = null

    private val TAG = this::class.simpleName.toString()
}
