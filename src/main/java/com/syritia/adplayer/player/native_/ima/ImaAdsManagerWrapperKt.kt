/*
 * Maps IMA AdEvents onto this package's terms. getManagerEvent picks the ImaAdsManagerEvent
 * subtype that the wrapper emits for non-progress events. getName gives a string label for each
 * event type and falls back to the enum constant's name for unlisted types.
 */
package com.syritia.adplayer.player.native_.ima

import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.*

internal fun getManagerEvent(adEvent: AdEvent): ImaAdsManagerEvent {

    return (
        when(adEvent.type){
            SKIPPED  -> ImaAdsManagerEvent.Skipped(adEvent)
            // When the event has no ad, the skippable flag is false.
            SKIPPABLE_STATE_CHANGED -> ImaAdsManagerEvent.SkippableChanged(adEvent, adEvent.ad?.isSkippable == true)
            else -> ImaAdsManagerEvent.Generic(adEvent)
        }
    )
}

@Suppress("DEPRECATION")
internal fun getName(adEvent: AdEvent): String {
    // ALL_ADS_COMPLETED and COMPLETED get different labels, and RESUMED is reported as
    // "AdPlaying".
    return (
        when(adEvent.type){
            LOADED -> "AdLoaded"
            CLICKED -> "AdClickThru"
            FIRST_QUARTILE -> "AdVideoFirstQuartile"
            MIDPOINT -> "AdVideoMidpoint"
            THIRD_QUARTILE -> "AdVideoThirdQuartile"
            COMPLETED -> "AdVideoComplete"
            STARTED -> "AdVideoStart"
            TAPPED -> "AdInteraction"
            LOG -> "AdLog"
            ALL_ADS_COMPLETED -> "AdStopped"
            PAUSED -> "AdPaused"
            RESUMED -> "AdPlaying"
            SKIPPED -> "AdSkipped"

            AD_PROGRESS ->  "AdRemainingTimeChange"
            AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED ->  "SKIPPABLE_STATE_CHANGED"

            else -> adEvent.type.name
        }
    )
}
