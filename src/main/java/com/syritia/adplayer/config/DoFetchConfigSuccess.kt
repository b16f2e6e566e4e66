/*
 * Success callback for the regular config fetch: it passes the JSON to onNewConfig before resuming
 * the waiting caller with true.
 */
package com.syritia.adplayer.config

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import org.json.JSONObject

internal class DoFetchConfigSuccess(
    private val impl: SdkConfigProviderImpl,
    private val continuation: Continuation<Boolean>,
) : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        impl.onNewConfig(it)
        continuation.resume(true)
    }
}
