/*
 * When invoked, tells the worker's realtime reporter, if one is set, that work reporting failed;
 * the Unit argument is ignored.
 */
package com.syritia.adplayer.analytics.logger

internal class LoggerAnalyticsReportingWorkerReportingFailedCallback(
    private val worker: LoggerAnalyticsReportingWorker
): (Unit) -> Unit
{
    override fun invoke(result: Unit)
    {
        worker.realtimeAnalyticsReporter?.onWorkReportingFailed()
    }
}
