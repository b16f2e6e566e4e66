/*
 * Declares the analytics entry points (init, asynchronous and synchronous event reporting, session
 * end), and the companion registers AnalyticsImpl, built from the given providers, as the
 * container's Analytics singleton.
 */
package com.syritia.adplayer.analytics

import android.content.Context
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlin.concurrent.withLock

internal interface Analytics : DiProvidable {
    public fun init(context: Context)
    public fun onAnalyticsEvent(analyticsEvent: AnalyticsEvent)
    public fun onAnalyticsEventSync(analyticsEvent: AnalyticsEvent)
    public suspend fun onSessionEnded()

    public companion object {
        public fun init(
            providers: List<AnalyticsProvider>
        ) {
            // Takes the same lock that the injection sites take.
            lock.lock.withLock {
                di.registerSingleton(Analytics::class, null) {
                    AnalyticsImpl(providers)
                }
            }
        }
    }
}
