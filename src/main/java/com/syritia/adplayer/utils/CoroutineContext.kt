/*
 * Each call starts its own single-thread executor, so coroutines dispatched on the result run one
 * at a time.
 */
package com.syritia.adplayer.utils

import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.asCoroutineDispatcher

internal fun newSingleThreadCoroutineContext(): CoroutineContext {
    val executor = Executors.newSingleThreadExecutor()
    return executor.asCoroutineDispatcher()
}
