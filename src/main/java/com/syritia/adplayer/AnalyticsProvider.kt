package com.syritia.adplayer

import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlin.concurrent.withLock

/**
 * Provides the configured [Analytics] instance if one was supplied to [AdPlayer]; otherwise `null`.
 * Any failure while resolving it (including uninitialized dependency injection) yields `null`.
 */
internal object AnalyticsProvider : () -> Analytics? {
    override operator fun invoke(): Analytics? {
        // Lookup is serialized by the shared DI lock; any throwable, such as uninitialized DI,
        // becomes null instead of propagating.
        val providable = lock.lock.withLock {
            try {
                di.getOrNull(Analytics::class, null)
            } catch (e: Throwable) {
                null
            }
        }
        return providable as Analytics?
    }
}
