package com.syritia.adplayermp.utils

import com.syritia.adplayermp.di.DiProvidable
import kotlin.coroutines.CoroutineContext

/**
 * The coroutine contexts the SDK runs its work in, so that tests can replace them.
 */
interface CoroutineContextProvider : DiProvidable {
    val default: CoroutineContext
    val io: CoroutineContext
    val main: CoroutineContext

    /**
     * A new context backed by its own single thread: coroutines in it run one at a time.
     */
    fun newSingleThreadCoroutineContext(): CoroutineContext
}
