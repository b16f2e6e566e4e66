package com.syritia.adplayermp.utils

/**
 * Keeps the original message but sets no cause, so the original frames survive only in the merged
 * stack.
 */
class ExtendedException(
    private val original: Throwable,
    private val extraStackTrace: List<String>
) : Exception(original.message) {

    init {
        // Extra entries first, then a marker, then the original stack trace
        val pseudoStack = extraStackTrace.map { StackTraceElement("ExtendedException", it, "", -1) }
            .toTypedArray()
            .plus(
                StackTraceElement("ExtendedException", "Original.Stack.Trace", ":",-1)
            )
            .plus(original.stackTrace)
        stackTrace = pseudoStack
    }

}
