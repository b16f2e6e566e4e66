/*
 * Playlist plugin settings with a default for each field; url is the only nullable one.
 */
package com.syritia.adplayer.web.config

data class PlayerConfigPlaylist(
    // settings
    val url: String? = null,
    val showEntryTitles: Boolean = false,
    val infinite: Boolean = false,
    val locateBelow: Boolean = false
)
