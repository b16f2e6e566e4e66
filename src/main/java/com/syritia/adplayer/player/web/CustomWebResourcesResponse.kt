/*
 * Fetches a WebView resource synchronously in the constructor, so construction blocks on the
 * network. A failed connection, or an error status that makes getInputStream throw, raises
 * IOException to the caller. getResponseHeaders adds the same CORS headers as AsyncWebViewResponse
 * on every call.
 */
package com.syritia.adplayer.player.web

import android.webkit.WebResourceResponse
import com.syritia.adplayermp.platform.log
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

internal class CustomWebResourcesResponse @Throws(IOException::class) constructor(
    private val url: String,
    private val method: String?,
    private val headers: Map<String, String>
) : WebResourceResponse(
    AsyncWebViewResponse.getMimeType(url),
    "UTF-8",
    null
){
    private val TAG = CustomWebResourcesResponse::class.simpleName.toString()

    init {
        val connection =
            URL(url).openConnection()
        val urlConnection = connection as HttpURLConnection
        // A null method leaves the connection's default method, GET.
        method?.let { urlConnection.requestMethod = it }
        headers.forEach { (key, value) -> urlConnection.setRequestProperty(key, value) }
        setData(BufferedInputStream(urlConnection.inputStream))
        // Repeated values are joined per header name; for example, two Set-Cookie values a and b
        // become "a, b". The null key that holds the status line is dropped.
        responseHeaders = urlConnection.headerFields
            .mapNotNull { (key, values) -> key?.let { it to values.joinToString(", ") } }
            .toMap()
    }

    override fun getResponseHeaders(): Map<String, String> {

        val map = mutableMapOf<String, String>()
        super.getResponseHeaders()?.let { map.putAll(it) }

        log(TAG, "getResponseHeaders($map) called")


        // A missing Origin, or one containing playervendor, gets the fixed origin. Any other
        // Origin gets no Allow-Origin header.
        val corsOrigin = headers["Origin"].let {
            if (it == null || it.contains("playervendor")) "https://playervendor.example" else null
        }
        map.put("Access-Control-Allow-Credentials", "true")
        corsOrigin?.let { map.put("Access-Control-Allow-Origin", it) }

        log(TAG, "getResponseHeaders: returning $map")
        return map
    }
}
