/*
 * Turns JSON text into an org.json JSONObject, which throws JSONException on malformed input.
 */
package com.syritia.adplayer.network

import org.json.JSONObject

class JsonObjectSerializer: Serializer<JSONObject> {
    override fun serialize(input: String): JSONObject {
        return JSONObject(input)
    }
}
