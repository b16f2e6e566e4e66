/*
 * Content source identifiers; both default to null, so an argument-free instance is allowed.
 */
package com.syritia.adplayermp.web.config

data class PlayerConfigContent(
    val cmsId: String? = null,
    val cmsType: String? = null
)
