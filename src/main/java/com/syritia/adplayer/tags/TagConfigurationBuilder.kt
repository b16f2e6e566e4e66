/*
 * DSL builder for a tag's label, background colour, events listener, macros and optional playlist
 * settings.
 */
package com.syritia.adplayer.tags

import androidx.annotation.ColorInt
import com.syritia.adplayer.AdPlayerMacro

@AdPlayerDsl
class TagConfigurationBuilder(
    var label: String? = null,

    @ColorInt
    var backgroundColor: Int? = null,

    var eventsListener: AdPlayerTagEventsListener? = null,

    var macros: List<AdPlayerMacro> = mutableListOf(),

    internal var playlistConfiguration: AdPlayerPlaylistConfiguration? = null,
) {
    fun eventsListener(listener: (AdPlayerEvent) -> Unit) {
        // Wraps the lambda in a listener object and replaces any listener set before.
        this.eventsListener = object : AdPlayerTagEventsListener {
            override fun onAdPlayerEvent(event: AdPlayerEvent) {
                listener(event)
            }
        }
    }

    fun playlist(configure: (AdPlayerPlaylistConfiguration.() -> Unit)? = null) {
        // The playlist takes backgroundColor as it is at this call, so the colour must be set
        // first; changing it later does not reach the playlist.
        val playlist = AdPlayerPlaylistConfiguration(backgroundColor)
        configure?.invoke(playlist)
        this.playlistConfiguration = playlist
    }
}
