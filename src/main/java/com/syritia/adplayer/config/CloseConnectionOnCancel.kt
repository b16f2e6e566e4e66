package com.syritia.adplayer.config

import java.net.HttpURLConnection

internal class CloseConnectionOnCancel(
    private val connection: HttpURLConnection
) : (Throwable?) -> Unit {
    /**
     * Closes both streams and disconnects when the awaiting coroutine is cancelled.
     */
    override fun invoke(cause: Throwable?) {
        connection.inputStream.close()
        connection.outputStream.close()
        connection.disconnect()
    }
}
