package com.syritia.adplayer.analytics.logger

/**
 * count batches to send.
 *
 * @param database analytics storage
 * @return the number of batches to send
 */
internal suspend fun countBatchToSend(database: LoggerAnalyticsStorage): Int {
    // Delegates to the storage count, the same query countNewBatchToSend uses.
    return database.countBatchToSend()
}
