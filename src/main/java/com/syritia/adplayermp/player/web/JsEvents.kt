/*
 * Builds JsPlayerContent from a JSON string by reading only its "id" field.
 */
package com.syritia.adplayermp.player.web

import org.json.JSONObject

fun parseJsContentStr(str: String): JsPlayerContent {
    val json = JSONObject(str)
    // getString throws JSONException when "id" is absent.
    val contentId = JsPlayerContentId(json.getString("id"))
    return JsPlayerContent(id = contentId)
}
