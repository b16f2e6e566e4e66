/*
 * Cancellation callback that closes an HTTP connection's input and output streams, ignoring their
 * failures, then disconnects it.
 */
package com.syritia.adplayermp.network

import java.net.HttpURLConnection

internal class MakeRequestCancelHandler(private val connection: HttpURLConnection): (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        runCatching { connection.inputStream.close() }
        runCatching { connection.outputStream.close() }
        connection.disconnect()
    }

}
