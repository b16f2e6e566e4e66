package com.syritia.adplayer.utils

import android.os.Build
import com.syritia.adplayermp.di.DiProvidableClass
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlin.concurrent.withLock

/**
 * Answers which Android API level the device runs, so callers can be tested on other levels.
 */
internal class ApiLevelChecker : DiProvidableClass {

    fun isNougatOrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    companion object {
        fun init() {
            lock.lock.withLock {
                di.registerSingleton(ApiLevelChecker::class, null) { ApiLevelChecker() }
            }
        }
    }
}
