package com.syritia.adplayer.analytics

import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlin.concurrent.withLock

/**
 * Registers under the shared DI lock. The factory builds AnalyticsDataProviderImpl only when the
 * container invokes it.
 */
internal fun initAnalyticsDataProvider() {
    lock.lock.withLock {
        di.registerSingleton(AnalyticsDataProvider::class, null) {
            AnalyticsDataProviderImpl()
        }
    }
}
