package com.syritia.adplayer.config

import com.syritia.adplayermp.config.SdkConfig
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
 * The provider's current config, read anew on each call.
 */
internal fun getSdkConfig(): SdkConfig = sdkConfig
