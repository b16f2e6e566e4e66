package com.syritia.adplayermp.platform

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * ReentrantLock lets the same thread nest withLock calls without deadlocking.
 */
actual class PlatformLock actual constructor() {
    @JvmField
    val lock = ReentrantLock()

    actual inline fun <T> withLock(action: () -> T): T = lock.withLock(action)
}
