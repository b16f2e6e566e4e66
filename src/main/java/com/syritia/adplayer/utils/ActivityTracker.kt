/*
 * Registers a singleton tracker in DI; its init subscribes it once to the lifecycle callbacks of
 * the host app's activities.
 */
package com.syritia.adplayer.utils

import android.app.Application
import android.content.Context
import com.syritia.adplayermp.di.DiProvidableClass
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlin.concurrent.withLock

/**
 * Follows the host app's activities: [init] registers it for their lifecycle callbacks.
 */
internal class ActivityTracker(private val context: Context) : ActivityLifecycleCallbacks(), DiProvidableClass {

    private var started = false

    fun init() {
        // The flag keeps repeated init calls from registering the same callbacks twice.
        if (started) return
        started = true
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    companion object {
        fun init(context: Context) {
            lock.lock.withLock {
                di.registerSingleton(ActivityTracker::class, null) { ActivityTracker(context) }
            }
        }
    }
}
