/*
 * Forwards throwables to crashesHandler through one static report call, logging when the safe call
 * yields null, such as with no handler set.
 */
package com.syritia.adplayer.analytics.crashreporitng

import com.syritia.adplayermp.platform.log

interface CrashesHandler {

    companion object {

        fun report(throwable: Throwable) = crashesHandler?.report(throwable)
            ?: let {
                log(
                    tag = CrashesHandler::class.simpleName.toString(),
                    message = "Reporting exception but no crash handler!"
                )
            }
    }
}
