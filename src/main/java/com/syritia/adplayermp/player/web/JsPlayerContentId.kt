/*
 * Keeps a content id apart from other strings by giving it its own type; a value class is usually
 * stored as the bare string.
 */
package com.syritia.adplayermp.player.web

@JvmInline
value class JsPlayerContentId(val value: String)
