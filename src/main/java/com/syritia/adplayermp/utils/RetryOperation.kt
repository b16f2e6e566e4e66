package com.syritia.adplayermp.utils

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.network.NetworkManager
import com.syritia.adplayermp.platform.log
import kotlin.concurrent.withLock
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Runs operation, then reruns it only when operation reports failure through operationFailed. The
 * first run counts as a try, so with retries=3 operation runs at most three times.
 */
internal class RetryOperation(
    private val retries: Int,
    private val baseIntervalMilli: Long,
    private val retryStrategy: RetryStrategy,
    private val requireNetwork: Boolean = false,
    private val retryOnException: Boolean = false,
    private val operation: suspend RetryOperation.() -> Unit
) {
    var tryNumber: Int = 0
        private set

    private val networkManager: NetworkManager by lock.lock.withLock { di inject NetworkManager::class }

    private val TAG = "RetryOperation${this.hashCode()}"

    init {
        log(TAG, "RetryOperation(retries=$retries, baseIntervalMilli=$baseIntervalMilli, retryStrategy=$retryStrategy, requireNetwork=$requireNetwork)")
    }

    /**
     * Returns true if a retry was scheduled in parentScope, false once tryNumber reaches retries.
     * The retry runs in a new coroutine, so this returns before it starts.
     */
    fun operationFailed(parentScope: CoroutineScope): Boolean {
        log(TAG, "operationFailed($tryNumber) called")

        tryNumber++
        if(tryNumber < retries) {
            // tryNumber is already incremented, so the first retry is calculated with attempt 1.
            val delay = retryStrategy.calculateDelay(tryNumber, baseIntervalMilli)

            log(TAG, "retryOperation: try $tryNumber, delay $delay milli")
            parentScope.launch {
                startImpl(delay)
            }
            return true
        }
        return false
    }

    internal suspend fun startImpl(delayMilli: Long) {
        delay(delayMilli)

        log(TAG, "startImpl: try $tryNumber, waited $delayMilli milli")
        if(requireNetwork) {
            var collected = false
            val hasConnection: StateFlow<Boolean> = networkManager.isConnected
            // Collecting a StateFlow never completes, so with requireNetwork this suspends until
            // cancelled, even after operation ran. The next emission is handled only after
            // operation returns.
            hasConnection.collect {
                //in case the coroutine has been canceled (== consumed the intention) from outside
                coroutineContext.ensureActive()

                if(!collected) {
                    if(it) {
                        //switch as quickly as possible to prevent another execution as this flow can emit true several times
                        collected = true
                        log(TAG, "startImpl: Has connection - trying...")
                        runOperation()
                    }
                }
            }
        } else {
            log(TAG, "startImpl: Can run. trying...")
            runOperation()
        }
    }

    /**
     * With retryOnException, an exception thrown by operation counts as a failed try: a retry is
     * scheduled in the calling coroutine, and the exception is rethrown only once no try is left.
     */
    private suspend fun runOperation() {
        try {
            operation()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            log(TAG, "runOperation: try $tryNumber threw $e")
            if (!retryOnException || !operationFailed(CoroutineScope(coroutineContext))) throw e
        }
    }
}
