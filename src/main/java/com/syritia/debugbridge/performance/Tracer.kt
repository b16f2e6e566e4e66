/*
 * Something that can be started and is identified by its id.
 */
package com.syritia.debugbridge.performance

interface Tracer {
    val id: String

    fun start()
}
