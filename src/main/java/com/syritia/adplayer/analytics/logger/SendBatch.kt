package com.syritia.adplayer.analytics.logger

import android.content.Context
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.network.NetworkProvider

/**
 * sends a batch of events to the server.
 *
 * @param context application context
 * @param batch the batch to send
 * @param database database
 * @param sdkConfigProvider sdk config provider
 * @param networkProvider network provider
 * @param analyticsDataProvider analytics data provider
 */
internal suspend fun sendBatch(
    context: Context,
    batch: FullBatch,
    database: LoggerAnalyticsStorage,
    sdkConfigProvider: SdkConfigProvider,
    networkProvider: NetworkProvider,
    analyticsDataProvider: AnalyticsDataProvider
) {
    // Delegates unchanged to the worker companion's doSendBatch. The context given here is used as
    // the application context and is also passed on for crash storage and session end events.
    LoggerAnalyticsReportingWorker.doSendBatch(
        context = context,
        batch = batch,
        database = database,
        sdkConfigProvider = sdkConfigProvider,
        networkProvider = networkProvider,
        analyticsDataProvider = analyticsDataProvider
    )
}
