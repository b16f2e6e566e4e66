/*
 * Checks a tag event against its predecessor, returning a report or null.
 */
package com.syritia.debugbridge.performance

interface SequenceRule {
    val name: String
    fun assert(event: TracedEvent, previousEvent: TracedEvent): String?
}
