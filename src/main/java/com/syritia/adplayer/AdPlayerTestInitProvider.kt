/*
 * Wraps a CoroutineContextProvider given at construction and returns that same instance on every
 * invocation.
 */
package com.syritia.adplayer

import com.syritia.adplayermp.utils.CoroutineContextProvider

internal class AdPlayerTestInitProvider(private val coroutineContextProvider: CoroutineContextProvider) :
    () -> CoroutineContextProvider {
    override fun invoke(): CoroutineContextProvider {
        return coroutineContextProvider
    }
}
