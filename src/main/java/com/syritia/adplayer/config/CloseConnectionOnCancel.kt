/*
 * Closes the connection's input and output streams, ignoring failures, then disconnects when
 * called with a cancellation cause.
 */
package com.syritia.adplayer.config

import java.net.HttpURLConnection

internal class CloseConnectionOnCancel(
    private val connection: HttpURLConnection
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        runCatching { connection.inputStream.close() }
        runCatching { connection.outputStream.close() }
        connection.disconnect()
    }
}
