package com.syritia.adplayermp.network

import java.net.HttpURLConnection

internal class MakeRequestCancelHandler(private val connection: HttpURLConnection): (Throwable?) -> Unit {

    /**
     * Runs on cancellation: closes both streams, then drops the connection.
     */
    override fun invoke(cause: Throwable?) {
        connection.inputStream.close()
        connection.outputStream.close()
        connection.disconnect()
    }

}
