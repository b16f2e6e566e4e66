@file:JvmName("SdkConfigProviderKt")

package com.syritia.adplayer.config

import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlin.concurrent.withLock

/**
 * The SDK config provider registered in DI by initSdkConfigProvider.
 */
internal val globalSdkConfigProvider: SdkConfigProvider
    get() = lock.lock.withLock { di.get(SdkConfigProvider::class) }

/**
 * Re-read on every access, so callers see the provider's latest config, not a snapshot.
 */
val sdkConfig: com.syritia.adplayermp.config.SdkConfig
    get() = globalSdkConfigProvider.config.value

internal fun getSdkConfig(): com.syritia.adplayermp.config.SdkConfig = sdkConfig
