package com.syritia.adplayer

import com.syritia.adplayer.web.Ref1

/**
 * Holds the parameters required to configure an [AdPlayer] instance.
 *
 * @property isDebug If `true`, enables debug mode for the player.
 * @property unMuteOnStart If `true`, the player will attempt to unmute on start.
 * @property publisher The publisher identifier.
 * @property avTag The tag.
 * @property environment The server environment. Can be null.
 * @property viewportMeta The viewport meta tag content. Can be null.
 * @property backgroundColor The background color of the ad player. Default is an empty string.
 * @property ref1 The Ref1 information. Can be null.
 * @property consent A string representing the consent status. Can be null.
 * @property userParams User-specific parameters.
 */
data class AdPlayerParameters(
    val isDebug: Boolean = false,
    val unMuteOnStart: Boolean = true,
    val publisher: String,
    val avTag: String,
    val environment: String? = null,
    val viewportMeta: String? = null,
    val backgroundColor: String = "",
    val ref1: Ref1? = null,
    val consent: String? = null,
    val userParams: UserParameters = UserParameters(),
)
