/*
 * Logs through platformLog at four severities, and each call writes only when it passes always or
 * the module-level forceAll flag is set. Messages come from lambdas, so a suppressed call never
 * builds its string.
 */
package com.syritia.adplayermp.platform

/**
 * When true, every Logger call writes its message, not only those marked always.
 */
internal var forceAll: Boolean = false

/**
 * The tag goes unchanged to every platformLog call, and as a value class the logger wraps only
 * that string.
 */
@JvmInline
internal value class Logger internal constructor(private val tag: String) {

    /**
     * A throwable, when given, is forwarded to platformLog along with the message.
     */
    internal fun w(
        throwable: Throwable? = null,
        always: Boolean = false,
        block: () -> String
    ) {
        val severity = Severity.WARNING
        if (forceAll || always) {
            platformLog(tag, block(), severity, throwable)
        }
    }

    internal fun e(
        throwable: Throwable? = null,
        always: Boolean = false,
        block: () -> String
    ) {
        val severity = Severity.ERROR
        if (forceAll || always) {
            platformLog(tag, block(), severity, throwable)
        }
    }

    internal fun d(
        throwable: Throwable? = null,
        always: Boolean = false,
        block: () -> String
    ) {
        val severity = Severity.DEBUG
        if (forceAll || always) {
            platformLog(tag, block(), severity, throwable)
        }
    }

    internal fun i(
        throwable: Throwable? = null,
        always: Boolean = false,
        block: () -> String
    ) {
        val severity = Severity.INFO
        if (forceAll || always) {
            platformLog(tag, block(), severity, throwable)
        }
    }
}
