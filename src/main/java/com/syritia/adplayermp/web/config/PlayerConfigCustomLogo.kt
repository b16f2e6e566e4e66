/*
 * Holds one nullable link with no default, so it must be passed explicitly.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigCustomLogo(
    val link: String?
)
