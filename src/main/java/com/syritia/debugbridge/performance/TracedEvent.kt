package com.syritia.debugbridge.performance

/**
 * An event seen by a tracer: its name and the elapsed-realtime millisecond at which it happened.
 */
abstract class TracedEvent(
    val name: String,
    val time: Long
)
