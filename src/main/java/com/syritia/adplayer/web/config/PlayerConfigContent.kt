/*
 * Identifies the content by CMS id and type, both optional.
 */
package com.syritia.adplayer.web.config

data class PlayerConfigContent(
    val cmsId: String? = null,
    val cmsType : String? = null
)
