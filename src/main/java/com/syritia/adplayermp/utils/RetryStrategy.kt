/*
 * Maps a retry attempt number and a base interval to a delay in milliseconds, with one rule for
 * each constant.
 */
package com.syritia.adplayermp.utils

import kotlin.math.pow

internal enum class RetryStrategy {

    CONSTANT {
        override fun calculateDelay(attempt: Int, baseIntervalMilli: Long): Long = baseIntervalMilli
    },
    LINEAR {
        override fun calculateDelay(attempt: Int, baseIntervalMilli: Long): Long = baseIntervalMilli * attempt
    },
    EXPONENTIAL {
        // Attempt 3 with base 1000 gives 1000 * 8 = 8000.
        override fun calculateDelay(attempt: Int, baseIntervalMilli: Long): Long = baseIntervalMilli * 2.0.pow(attempt).toLong()
    },
    ;

    internal abstract fun calculateDelay(attempt: Int, baseIntervalMilli: Long): Long
}
