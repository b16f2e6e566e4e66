/*
 * Holds one required text value, and being a data class it compares equal by that text.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigLabel(
    val text: String
)
