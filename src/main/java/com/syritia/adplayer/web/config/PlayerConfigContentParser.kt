/*
 * Reads the content identifiers from JSON and returns null unless a cmsId key is present.
 */
package com.syritia.adplayer.web.config

import org.json.JSONObject

object PlayerConfigContentParser {

    private const val CMS_ID_KEY = "cmsId"
    private const val CMS_TYPE_KEY = "cmsType"

    fun process(json: JSONObject?): PlayerConfigContent? {
        var result: PlayerConfigContent? = null
        if (json != null) {
            try {
                // Without cmsId, even a non-null object yields null. With it, a missing cmsType
                // becomes the empty string that optString returns.
                if (json.has(CMS_ID_KEY)) {
                    result = PlayerConfigContent(
                        cmsId = json.getString("cmsId"),
                        cmsType = json.optString(CMS_TYPE_KEY)
                    )
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        return result
    }
}
