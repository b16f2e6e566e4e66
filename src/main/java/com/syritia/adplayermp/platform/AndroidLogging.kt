/*
 * Forwards SDK log messages to Logcat, choosing Log.w or Log.e by severity and passing the
 * throwable only when one is given; every other severity produces no output.
 */
package com.syritia.adplayermp.platform

import android.util.Log

internal fun platformLog(tag: String, message: String, severity: Severity, e: Throwable?) {
    when(severity) {
        Severity.WARNING -> {
            if (e != null) {
                Log.w(tag, message, e)
            } else {
                Log.w(tag, message)
            }
        }
        Severity.ERROR -> {
            if (e != null) {
                Log.e(tag, message, e)
            } else {
                Log.e(tag, message)
            }
        }
        else -> {}
    }
}
