/*
 * Builds a new ContextProviderImpl on each call, giving it the application context instead of the
 * Context passed to the factory.
 */
package com.syritia.adplayer

import android.content.Context
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayer.utils.ContextProviderImpl

internal class ContextProviderFactory(private val context: Context) : () -> ContextProvider {
  override fun invoke(): ContextProvider {
    return ContextProviderImpl(context.applicationContext)
  }
}
