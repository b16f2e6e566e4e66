/*
 * Sends analytics calls to every provider passed in, so callers deal with one Analytics object.
 * Both event paths deliver under eventsLock, so one delivery never interleaves with another:
 * onAnalyticsEvent runs on a coroutine in the IO scope, and onAnalyticsEventSync runs on the
 * caller's thread. init and onSessionEnded run on the caller without the lock.
 */
package com.syritia.adplayer.analytics

import android.content.Context
import com.syritia.adplayer.utils.copyOf
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.locks.ReentrantLock

internal class AnalyticsImpl(private val providers: List<AnalyticsProvider>) : Analytics {

    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }
    private val coroutineScope: CoroutineScope = CoroutineScope(coroutineContextProvider.io)
    private val eventsLock = ReentrantLock()

    override fun init(context: Context) {
        providers.copyOf().forEach {
            it.init(context.applicationContext)
        }
    }

    override fun onAnalyticsEvent(event: AnalyticsEvent) {
        // Each call launches its own coroutine, so two events sent one after another may reach
        // providers in either order.
        coroutineScope.launch {
            eventsLock.withLock {
                providers.copyOf().forEach { it.onAnalyticsEvent(event) }
            }
        }
    }

    override fun onAnalyticsEventSync(event: AnalyticsEvent) {
        eventsLock.withLock {
            providers.copyOf().forEach { it.onAnalyticsEvent(event) }
        }
    }

    override suspend fun onSessionEnded() {
        providers.copyOf().forEach {
            it.onSessionEnded()
        }
    }
}
