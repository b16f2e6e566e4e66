package com.syritia.adplayer.tags

/**
 * Sealed, so each `when` over the subclasses has no else branch; a new subclass must be handled in
 * both copy functions.
 */
sealed class AdPlayerPlayingState(
    val isPlaying: Boolean,
    internal val volume: Float,
    val isAd: Boolean,
    internal var wasSkipped: Boolean,
    internal val isSkippable: Boolean,
    val displayMode: AdPlayerDisplayMode
) {
    /**
     * Returns a copy of this state with `isSkippable` set to the provided value.
     * [Initial] and [Closed] states are returned unchanged.
     *
     * @param skippable new value for `isSkippable` flag
     * @return copy of itself, but with state that contains `isSkippable` flag with provided value
     */
    internal fun copyWithSkippable(skippable: Boolean): AdPlayerPlayingState =
        when (this) {
            is Initial -> this
            is Playing -> Playing(volume, isAd, wasSkipped, skippable, displayMode)
            is NotPlaying -> NotPlaying(volume, isAd, wasSkipped, skippable, displayMode)
            is Closed -> this
        }

    /**
     * Returns a copy of this state with `volume` set to the provided value.
     * [Initial] and [Closed] states are returned unchanged.
     *
     * @param volume new value for `volume`
     * @return copy of itself, but with state that contains `volume` with provided value
     */
    internal fun copyWithVolume(volume: Float): AdPlayerPlayingState =
        when (this) {
            is Initial -> this
            is Playing -> Playing(volume, isAd, wasSkipped, isSkippable, displayMode)
            is NotPlaying -> NotPlaying(volume, isAd, wasSkipped, isSkippable, displayMode)
            is Closed -> this
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Two states are equal only if they are the same subclass, so Initial never equals Closed
        // even though their fields match.
        if (javaClass != other?.javaClass) return false
        other as AdPlayerPlayingState
        if (isPlaying != other.isPlaying) return false
        if (volume != other.volume) return false
        if (isAd != other.isAd) return false
        if (displayMode != other.displayMode) return false
        if (wasSkipped != other.wasSkipped) return false
        return isSkippable == other.isSkippable
    }

    /**
     * Hashes the same six fields that equals compares, so equal states get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = isPlaying.hashCode()
        result = 31 * result + volume.hashCode()
        result = 31 * result + isAd.hashCode()
        result = 31 * result + displayMode.hashCode()
        result = 31 * result + wasSkipped.hashCode()
        result = 31 * result + isSkippable.hashCode()
        return result
    }

    /**
     * Shows only the class name and two flags; volume, display mode and the skip flags are left
     * out.
     */
    override fun toString(): String = "${this::class.simpleName}(isPlaying=$isPlaying, isAd=$isAd)"

    /**
     * Fixed fields: not playing, zero volume, not an ad, not displayed. Any two Initial instances
     * are equal.
     */
    class Initial : AdPlayerPlayingState(false, 0.0f, false, false, false, AdPlayerDisplayMode.NOT_DISPLAYED)

    class Playing(
        volume: Float,
        isAd: Boolean,
        wasSkipped: Boolean = false,
        isSkippable: Boolean,
        displayMode: AdPlayerDisplayMode
    ) : AdPlayerPlayingState(true, volume, isAd, wasSkipped, isSkippable, displayMode)

    class NotPlaying(
        volume: Float,
        isAd: Boolean,
        wasSkipped: Boolean = false,
        isSkippable: Boolean,
        displayMode: AdPlayerDisplayMode
    ) : AdPlayerPlayingState(false, volume, isAd, wasSkipped, isSkippable, displayMode)

    /**
     * Same fixed fields as Initial; only the class tells the two apart.
     */
    class Closed : AdPlayerPlayingState(false, 0.0f, false, false, false, AdPlayerDisplayMode.NOT_DISPLAYED)
}
