@file:JvmName("RetryOperationKt")

package com.syritia.adplayermp.utils

/**
 * Suspends until the first try finishes; retries happen only if operation calls operationFailed
 * or, with retryOnException, throws.
 * With requireNetwork it does not return unless cancelled.
 */
internal suspend fun retryOperation(
    retries: Int = 100,
    delayMilli: Long = 0L,
    baseIntervalMilli: Long = 1_000,
    retryStrategy: RetryStrategy = RetryStrategy.LINEAR,
    requireNetwork: Boolean = false,
    retryOnException: Boolean = false,
    operation: suspend RetryOperation.() -> Unit
) {
    val retryOperation = RetryOperation(retries, baseIntervalMilli, retryStrategy, requireNetwork, retryOnException, operation)
    retryOperation.startImpl(delayMilli)
}
