package com.syritia.adplayer.analytics.logger

/**
 * fetches the batch to send from the database.
 *
 * @param database database
 * @return the batch with all data
 */
internal suspend fun fetchFullBatch(database: LoggerAnalyticsStorage): FullBatch? {
    // A null result means storage had no batch to return, and callers must handle it.
    return database.getFullBatchForSending()
}
