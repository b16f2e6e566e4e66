/*
 * Integer codes for a batch's status: open, closed, or being sent.
 */
package com.syritia.adplayer.analytics.logger

internal object BatchStatus {
    const val OPEN = 0
    const val CLOSED = 1
    const val SENDING = 2
}
