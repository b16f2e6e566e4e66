package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.di.DiProvidable

/**
 * Sends stored data right away, without waiting for WorkManager, when the config asks for it or
 * when the last WorkManager run failed. One is registered per RealtimeReporterType.
 */
internal interface RealtimeReporter : DiProvidable {
    fun start()
    fun onWorkReportingFailed()
}
