package com.syritia.adplayer.config

import java.net.HttpURLConnection

/**
 * The throwable is ignored; both streams are closed before disconnecting.
 */
internal class ConnectionCloser(private val connection: HttpURLConnection) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        connection.inputStream.close()
        connection.outputStream.close()
        connection.disconnect()
    }
}
