/*
 * Supplies the standard coroutine dispatchers for default, IO and main work, and delegates
 * single-thread contexts to the package-level newSingleThreadCoroutineContext helper.
 */
package com.syritia.adplayer.utils

import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

internal class CoroutineContextProviderImpl : CoroutineContextProvider {
    override val default: CoroutineContext = Dispatchers.Default
    override val io: CoroutineContext = Dispatchers.IO
    override val main: CoroutineContext = Dispatchers.Main

    override fun newSingleThreadCoroutineContext(): CoroutineContext =
        com.syritia.adplayer.utils.newSingleThreadCoroutineContext()
}
