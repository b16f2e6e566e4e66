/*
 * Runs a block under a lock after waiting at most 3 seconds for it, and returns null when the lock
 * is not acquired.
 */
@file:JvmName("CrashesStorageSqlKt")

package com.syritia.adplayer.analytics.crashreporitng

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock

/**
 * A null result can mean either a timeout or a block that returned null; when the lock is taken,
 * it is always released.
 */
private inline fun <T> Lock.withLockTimeout(block: () -> T?): T? {
    if (tryLock(3, TimeUnit.SECONDS)) {
        return try {
            block()
        } finally {
            unlock()
        }
    }

    return null
}
