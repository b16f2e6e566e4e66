package com.syritia.adplayer.analytics.logger

/**
 * closes all batches that are being sent.
 *
 * @param database the analytics storage
 */
internal suspend fun closeAllSendingBatches(database: LoggerAnalyticsStorage) {
    // Delegates entirely to storage, which defines what closing a batch means.
    database.closeAllSendingBatches()
}
