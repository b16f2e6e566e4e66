package com.syritia.crashreporting

/**
 * [AnrException] represents an exceptional case when Application Not Responding event was detected
 */
class AnrException(thread: Thread, source: String) : Exception("Application Not Responding ($source)") {
    /**
     * If reading the thread's stack throws, a single element naming that failure replaces it, so a
     * trace is always set.
     */
    init {
        try {
            stackTrace = thread.stackTrace
        } catch (throwable: Throwable) {
            stackTrace = arrayOf(
                StackTraceElement(
                    throwable.message,
                    throwable::class.simpleName,
                    "",
                    0
                )
            )
        }
    }
}
