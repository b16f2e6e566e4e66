/*
 * Closes the connection's input and output streams, ignoring failures from either, then
 * disconnects; the throwable argument is unused.
 */
package com.syritia.adplayer.config

import java.net.HttpURLConnection

internal class ConnectionCloser(private val connection: HttpURLConnection) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        runCatching { connection.inputStream.close() }
        runCatching { connection.outputStream.close() }
        connection.disconnect()
    }
}
