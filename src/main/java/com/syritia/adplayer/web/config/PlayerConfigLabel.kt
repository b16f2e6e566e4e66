/*
 * Ad label settings: the text that PlayerConfigLabelParser reads.
 */
package com.syritia.adplayer.web.config

data class PlayerConfigLabel (
    val text: String,
)
