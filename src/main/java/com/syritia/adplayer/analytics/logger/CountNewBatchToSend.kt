package com.syritia.adplayer.analytics.logger

/**
 * count batches to send.
 *
 * @param database analytics storage
 * @return the number of batches to send
 */
internal suspend fun countNewBatchToSend(database: LoggerAnalyticsStorage): Int {
    // Calls the same storage query as countBatchToSend, so both return the same number.
    return database.countBatchToSend()
}
