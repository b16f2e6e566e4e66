/*
 * Pairs an ExceptionInfo with two counters, count and unsentCount.
 */
package com.syritia.adplayer.analytics.crashreporitng

data class ExceptionInfoAccumulated(
    val exceptionInfo: ExceptionInfo,
    val count: Int,
    val unsentCount: Int
)
