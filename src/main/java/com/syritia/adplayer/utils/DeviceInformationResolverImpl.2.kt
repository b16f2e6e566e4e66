package com.syritia.adplayer.utils

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.utils.DeviceInformationResolver
import kotlin.concurrent.withLock

fun initDeviceInformationResolver() {
    // Registration runs under the shared DI lock so it cannot interleave with other registrations
    // or injections.
    lock.lock.withLock {
        di.registerSingleton(DeviceInformationResolver::class, null) { DeviceInformationResolverImpl() }
    }
}
