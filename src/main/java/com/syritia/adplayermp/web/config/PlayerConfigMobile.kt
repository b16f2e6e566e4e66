/*
 * Single setting whose showFullScreen flag stays true unless a caller passes false.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigMobile(
    val showFullScreen: Boolean = true
)
