/*
 * Passes player HTML through unchanged, as the no-op transformer.
 */
package com.syritia.adplayer.web.config

internal class EmptyHtmlTransformer() : HtmlTransformer {
    override fun transformHtml(html: String): String = html
}
