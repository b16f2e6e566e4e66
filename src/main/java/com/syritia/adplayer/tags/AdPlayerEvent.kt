/*
 * Defines the closed set of events the ad player reports. Each subclass fixes its
 * AdPlayerEventType and may carry extra data such as volume, an error message or a companion flag.
 * byUser marks events caused by the user and stays false unless the subclass passes it. Every
 * event is a regular class without equals, so two instances compare by identity even when their
 * fields match. toString formats each event as the outer class name, a dot and the subclass name.
 */
package com.syritia.adplayer.tags

/**
 * byUser is internal and defaults to false. Only the subclasses whose constructors take byUser can
 * set it to true.
 */
sealed class AdPlayerEvent(
    val type: AdPlayerEventType,
    internal val byUser: Boolean = false
) {
    // Fullscreen events
    class MovedToFullscreen : AdPlayerEvent(AdPlayerEventType.MOVED_TO_FULLSCREEN)
    class MovedFromFullscreen : AdPlayerEvent(AdPlayerEventType.MOVED_FROM_FULLSCREEN)
    class FullScreenToggleRequested(byUser: Boolean) : AdPlayerEvent(
        AdPlayerEventType.FULL_SCREEN_TOGGLE_REQUESTED,
        byUser
    ) {
        /**
         * This override leaves byUser out of the text, unlike the base toString at the end of the
         * class.
         */
        override fun toString(): String {
            return "${AdPlayerEvent::class.simpleName}.${FullScreenToggleRequested::class.simpleName}(type=${type})"
        }
    }

    class Inventory : AdPlayerEvent(AdPlayerEventType.INVENTORY)

    // VAST events
    class AdSourceLoaded : AdPlayerEvent(AdPlayerEventType.AD_SOURCE_LOADED)
    class AdImpression : AdPlayerEvent(AdPlayerEventType.AD_IMPRESSION)
    class AdVideoFirstQuartile : AdPlayerEvent(AdPlayerEventType.AD_VIDEO_FIRST_QUARTILE)
    class AdVideoMidpoint : AdPlayerEvent(AdPlayerEventType.AD_VIDEO_MIDPOINT)
    class AdVideoThirdQuartile : AdPlayerEvent(AdPlayerEventType.AD_VIDEO_THIRD_QUARTILE)
    /**
     * hasCompanion defaults to false when the caller does not pass it.
     */
    class AdVideoComplete(val hasCompanion: Boolean = false) : AdPlayerEvent(AdPlayerEventType.AD_VIDEO_COMPLETE)
    class AdClickThrough(byUser: Boolean) : AdPlayerEvent(
        AdPlayerEventType.AD_CLICK_THROUGH,
        byUser
    ) {
        override fun toString(): String {
            return "${AdPlayerEvent::class.simpleName}.${AdClickThrough::class.simpleName}(type=${type})"
        }
    }
    /**
     * AdSkipped takes both a byUser value and a hasCompanion flag, and hasCompanion defaults to
     * false.
     */
    class AdSkipped(byUser: Boolean, val hasCompanion: Boolean = false) : AdPlayerEvent(
        AdPlayerEventType.AD_SKIPPED,
        byUser,
    ) {
        override fun toString(): String {
            return "${AdPlayerEvent::class.simpleName}.${AdSkipped::class.simpleName}(type=${type})"
        }
    }
    class AdSkippableStateChange : AdPlayerEvent(AdPlayerEventType.AD_SKIPPABLE_STATE_CHANGE)
    class Closed(byUser: Boolean) : AdPlayerEvent(
        AdPlayerEventType.CLOSED,
        byUser,
    ) {
        override fun toString(): String {
            return "${AdPlayerEvent::class.simpleName}.${Closed::class.simpleName}(type=${type})"
        }
    }
    class AdPaused(byUser: Boolean) : AdPlayerEvent(
        AdPlayerEventType.AD_PAUSED,
        byUser,
    ) {
        override fun toString(): String {
            return "${AdPlayerEvent::class.simpleName}.${AdPaused::class.simpleName}(type=${type})"
        }
    }
    class AdPlaying(byUser: Boolean) : AdPlayerEvent(
        AdPlayerEventType.AD_PLAYING,
        byUser,
    ) {
        override fun toString(): String {
            return "${AdPlayerEvent::class.simpleName}.${AdPlaying::class.simpleName}(type=${type})"
        }
    }
    class ContentPaused(byUser: Boolean) : AdPlayerEvent(
        AdPlayerEventType.CONTENT_PAUSED,
        byUser,
    ) {
        override fun toString(): String {
            return "${AdPlayerEvent::class.simpleName}.${ContentPaused::class.simpleName}(type=${type})"
        }
    }
    class ContentPlaying(byUser: Boolean) : AdPlayerEvent(
        AdPlayerEventType.CONTENT_PLAYING,
        byUser,
    ) {
        override fun toString(): String {
            return "${AdPlayerEvent::class.simpleName}.${ContentPlaying::class.simpleName}(type=${type})"
        }
    }
    /**
     * The volume is kept as a public property, while byUser is only forwarded to the base class.
     */
    class AdVolumeChange(
        val volume: Float,
        byUser: Boolean
    ) : AdPlayerEvent(
        AdPlayerEventType.AD_VOLUME_CHANGE,
        byUser
    ) {
        override fun toString(): String {
            // The text shows the volume but not byUser.
            return "${AdPlayerEvent::class.simpleName}.${AdVolumeChange::class.simpleName}(type=${type}, volume=${volume})"
        }
    }
    class ContentVolumeChange(
        val volume: Float,
        byUser: Boolean
    ) : AdPlayerEvent(
        AdPlayerEventType.CONTENT_VOLUME_CHANGE,
        byUser
    ) {
        override fun toString(): String {
            return "${AdPlayerEvent::class.simpleName}.${ContentVolumeChange::class.simpleName}(type=${type}, volume=${volume})"
        }
    }

    // Content events
    class ContentVideoStart : AdPlayerEvent(AdPlayerEventType.CONTENT_VIDEO_START)
    class ContentVideoFirstQuartile : AdPlayerEvent(AdPlayerEventType.CONTENT_VIDEO_FIRST_QUARTILE)
    class ContentVideoMidpoint : AdPlayerEvent(AdPlayerEventType.CONTENT_VIDEO_MIDPOINT)
    class ContentVideoThirdQuartile : AdPlayerEvent(AdPlayerEventType.CONTENT_VIDEO_THIRD_QUARTILE)
    class ContentVideoComplete : AdPlayerEvent(AdPlayerEventType.CONTENT_VIDEO_COMPLETE)

    // Errors
    class AdError(val message: String?) :
        AdPlayerEvent(AdPlayerEventType.AD_ERROR) {
        override fun toString(): String {
            return "${AdPlayerEvent::class.simpleName}.${AdError::class.simpleName}(type=${type}, message=${message})"
        }
    }

    /**
     * AdErrorLimit has no toString override, so the base format with byUser=false is used.
     */
    class AdErrorLimit :
        AdPlayerEvent(AdPlayerEventType.AD_ERROR_LIMIT)

    class Error(val message: String?) :
        AdPlayerEvent(AdPlayerEventType.ERROR) {
        override fun toString(): String {
            return "${AdPlayerEvent::class.simpleName}.${Error::class.simpleName}(type=${type}, message=${message})"
        }
    }

    /**
     * Used by subclasses without an override. For Inventory, this::class.simpleName resolves to
     * the subclass, so the text starts "AdPlayerEvent.Inventory(type=" and ends ", byUser=false)".
     */
    override fun toString(): String {
        return "${AdPlayerEvent::class.simpleName}.${this::class.simpleName}(type=${type}, byUser=${byUser})"
    }
}
