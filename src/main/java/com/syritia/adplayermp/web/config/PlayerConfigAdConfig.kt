/*
 * Ad settings: a required logo flag and an optional custom logo.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigAdConfig(
    val logo: Boolean,
    val customLogo: PlayerConfigCustomLogo?
)
