/*
 * Network-error callback for the regular config fetch: it logs the error under the provider's tag
 * and resumes the suspended caller with false.
 */
package com.syritia.adplayer.config

import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.platform.log

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class DoFetchConfigFailure(private val continuation: Continuation<Boolean>) :
    (NetworkError) -> Unit {
    override fun invoke(it: NetworkError) {
        log(SdkConfigProviderImpl.TAG, "doFetchConfig: failed: $it")
        continuation.resume(false)
    }
}
