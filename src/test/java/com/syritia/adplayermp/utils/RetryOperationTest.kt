/*
 * Tests of retryOperation. An operation that reports failure on each try runs until its retries
 * are used up. A throwing operation is retried only when retryOnException is set. A
 * baseIntervalMilli of 1 keeps the waits between tries short.
 */
package com.syritia.adplayermp.utils

import com.syritia.adplayermp.di.DependencyInjection
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class RetryOperationTest {

    @Before
    fun setUp() {
        // RetryOperation resolves its NetworkManager lazily through di, which must exist.
        DependencyInjection.init()
    }

    @Test
    fun failedTriesAreRetriedUntilTheRetriesRunOut() {
        var tries = 0
        var gaveUp = false
        runBlocking {
            retryOperation(retries = 3, baseIntervalMilli = 1, retryStrategy = RetryStrategy.CONSTANT) {
                tries++
                if (!operationFailed(this@runBlocking)) gaveUp = true
            }
        }
        assertEquals(3, tries)
        assertTrue(gaveUp)
    }

    @Test
    fun aThrowingOperationIsRetriedAndItsErrorRethrownOnGivingUp() {
        var tries = 0
        var caught: Throwable? = null
        try {
            runBlocking {
                retryOperation(retries = 2, baseIntervalMilli = 1, retryOnException = true) {
                    tries++
                    throw IllegalStateException("try $tryNumber")
                }
            }
        } catch (e: IllegalStateException) {
            caught = e
        }
        // Both tries run, and the error that escapes is the one carrying "try 1".
        assertEquals(2, tries)
        assertEquals("try 1", caught?.message)
    }

    @Test
    fun withoutRetryOnExceptionAThrowingOperationIsNotRetried() {
        var tries = 0
        val result = runCatching {
            runBlocking {
                // retryOnException is left at its default, so the first throw escapes and no retry
                // happens.
                retryOperation(retries = 5, baseIntervalMilli = 1) {
                    tries++
                    throw IllegalStateException("boom")
                }
            }
        }
        assertFalse(result.isSuccess)
        assertEquals(1, tries)
    }
}
