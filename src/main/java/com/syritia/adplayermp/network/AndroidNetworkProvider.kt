/*
 * Extension treating any 2xx HTTP status on a connection as success.
 */
package com.syritia.adplayermp.network

import java.net.HttpURLConnection

fun HttpURLConnection.isSuccess(): Boolean {
    return responseCode in 200 until 300
}
