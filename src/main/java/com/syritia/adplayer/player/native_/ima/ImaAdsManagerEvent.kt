/*
 * Wraps IMA ad events and errors into typed cases that carry their extracted payload, such as
 * progress times or skippability. Most cases take their name from getName, while Impression and
 * Error use fixed labels. Equality and hashCode depend only on the concrete subclass, so two
 * Progress events with different times compare as equal.
 */
package com.syritia.adplayer.player.native_.ima

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent

sealed class ImaAdsManagerEvent(val name: String) {
    override fun equals(other: Any?): Boolean {
        // events of the same class are considered equal, regardless of name or payload
        return other != null && this::class == other::class
    }

    override fun hashCode(): Int = this::class.hashCode()

    override fun toString(): String {
        return this::class.simpleName.toString() + "(name='$name')"
    }

    class Progress(val event: AdEvent, val remainingSec: Float, val currentSec: Float) :
        ImaAdsManagerEvent(getName(event))

    class SkippableChanged(val event: AdEvent, val isSkippable: Boolean) :
        ImaAdsManagerEvent(getName(event))

    class Generic(val event: AdEvent) : ImaAdsManagerEvent(getName(event))

    class Impression(val event: AdEvent) : ImaAdsManagerEvent("AdImpression")

    class Skipped(val event: AdEvent) : ImaAdsManagerEvent(getName(event))

    class Error(val error: AdErrorEvent) : ImaAdsManagerEvent("AdError")
}
