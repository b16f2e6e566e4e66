package com.syritia.adplayer.analytics.logger

/**
 * diKey names the reporter in DI; storageKey is where a failed WorkManager run of this kind is
 * remembered until the reporter has sent the data.
 */
enum class RealtimeReporterType(val diKey: String, val storageKey: String) {
    CRASH("realtime_reporter_crash", "realtime_reporter_crash_work_failed"),
    ANALYTICS("realtime_reporter_analytics", "realtime_reporter_analytics_work_failed"),
}
