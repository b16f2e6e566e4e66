/*
 * Typed content descriptor; data-class equality and copy depend on id alone.
 */
package com.syritia.adplayermp.player.web

data class JsPlayerContent(
    val id: JsPlayerContentId,
)
