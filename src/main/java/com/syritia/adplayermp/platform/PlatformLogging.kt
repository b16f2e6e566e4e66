/*
 * logLong hands text to log, splitting it into numbered chunks of at most 1000 characters, while
 * developerMessage passes a message, severity and optional throwable to platformLog.
 */
package com.syritia.adplayermp.platform

private const val MAX_LOGCAT_MESSAGE_SIZE = 1000

fun logLong(tag: String, message: String) {
    // Text under 1000 characters goes out in a single call with the tag unchanged.
    if (message.length < MAX_LOGCAT_MESSAGE_SIZE) {
        log(tag, message)
        return
    }

    // A 2500-character message gives i = 0..2, with chunks 0–999, 1000–1999 and 2000–2499 tagged
    // tag(0), tag(1) and tag(2); coerceAtMost keeps the last end index inside the string.
    for (i in 0..(message.length / MAX_LOGCAT_MESSAGE_SIZE)) {
        log(
            "${tag}($i)",
            message.substring(
                i * MAX_LOGCAT_MESSAGE_SIZE,
                ((i + 1) * MAX_LOGCAT_MESSAGE_SIZE).coerceAtMost(message.length)
            )
        )
    }
}

// The following logging calls are no-ops.
fun logi(tag: String, message: String) {}
fun log(tag: String, message: String) {}
fun logd(tag: String, message: String) {}
fun logw(tag: String, message: String) {}
fun loge(tag: String, message: String) {}
fun loge(tag: String, message: String, e: Throwable) {}
fun logw(tag: String, message: String, e: Throwable) {}
fun logi(tag: String, message: String, e: Throwable) {}
fun log(tag: String, message: String, e: Throwable) {}
fun logd(tag: String, message: String, e: Throwable) {}

fun developerMessage(tag: String, message: String, severity: Severity) =
    developerMessage(tag, message, severity, null)

/**
 * Each Severity branch passes that same severity on, and e is null when the three-argument
 * overload was used.
 */
fun developerMessage(tag: String, message: String, severity: Severity, e: Throwable?) {
    when (severity) {
        Severity.DEBUG -> platformLog(tag, message, Severity.DEBUG, e)
        Severity.INFO -> platformLog(tag, message, Severity.INFO, e)
        Severity.WARNING -> platformLog(tag, message, Severity.WARNING, e)
        Severity.ERROR -> platformLog(tag, message, Severity.ERROR, e)
    }
}
