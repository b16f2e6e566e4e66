/*
 * Logs a failed send of one batch part when invoked with a NetworkError; nothing is counted or
 * removed, so the part's events stay stored.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.network.NetworkError
import com.syritia.adplayermp.platform.log
import kotlin.jvm.internal.Ref

internal class BatchPartFailed(
    private val chunkCounter: Ref.IntRef,
    private val chunked: List<List<EventData>>,
    private val batch: FullBatch
) : (NetworkError) -> Unit {
    /**
     * chunkCounter is read only when invoked, so the log shows whatever position the caller set
     * last.
     */
    override fun invoke(it: NetworkError) {
        log(
            LoggerAnalyticsReportingWorker.TAG,
            "doSendBatch(${chunkCounter.element}/${chunked.size}): failed to send batch part from ${LoggerAnalyticsReportingWorker.batchString(batch)}: $it"
        )
    }

}
