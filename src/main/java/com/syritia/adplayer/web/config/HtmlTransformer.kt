/*
 * Rewrites one player HTML string into another, as the dev and no-op transformers here do.
 */
package com.syritia.adplayer.web.config

internal interface HtmlTransformer {

    fun transformHtml(html: String): String
}
