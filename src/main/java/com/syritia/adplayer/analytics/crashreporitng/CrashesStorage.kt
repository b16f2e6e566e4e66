/*
 * Persists crash records and tracks their send state, by exception id, session and SDK version
 * code, behind suspend calls.
 */
package com.syritia.adplayer.analytics.crashreporitng

import com.syritia.adplayermp.utils.SessionId

internal interface CrashesStorage {
    suspend fun saveException(exceptionInfo: ExceptionInfo)

    /**
     * CrashesHandlerImpl calls this at startup with its own version code.
     */
    suspend fun clearAllSentExceptionsPriorTo(sdkVersionCode: Int)

    suspend fun getUnsentExceptionsCount(): Int

    suspend fun getOldestUnsentException(): ExceptionInfo?

    suspend fun getUnsentExceptions(): List<ExceptionInfoAccumulated>

    suspend fun wasExceptionInSession(sessionId: SessionId): Boolean

    suspend fun getExceptionsCount(sdkVersionCode: Int): Int

    @Throws(InterruptedException::class)
    suspend fun onExceptionSent(exceptionId: String)

    @Throws(InterruptedException::class)
    suspend fun onExceptionFailedToSend(exceptionId: String)
}
