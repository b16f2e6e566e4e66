/*
 * Single shared detector, whose creation starts watching the config flag.
 */
package com.syritia.adplayer.analytics.crashreporitng

internal val globalAnrDetector : AnrDetectorImpl = AnrDetectorImpl()
