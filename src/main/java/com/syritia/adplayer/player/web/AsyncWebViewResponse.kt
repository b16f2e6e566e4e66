/*
 * Serves a WebView resource request by returning a response object at once and filling it in from
 * HttpURLConnection when run() executes. The constructor only records the request and installs
 * BlockedStream as the body. run() publishes the status, reason and headers, with CORS headers
 * added, and releases a header latch; it then opens the body and releases a data latch. The three
 * getters wait on the first latch and BlockedStream waits on the second, so each stalls until
 * run() supplies its part. If the request fails, they fall back to status 500 and an end-of-stream
 * body.
 */
package com.syritia.adplayer.player.web

import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

internal class AsyncWebViewResponse(url: String, method: String?, headers: Map<String, String>) :
    WebResourceResponse(getMimeType(url), "UTF-8", null), Runnable {
    companion object {
        private val TAG: String = AsyncWebViewResponse::class.simpleName.toString()
        private const val TIMEOUT_SECONDS = 10L
        /**
         * The type comes only from the URL's extension. For example, a URL ending in clip.mp4
         * gives extension mp4 and type video/mp4, and a missing or unknown extension leaves the
         * type null. CustomWebResourcesResponse also uses this.
         */
        internal fun getMimeType(url: String): String? {
            var type: String? = null
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            }
            log(TAG, "getMimeType() called with: url = $url. returning $type")
            return type
        }
    }

    private var mDebug: Boolean = false
    private val tag = AsyncWebViewResponse::class.simpleName.toString()
    private val mUrl: String
    private val mMethod: String
    private val mHeaders: Map<String, String>
    private val mCORSOrigin: String?
    private val mHeaderLock = CountDownLatch(1)
    /**
     * run() sets these before it releases the header latch, so a getter that got past the latch
     * sees them. They stay null if the wait timed out or the request failed.
     */
    private val mHeadersRef = AtomicReference<Map<String, String>?>()
    private val mCodeRef = AtomicReference<Int?>()
    private val mMessageRef = AtomicReference<String?>()
    private val mDataLock = CountDownLatch(1)
    private val mInputStreamRef = AtomicReference<InputStream?>()

    /**
     * Waits up to 100 seconds. An interrupt or timeout is only logged, and then the stored phrase
     * is returned, or a generic server-error phrase if none was stored.
     */
    override fun getReasonPhrase(): String {
        try {
            mHeaderLock.await(100L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            log(tag, "getReasonPhrase: " + e.message)
            e.printStackTrace()
        }
        return mMessageRef.get() ?: "Internal server error"
    }

    /**
     * Once run() has published, the map always holds Access-Control-Allow-Credentials. It is empty
     * if the wait ended first.
     */
    override fun getResponseHeaders(): Map<String, String> {
        var map: Map<String, String>?
        try {
            mHeaderLock.await(100L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            log(tag, "getResponseHeaders: " + e.message)
            e.printStackTrace()
        }
        map = mHeadersRef.get()
        if (mDebug) {
            log(
                tag,
                java.lang.String.format("Response headers for: %s, with map: \n%s", mUrl, map)
            )
        }
        return map
            ?: HashMap()
    }

    override fun getStatusCode(): Int {
        try {
            mHeaderLock.await(100L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            log(tag, "getStatusCode: " + e.message)
            e.printStackTrace()
        }
        return mCodeRef.get() ?: HttpURLConnection.HTTP_INTERNAL_ERROR
    }


    /**
     * Must run on a thread other than the one calling the getters, because only this method
     * releases the latches they wait on. Each IOException is logged and swallowed so that the
     * latches still get released.
     */
    override fun run() {
        var httpURLConnection: HttpURLConnection? = null
        if (mDebug) {
            log(tag, String.format( "Processing: %s %s, with headers: \n%s", mMethod, mUrl, mHeaders))
        }
        try {
            // A malformed URL or a failed open leaves httpURLConnection null. The CORS headers are
            // still published, and the body reads as empty.
            val urlConnection = URL(mUrl).openConnection() as HttpURLConnection
            try {
                urlConnection.setRequestMethod(mMethod)
                for ((key, value) in mHeaders) {
                    urlConnection.setRequestProperty(key, value)
                }
                httpURLConnection = urlConnection
            } catch (e: IOException) {
                log(tag, "run: " + e.message)
                e.printStackTrace()
                httpURLConnection = urlConnection
            }
        } catch (e: IOException) {
            log(tag, "run: " + e.message)
            e.printStackTrace()
        }
        val responseHeaders = HashMap<String, String>()
        if (httpURLConnection != null) {
            try {
                // Reading headerFields sends the request. getHeaderField keeps only the last value
                // of a repeated header.
                for (headerName in httpURLConnection.headerFields.keys) {
                    // the status line is reported under a null key
                    if (headerName == null) continue
                    responseHeaders[headerName] = httpURLConnection.getHeaderField(headerName)
                }
                mCodeRef.set(httpURLConnection.responseCode)
                mMessageRef.set(httpURLConnection.responseMessage)
            } catch (e: IOException) {
                log(tag, "run: " + e.message)
                e.printStackTrace()
            }
        }
        // Set after the server headers are copied, so these values replace any server headers with
        // the same names.
        responseHeaders["Access-Control-Allow-Credentials"] = "true"
        if (mCORSOrigin != null) {
            responseHeaders["Access-Control-Allow-Origin"] = mCORSOrigin
        }
        mHeadersRef.set(responseHeaders)
        // Released before getInputStream is called, so the status and headers are served even when
        // opening the body blocks or throws.
        mHeaderLock.countDown()
        try {
            // getInputStream throws for error statuses such as 404, which leaves the stream null.
            // The WebView then gets the real status code with an empty body.
            mInputStreamRef.set(
                if (httpURLConnection != null) BufferedInputStream(
                    httpURLConnection.inputStream
                ) else null
            )
            mDataLock.countDown()
        } catch (e: IOException) {
            log(tag, "run: " + e.message)
            e.printStackTrace()
            mDataLock.countDown()
        }
    }

    fun setDebug(mDebug: Boolean) {
        this.mDebug = mDebug
    }

    /**
     * Handed to the WebView before any connection exists. Only the single-byte read() is
     * overridden, so InputStream's bulk read and skip call it once per byte. Each call waits on
     * the data latch, which returns at once after it has been released.
     */
    inner class BlockedStream : InputStream() {
        override fun close() {
            log(this@AsyncWebViewResponse.tag, "close() called")
            try {
                this@AsyncWebViewResponse.mDataLock.await(10L, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                log(this@AsyncWebViewResponse.tag, "close: " + e.message)
                e.printStackTrace()
            }
            val `is` = this@AsyncWebViewResponse.mInputStreamRef.get()
            if (`is` != null) {
                `is`.close()
            } else {
                super.close()
            }
        }

        override fun skip(n: Long): Long {
            log(this@AsyncWebViewResponse.tag, "skip() called with: n = $n")
            return super.skip(n)
        }

        override fun read(): Int {
            log(this@AsyncWebViewResponse.tag, "read() called")
            // On a timeout or interrupt, the code falls through and reads from whatever stream is
            // stored, or reports end of stream.
            try {
                this@AsyncWebViewResponse.mDataLock.await(10L, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                log(this@AsyncWebViewResponse.tag, "read: " + e.message)
                e.printStackTrace()
            }
            val inputStream = this@AsyncWebViewResponse.mInputStreamRef.get()
            if (inputStream != null) {
                return inputStream.read()
            }
            if (this@AsyncWebViewResponse.mDebug) {
                loge(
                    this@AsyncWebViewResponse.tag, java.lang.String.format(
                        "End of stream for: %s",
                        this@AsyncWebViewResponse.mUrl
                    )
                )
            }
            return -1
        }

    }

    /**
     * Runs after the property initializers, so the latches exist before BlockedStream is built. A
     * null method becomes GET. The fixed CORS origin is used when Origin is missing or contains
     * playervendor; any other Origin gets no Allow-Origin header.
     */
    init {
        mUrl = url
        mMethod = if (method != null) method else "GET"
        mHeaders = headers
        mCORSOrigin =
            if (headers["Origin"] == null || headers["Origin"]!!.contains("playervendor")) "https://playervendor.example" else null
        setData(BlockedStream())
    }
}
