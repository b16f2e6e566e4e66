/*
 * Holds two mutable, process-wide JSON objects, both starting empty and replaceable by any caller.
 */
package com.syritia.adplayer.config

import org.json.JSONObject

object SdkConfigDefaults {

    var defaultValues: JSONObject = JSONObject()
    var configRequestBody: JSONObject = JSONObject()
}
