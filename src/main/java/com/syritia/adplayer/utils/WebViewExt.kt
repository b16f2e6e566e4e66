/*
 * Turns WebView.evaluateJavascript callbacks into suspend calls, and the nullable-receiver
 * overload maps the result through a block, handing it null when there is no WebView.
 */
package com.syritia.adplayer.utils

import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

public suspend fun WebView.evaluateJavascriptAsync(script: String): String {
    // WebView must be accessed from the main thread
    return withContext(Dispatchers.Main.immediate) {
        suspendCancellableCoroutine { continuation ->
            evaluateJavascript(script) { result ->
                continuation.resume(result ?: "")
            }
        }
    }
}

public suspend fun <T> WebView?.evaluateJavascriptAsync(script: String, block: (String?) -> T): T {
    if (this == null) return block(null)
    return evaluateJavascriptAsync(script).let { block(it) }
}
