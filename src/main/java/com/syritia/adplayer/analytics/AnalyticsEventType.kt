package com.syritia.adplayer.analytics

/**
 * Kind of an analytics event. The ordinal is what is stored and sent ("eventType") and what the
 * config lists (analyticsReportEvents, crashReportEvents) and analyticsMinLogLevel hold, so the
 * constants go from the least to the most severe and must keep their order.
 */
internal enum class AnalyticsEventType {
    DEBUG,
    API,
    SESSION_START,
    SESSION_END,
    MISUSE,
    ERROR,
    EXCEPTION,
}
