/*
 * Creates a fresh CoroutineContextProviderImpl on every invocation; nothing is cached or shared
 * here.
 */
package com.syritia.adplayer

import com.syritia.adplayer.utils.CoroutineContextProviderImpl
import com.syritia.adplayermp.utils.CoroutineContextProvider

object CoroutineContextProviderFactory : () -> CoroutineContextProvider {
  override fun invoke(): CoroutineContextProvider {
    return CoroutineContextProviderImpl()
  }
}
