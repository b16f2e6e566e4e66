/*
 * Declares storage for logger analytics events and the batches they are grouped into. Callers
 * insert and remove events, count, fetch and close batches, and mark a batch sent or failed by its
 * UTC time. The companion registers an SQL-backed implementation as a DI singleton, built from the
 * context, the storage factory and the stored config provider.
 */
package com.syritia.adplayer.analytics.logger

import android.content.Context
import com.syritia.adplayer.config.StoredSdkConfigProvider
import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock as diLock
import kotlin.concurrent.withLock

internal interface LoggerAnalyticsStorage: DiProvidable
{
    suspend fun insertEvent(event: EventData, queueIfNoBatch: Boolean = true)
    suspend fun countBatchToSend(): Int
    suspend fun getFullBatchForSending(): FullBatch?
    suspend fun batchSendingSuccess(batchTimeUtc: Long)
    suspend fun batchSendingFailed(batchTimeUtc: Long)
    suspend fun removeEvent(eventTime: Long)
    suspend fun closeAllSendingBatches()
    suspend fun createBatch(newBatch: BatchData)
    suspend fun getOldestBatch(): BatchData?
    @Throws(InterruptedException::class)
    suspend fun closeOpenBatches()

    companion object
    {
        fun init(
            context: Context,
            persistentStorageFactory: PersistentStorageFactory,
            configProvider: StoredSdkConfigProvider
        )
        {
            // Registration takes the shared DI lock, the same lock the reporters hold when they
            // inject, so registering and injecting do not interleave.
            diLock.lock.withLock {
                di.registerSingleton(LoggerAnalyticsStorage::class, null) {
                    LoggerAnalyticsStorageSql(context, persistentStorageFactory, configProvider)
                }
            }
        }
    }
}
