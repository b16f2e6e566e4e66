/*
 * Hosts an HTML ad player in a WebView. Construction configures settings and clients, registers
 * two JavaScript interfaces, posts a page load sized from the display data, and starts a coroutine
 * that listens to bridge events. Network-filter JSON from the player bridge is parsed on the UI
 * thread and handed to the custom web client. Failures in setup, page load and filter parsing are
 * reported as analytics error events instead of being thrown. releasePlayer posts the teardown and
 * cancels the event scope.
 */
package com.syritia.adplayer.player.web

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView

import androidx.annotation.MainThread

import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.performance.PerformanceRecorder
import com.syritia.adplayer.web.AVNetworkFilter
import com.syritia.adplayer.web.HtmlProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.getTagId
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.player.PlayerDisplayData
import com.syritia.adplayermp.player.web.JsPlayerIncoming
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.debugbridge.performance.TagEvent

import kotlin.concurrent.withLock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

@SuppressLint("ViewConstructor")
@MainThread
internal class PlayerWebView(
    context: Context,
    provider: HtmlProvider,
    tag: String,
    data: PlayerDisplayData,
    callback: (() -> Unit)? = null
) : WebView(context) {

    /**
     * This is recomputed on each access, so it reflects the current label. Before label is set it
     * ends in "_null", as in the init log.
     */
    private val TAG
        get() = "${PlayerWebView::class.simpleName}_$label"

    private var lastFrameTime = 0L

    internal var label: String? = null
    // Bridges
    internal val nativeJsBridge = NativeJsBridge(this, tag)
    /**
     * Property initializers run before the init block, so both bridges exist when they are
     * registered there.
     */
    internal val playerJsBridge = PlayerJsBridge(this, tag)

    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock { di.inject(CoroutineContextProvider::class) }
    /**
     * Events are collected on the default dispatcher, off the UI thread, which is why onNetFilter
     * posts its work back to the view.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)
    private val performanceRecorder: PerformanceRecorder by lock.lock.withLock { di.inject(PerformanceRecorder::class) }
    private val analytics: Analytics by lock.lock.withLock { di.inject(Analytics::class) }

    private val customWebViewClient = AdServerWebClient(callback)

    /**
     * This uses the monotonic clock since boot, not wall-clock time.
     */
    internal val initTimeMilli = SystemClock.elapsedRealtime()

    init {
        log(TAG, "init() called")

        performanceRecorder.traceTag(tag.getTagId()).event(TagEvent.WebviewCreated())

        setupWebView()
        // Both interfaces are registered before the load is posted, so they are present when the
        // page's scripts first run.
        addJavascriptInterface(playerJsBridge, PLAYER_JS_INTERFACE)
        addJavascriptInterface(nativeJsBridge, NATIVE_JS_INTERFACE)

        // Hide scroll bars
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        // Posting defers the load until after the constructor returns. The base URL gives the
        // inline HTML an origin, and the history URL is empty.
        post {
            try {
                loadDataWithBaseURL(
                    VALUE_JS_BASE_URL,
                    provider.getFullHtml(data.width.value, data.height.value),
                    "text/html",
                    "UTF-8",
                    ""
                )
            } catch (e: Throwable) {
                log(TAG, "loadDataWithBaseURL() failed: ${e.message}")
                analytics.onAnalyticsEvent(
                    AnalyticsEvent.Error(
                        "WebViewLoadFailed",
                        e.message
                    )
                )
            }
        }

        // Events other than NetFilter, and NetFilter events with a null payload, are ignored.
        // collectLatest drops an unfinished handler when a newer event arrives.
        coroutineScope.launch {
            // ===============
            // JS Bridge Events
            // ===============
            playerJsBridge.events.collectLatest { event ->
                when (event) {
                    is JsPlayerIncoming.NetFilter -> event.netFilterJson?.also { onNetFilter(it) }
                    else -> {}
                }
            }
        }
    }

    /**
     * This may be called from any thread, because parsing and applying the filter are posted to
     * the UI thread. Only JSONException is caught here.
     */
    fun onNetFilter(netFilterJson: String) {
        log(TAG, "onNetFilter() called with: netFilterJson = [$netFilterJson]")
        post {
            try {
                customWebViewClient.setNetworkFilter(AVNetworkFilter.process(JSONObject(netFilterJson)))
            } catch (err: JSONException) {
                err.printStackTrace()
                analytics.onAnalyticsEvent(
                    AnalyticsEvent.Error(
                        "WebViewNetFilterFailed",
                        err.message
                    )
                )
            }
        }
    }

    private fun setupWebView() {
        try {
            webViewClient = customWebViewClient
            webChromeClient = PlayerChromeClient()

            // JavaScript must be on for the page to call either bridge.
            settings.javaScriptEnabled = true
            // Fix autoplay
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // This lets media autoplay without a tap. The setting only exists from API 17,
                // hence the guard.
                settings.mediaPlaybackRequiresUserGesture = false
            }
            settings.domStorageEnabled = true

            // Enable hardware acceleration
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } catch (err: Throwable) {
            // One try wraps every step, so a failure skips the settings that come after it.
            err.printStackTrace()
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    "WebViewSetupFailed",
                    err.message
                )
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This stores the time of the most recent draw, and stays 0 until the first frame.
        lastFrameTime = SystemClock.elapsedRealtime()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        log(TAG, "onTouchEvent() called with: event = $event")

        // Move events are consumed without reaching the WebView, so the page cannot be scrolled or
        // dragged. A null event still goes to super.
        return when (event?.action) {
            // Ignore ACTION_MOVE
            MotionEvent.ACTION_MOVE -> false
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * The view reports no history, so back and forward checks never navigate inside the ad.
     */
    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = false

    override fun canGoBackOrForward(steps: Int): Boolean = false

    /**
     * Teardown is posted, so it runs on the UI thread after already-queued work such as a pending
     * load. The scope is cancelled at once, so event collection stops before destroy runs.
     */
    fun releasePlayer() {
        log(TAG, "releasePlayer() called")

        try {
            post {
                clearHistory()
                clearCache(false)
                loadUrl("about:blank")
                onPause()
                removeAllViews()
                destroy()
            }
            coroutineScope.cancel("released")
        } catch (err: Throwable) {
            err.printStackTrace()
        }
    }

    companion object {
        const val NATIVE_JS_INTERFACE = "NativeMediation"
        const val PLAYER_JS_INTERFACE = "MobileCallback"
        const val VALUE_JS_BASE_URL = "https://adplayer.example"
    }
}
