package com.syritia.adplayer.utils

import android.content.Context
import com.syritia.adplayermp.di.DiProvidable

/**
 * Hands the SDK's services the application context.
 */
interface ContextProvider : DiProvidable {
    val context: Context
}

internal class ContextProviderImpl(override val context: Context) : ContextProvider
