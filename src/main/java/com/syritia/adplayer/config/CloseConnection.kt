/*
 * Cancellation callback that closes the connection's input and output streams, ignoring any
 * failure, and then disconnects it.
 */
package com.syritia.adplayer.config

import java.net.HttpURLConnection

internal class CloseConnection(private val connection: HttpURLConnection) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        with(connection) {
            runCatching { inputStream.close() }
            runCatching { outputStream.close() }
            disconnect()
        }
    }
}
