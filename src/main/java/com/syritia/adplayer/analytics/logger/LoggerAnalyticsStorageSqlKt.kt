/*
 * Runs a block while holding a lock, waiting at most three seconds to get it. It returns null on
 * timeout and unlocks in finally, even if the block throws.
 */
@file:JvmName("LoggerAnalyticsStorageSqlKt")

package com.syritia.adplayer.analytics.logger

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock

private inline fun <T> withLockTimeout(lock: Lock, block: () -> T): T?
{
    return if (lock.tryLock(3, TimeUnit.SECONDS)) {
        try {
            block()
        } finally {
            lock.unlock()
        }
    } else {
        null
    }
}
