/*
 * Lists the playback states a presenter exposes, as singleton objects without data.
 */
package com.syritia.adplayer.player.native_

internal sealed class PlaybackState {
    /**
     * Prints the bare object name, such as Paused.
     */
    override fun toString(): String = this::class.simpleName.toString()

    object Stopped : PlaybackState()

    object Loading : PlaybackState()

    object Ready : PlaybackState()

    object Playing : PlaybackState()

    object Paused : PlaybackState()
}
