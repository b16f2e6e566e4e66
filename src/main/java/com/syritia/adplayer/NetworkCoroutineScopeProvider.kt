/*
 * Builds a new CoroutineScope on each call from the io context of the CoroutineContextProvider,
 * which is looked up while holding the shared container lock.
 */
package com.syritia.adplayer

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlin.concurrent.withLock

internal object NetworkCoroutineScopeProvider : () -> CoroutineScope {
  override operator fun invoke(): CoroutineScope {
    val provider = lock.lock.withLock { di.get(CoroutineContextProvider::class) }
    return CoroutineScope((provider as CoroutineContextProvider).io)
  }
}
