/*
 * Resolves the CoroutineContextProvider from the dependency container and wraps its default
 * context in a new CoroutineScope on every call.
 */
package com.syritia.adplayer

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlin.concurrent.withLock

/** Creates a coroutine scope backed by the default dispatcher from [CoroutineContextProvider]. */
internal object CoroutineScopeProvider : () -> CoroutineScope {
  override operator fun invoke(): CoroutineScope {
    // Unlike AnalyticsProvider, a failure from di.get or the cast below is not caught here, so it
    // reaches the caller.
    val provider = lock.lock.withLock { di.get(CoroutineContextProvider::class) }
    return CoroutineScope((provider as CoroutineContextProvider).default)
  }
}
