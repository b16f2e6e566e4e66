/*
 * Registers SdkConfigProviderImpl as the SdkConfigProvider singleton through a factory lambda
 * while holding the shared DI lock.
 */
package com.syritia.adplayer.config

import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock

import kotlin.concurrent.withLock

fun initSdkConfigProvider() {
    lock.lock.withLock {
        di.registerSingleton(SdkConfigProvider::class, null) { SdkConfigProviderImpl() }
    }
}
