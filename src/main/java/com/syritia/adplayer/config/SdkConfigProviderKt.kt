/*
 * Top-level getter that returns the current snapshot of the global provider's configuration flow
 * on each access.
 */
@file:JvmName("SdkConfigProviderKt")

package com.syritia.adplayer.config

val sdkConfig: com.syritia.adplayermp.config.SdkConfig
    get() = globalSdkConfigProvider.config.value
