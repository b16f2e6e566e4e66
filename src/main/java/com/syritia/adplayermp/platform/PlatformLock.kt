/*
 * Runs blocks under one ReentrantLock and returns their result; the lock is public because the
 * inline withLock is copied into its callers.
 */
package com.syritia.adplayermp.platform

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class PlatformLock constructor() {
    @JvmField
    val lock = ReentrantLock()

    inline fun <T> withLock(action: () -> T): T = lock.withLock(action)
}
