/*
 * Describes what the player is currently showing. Each concrete subclass fixes its
 * AdPlayerContentType in its constructor: a video ad maps to VIDEO_AD, content video to
 * VIDEO_CONTENT, and a static ad to DISPLAY_AD. NONE is not produced by any class here. Equality
 * is written out by hand over the state flags and volume, while toString prints only the class
 * name.
 */
package com.syritia.adplayer.tags

@Suppress("ClassName")
internal sealed class AdPlayerContent(val type: AdPlayerContentType) {

    /**
     * Gives only the runtime simple name, so Video.Ad and Static.Ad both print "Ad" and field
     * values never appear.
     */
    override fun toString(): String = this::class.simpleName.toString()

    /**
     * The flag picks the type: Ad passes true and gets VIDEO_AD, while Content passes false and
     * gets VIDEO_CONTENT.
     */
    sealed class Video(isAd: Boolean) : AdPlayerContent(
        type = if (isAd) {
        AdPlayerContentType.VIDEO_AD
    } else {
        AdPlayerContentType.VIDEO_CONTENT
    }
    ) {

        data class Ad(
            internal val isMuted: Boolean,
            internal val wasSkipped: Boolean,
            internal val isSkippable: Boolean,
        ) : Video(true) {

            /**
             * Muting is derived from volume alone: exactly 0f gives isMuted true, while 0.01f
             * gives false. The skip flags are kept.
             */
            fun copyWithVolume(volume: Float): Ad {
                return Ad(
                    volume == 0f,
                    wasSkipped,
                    isSkippable,
                )
            }

            fun copyWithSkippable(isSkippable: Boolean): Ad {
                return Ad(
                    isMuted,
                    wasSkipped,
                    isSkippable,
                )
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Comparing classes keeps a Static.Ad from ever equalling a Video.Ad, even though
                // both are named Ad.
                if (javaClass != other?.javaClass) return false
                other as Ad
                if (isMuted != other.isMuted) return false
                if (wasSkipped != other.wasSkipped) return false
                return isSkippable == other.isSkippable
            }

            override fun hashCode(): Int {
                var result = isMuted.hashCode()
                result = 31 * result + wasSkipped.hashCode()
                result = 31 * result + isSkippable.hashCode()
                return result
            }

            /**
             * Replaces the data-class toString with the base name-only form.
             */
            override fun toString(): String = super.toString()
        }

        data class Content(internal val volume: Float) : Video(false) {

            /**
             * The new volume replaces the old one as given, with no clamping.
             */
            fun copyWithVolume(volume: Float): Content {
                return Content(volume)
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as Content
                return volume == other.volume
            }

            override fun hashCode(): Int = volume.toRawBits()

            override fun toString(): String = super.toString()
        }
    }

    sealed class Static : AdPlayerContent(AdPlayerContentType.DISPLAY_AD) {

        class Ad(
            internal val wasSkipped: Boolean
        ) : Static() {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as Ad
                return wasSkipped == other.wasSkipped
            }

            override fun hashCode(): Int = wasSkipped.hashCode()

            override fun toString(): String = super.toString()
        }
    }
}
