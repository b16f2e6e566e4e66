/*
 * Holds a required logo url and an optional clickThrough that defaults to null.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigLogo(
    val url: String,
    val clickThrough: String? = null
)
