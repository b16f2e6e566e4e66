/*
 * Handles WebView navigation and, when a network filter is enabled, can fetch qualifying
 * subresource requests itself through HttpURLConnection. Link taps in the main frame are sent to
 * an external activity by either shouldOverrideUrlLoading overload. The WebView override of
 * shouldInterceptRequest returns null, while the suspend variant does the fetching when its caller
 * invokes it. That path checks the current filter, runs requestMeetsConditions (method, scheme,
 * MIME, host, then Origin header), copies the request onto a connection and wraps the response
 * stream with CORS headers added. Any failure yields null, leaving the load to the WebView.
 * setNetworkFilter swaps the filter that every later check reads, and onPageFinished forwards to
 * the optional listener.
 */
package com.syritia.adplayer.player.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.syritia.adplayer.web.AVNetworkFilter
import com.syritia.adplayermp.platform.log

import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * onLoadListener is invoked on every onPageFinished callback. When null, finishing a page has no
 * side effect.
 */
class AdServerWebClient(private val onLoadListener: (() -> Unit)? = null) : WebViewClient() {

    private val TAG = AdServerWebClient::class.simpleName.toString()

    /**
     * Starts as AVNetworkFilter.DEFAULT_DISABLED and is replaced whole by setNetworkFilter. Every
     * check reads the current value, so a new filter applies from the next request.
     */
    private var mNetworkFilter: AVNetworkFilter = AVNetworkFilter.DEFAULT_DISABLED

    /**
     * Checks run in a fixed order, and once one fails res stays false and the later checks are
     * skipped. All five must pass for the request to be fetched here.
     */
    private fun requestMeetsConditions(request: WebResourceRequest): Boolean {

        log(TAG, "requestMeetsConditions() called with: request = ${request.describe()}")

        var res = true

        val method = request.method

        // check method
        if (OPTIONS_BLACKLIST.equals(method, true) || POST_BLACKLIST.equals(method, true)) {
            res = false
        }

        if (res) {
            val requestUri = request.url

            // don't handle requests with wrong protocols
            if (requestUri.scheme?.contains(HTTP_SCHEME) != true) {
                log(TAG, "requestMeetsConditions: wrong scheme")
                res = false
            }

            if (res) {
                // check mime
                val mimeType = getMimeType(requestUri.toString())
                if (!shouldHandleMime(mimeType)) {
                    log(TAG, "requestMeetsConditions: shouldn't handle mime")
                    res = false
                }

                if (res) {
                    // check host
                    if (!shouldHandleDomain(requestUri.host)) {
                        log(TAG, "requestMeetsConditions: shouldn't handle domain")
                        res = false
                    }

                    if (res) {
                        // check headers
                        if (!shouldHandleHeaders(request.requestHeaders)) {
                            log(TAG, "requestMeetsConditions: shouldn't handle headers")
                            res = false
                        }
                    }
                }
            }
        }

        return res
    }

    /**
     * An exact match of the blocked domain constant is rejected, but its subdomains fall through
     * to the lists. Matching is by substring, so the host "cdn.host.net" matches an entry "host".
     * If both lists are set, only domainsToHandle is used.
     */
    private fun shouldHandleDomain(domain: String?): Boolean {
        return when {
            domain == null -> false
            domain == ADPLAYER_DOMAIN_BLACKLIST -> false
            mNetworkFilter.domainsToHandle.isNotEmpty() -> {
                // if domainsToHandle is set, handle only specified domains
                mNetworkFilter.domainsToHandle.any { domain.contains(it) }
            }
            mNetworkFilter.domainsToIgnore.isNotEmpty() -> {
                // if domainsToIgnore is set, ignore specified domains
                !mNetworkFilter.domainsToIgnore.any { domain.contains(it) }
            }
            else -> true
        }
    }

    /**
     * Only the "Origin" and "origin" spellings are looked up. A request without either passes, and
     * one whose origin lacks the fixed marker substring is rejected.
     */
    private fun shouldHandleHeaders(headers: Map<String, String>): Boolean {

        var result = true

        var host = headers["Origin"]

        if (host == null)
            host = headers["origin"]

        if (host != null) {
            if (!host.contains("sampleads"))
                result = false
        }

        return result
    }

    /**
     * Same precedence as the domain check: mimesToHandle wins over mimesToIgnore. An entry "video"
     * matches "video/mp4".
     */
    private fun shouldHandleMime(mimeType: String?): Boolean {
        return when {
            mimeType == null -> false
            mNetworkFilter.mimesToHandle.isNotEmpty() -> {
                mNetworkFilter.mimesToHandle.any { mimeType.contains(it) }
            }
            mNetworkFilter.mimesToIgnore.isNotEmpty() -> {
                // if mimesToIgnore is set, ignore specified mimes
                !mNetworkFilter.mimesToIgnore.any { mimeType.contains(it) }
            }
            else -> true
        }
    }

    /**
     * Does blocking network I/O on whatever thread or dispatcher the caller runs it on. Returns
     * null when the filter is disabled, the request fails a check, or the fetch throws, so the
     * WebView then loads the resource itself.
     */
    internal suspend fun shouldInterceptRequestSuspend(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {

        var webReturn: WebResourceResponse? = null

        try {
            if (mNetworkFilter.isEnabled)  {
                if (requestMeetsConditions(request)) {
                    log(TAG, "shouldInterceptRequest: handling")
                    try {
                        // Method and all request headers are copied onto the connection, and GET
                        // is used when the method is null.
                        val connection =
                            (URL(request.url.toString()).openConnection() as HttpURLConnection).also { hcn ->

                                hcn.requestMethod = request.method ?: "GET"

                                request.requestHeaders.forEach { header ->
                                    hcn.setRequestProperty(header.key, header.value)
                                }
                            }

                        // wrap input stream to view it's data
                        val wis =
                            MyInputStream(
                                TAG,
                                BufferedInputStream(connection.inputStream)
                            )

                        // The type comes from the connection's final URL, which can differ from
                        // the request URL after redirects. The encoding is always reported as
                        // UTF-8.
                        webReturn = WebResourceResponse(
                            AsyncWebViewResponse.getMimeType(connection.url.toString()),
                            "UTF-8",
                            wis
                        )
                        val additionalCorsHeaders = mutableMapOf<String?, String?>()


                        // Keys are nullable to accept the header map as the connection returns it.
                        // getHeaderField returns the last value of a repeated header, so each
                        // header keeps a single value.
                        additionalCorsHeaders.putAll(
                            connection.headerFields.mapValues { header ->
                                connection.getHeaderField(header.key)
                            }
                        )

                        val requestOrigin = additionalCorsHeaders["Origin"]

                        // If the copied headers hold an Origin lacking the marker substring, no
                        // allow-origin header is added. Otherwise, including when there is no
                        // Origin entry, the fixed origin is set.
                        val allowOrigin = when {
                            requestOrigin != null && !requestOrigin.contains("sampleads") -> {
                                null
                            }
                            else -> {
                                "https://sampleads.example"
                            }
                        }

                        // Added on every proxied response, even when no allow-origin header is
                        // set.
                        additionalCorsHeaders["Access-Control-Allow-Credentials"] = "true"

                        if (allowOrigin != null) {
                            additionalCorsHeaders["Access-Control-Allow-Origin"] = allowOrigin
                        }

                        webReturn.responseHeaders = additionalCorsHeaders
                    } catch (t: Throwable) {
                        // Covers failures while connecting or reading headers, including the
                        // exception getInputStream throws for error statuses.
                        webReturn = null
                        log(TAG, "shouldInterceptRequest: ${t::class.simpleName}: ${t.message}")
                    }

                } else {
                    log(TAG, "shouldInterceptRequest: not handling")
                }
            } else {
                log(TAG, "shouldInterceptRequest: not enabled")
            }

        } catch (t: Throwable) {
            // Catches failures outside the fetch, such as in the filter checks, and also prints
            // the stack trace.
            webReturn = null
            log(TAG, "shouldInterceptRequest: ${t::class.simpleName}:${t.message}")
            t.printStackTrace()
        }

        return webReturn

    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onLoadListener?.invoke()
    }

    fun setNetworkFilter(networkFilter: AVNetworkFilter) {
        log(TAG, "setNetworkFilter() called with: networkFilter = $networkFilter")
        this.mNetworkFilter = networkFilter
    }

    /**
     * Only main-frame navigations that come from a user gesture are sent to an external activity.
     * Returning true stops the WebView from loading the URL itself, and every other case returns
     * false.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {

        log(TAG, "shouldOverrideUrlLoading() called with: request = ${request?.describe()}")

        request ?: return false

        if (request.isForMainFrame && request.hasGesture()) {

            val intent = Intent(Intent.ACTION_VIEW).apply {
                // NEW_TASK is set because the view's context is not guaranteed to be an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            val url = request.url ?: return false
            val scheme = url.scheme

            if (!TextUtils.isEmpty(scheme) && (scheme?.contains(HTTP_SCHEME) == true || scheme?.contains(
                    "https"
                ) == true)
            ) {
                intent.data = url
                try {
                    view.context.startActivity(intent)
                    return true
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }

        }

        return false

    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        log(TAG, "shouldOverrideUrlLoading() called with: url = $url")

        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {

                val intent = Intent(Intent.ACTION_VIEW).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                try {
                    intent.data = Uri.parse(url)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }

                if (intent.data != null) {
                    try {
                        view.context.startActivity(intent)
                        return true
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                } else {
                    return false
                }

            }
        }

        return false

    }

    /**
     * Always null, so the WebView loads every resource itself by this route.
     */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest?): WebResourceResponse? {
        return null
    }

    companion object {

        private const val HTTP_SCHEME = "http"
        private const val OPTIONS_BLACKLIST = "options"
        private const val POST_BLACKLIST = "post"
        private const val ADPLAYER_DOMAIN_BLACKLIST = "sampleads.example"

        /**
         * getFileExtensionFromUrl yields an extension that may have no known type, in which case
         * null is returned.
         */
        private fun getMimeType(url: String): String? {
            var type: String? = null
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            }
            return type
        }

    }

}

/**
 * hashCode ties log lines from the same request object together.
 */
private fun WebResourceRequest.describe() = "WebResourceRequest[${hashCode()}](url=$url, method=$method, headers=$requestHeaders)"
