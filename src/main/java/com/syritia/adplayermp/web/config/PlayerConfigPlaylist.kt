/*
 * Playlist settings where url may be null and all three flags default to false.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigPlaylist(
    val url: String? = null,
    val showEntryTitles: Boolean = false,
    val infinite: Boolean = false,
    val locateBelow: Boolean = false,
)
