/*
 * Registers a RealtimeReporter singleton under the type's DI key, so analytics and crash reporters
 * are registered separately; the exhaustive when picks each type's data wrapper.
 */
@file:JvmName("RealtimeReporterKt")

package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock as diLock
import kotlin.concurrent.withLock

private fun getDataWrapper(type: RealtimeReporterType): RealtimeReporterDataWrapper = when(type) {
    RealtimeReporterType.ANALYTICS -> AnalyticsRealtimeReporterDataWrapper()
    RealtimeReporterType.CRASH -> CrashRealtimeReporterDataWrapper()
}

fun initRealtimeReporter(type: RealtimeReporterType)
{
    val diKey = type.diKey
    diLock.lock.withLock {
        di.registerSingleton(RealtimeReporter::class, diKey) {
            RealtimeAnalyticsReporterImpl(getDataWrapper(type))
        }
    }
}
