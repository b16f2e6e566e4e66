/*
 * Connects the page's JavaScript with the native ad presenter in both directions. Calls from the
 * page arrive through the @JavascriptInterface methods. Getters read from nativeVideoPlayer and
 * return zero or false when it is unset; commands become JsNativeIncoming events on the events
 * flow. Native code sends JsNativeOutgoing events back through dispatchEventToJs, which builds a
 * window.eventDispatcher.dispatch call and posts it to the WebView. Every entry point rejects a
 * null contextId by sending an Error event to the page instead of acting.
 */
package com.syritia.adplayer.player.web

import android.webkit.JavascriptInterface
import com.syritia.adplayer.player.native_.NativeAdsPresenter
import com.syritia.adplayer.utils.MutableSharedFlowConfigured
import com.syritia.adplayermp.debug.DebugBridge
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.player.web.JsNativeIncoming
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import kotlinx.coroutines.flow.Flow
import org.json.JSONException
import org.json.JSONObject

/**
 * tagId is used only to label outgoing events passed to the debug bridge.
 */
internal class NativeJsBridge(
    private val webView: PlayerWebView,
    private val tagId: String
) {

    companion object {
        private const val JSON_TAG: String = "tagUrl"
        private const val JSON_TIMEOUT: String = "loadTimeout"
        private const val JSON_VOLUME: String = "volume"
    }

    /**
     * Set from outside. Until it is set, every getter returns its zero value.
     */
    var nativeVideoPlayer: NativeAdsPresenter? = null

    private val TAG = NativeJsBridge::class.simpleName.toString()
    /**
     * Written with tryEmit because the interface methods are not suspending. The Boolean that
     * tryEmit returns is not checked.
     */
    private val _events = MutableSharedFlowConfigured<JsNativeIncoming?>()
    val events: Flow<JsNativeIncoming?> = _events

    /**
     * Resolved once, at construction. The delegate from di.inject is obtained while lock.lock is
     * held, and the finally block releases the lock even if inject throws.
     */
    private val debugBridge: DebugBridge by run {
        val diLock = lock.lock
        diLock.lock()
        try {
            di.inject(DebugBridge::class)
        } finally {
            diLock.unlock()
        }
    }

    /**
     * Callable from any thread, because evaluateJavascript is posted to the WebView's thread. The
     * debug bridge, by contrast, is notified synchronously on the caller's thread.
     */
    fun dispatchEventToJs(event: JsNativeOutgoing) {
        // AdProgress, Error and SkippableStateChanged get fixed JSON shapes, Generic passes its
        // payload through unchanged, and any other subtype sends "{}". Only the Error text goes
        // through JSONObject escaping; the other shapes interpolate values directly, so a true
        // isSkippable gives {"state":true}.
        val payload = when (event) {
            is JsNativeOutgoing.AdProgress ->
                "{\"adRemainingTime\":${event.remainingTimeSec}, " +
                        "\"currentTime\":${event.currentTimeSec}}"
            is JsNativeOutgoing.Error ->
                JSONObject().put("error", "${event.message}").toString()
            is JsNativeOutgoing.SkippableStateChanged ->
                "{\"state\":${event.isSkippable}}"
            is JsNativeOutgoing.Generic ->
                event.payload
            else -> "{}"
        }

        // All three arguments are passed as JavaScript string literals, so the payload reaches
        // dispatch as a string of JSON, not as an object. A null contextId is templated into the
        // text "null".
        val jsString = "window.eventDispatcher.dispatch" +
                "(${jsLiteral("${event.contextId}")}, ${jsLiteral("${event.name}")}, ${jsLiteral(payload)});"
        log(TAG, "dispatchEventToJs: $jsString")
        webView.post {
            webView.evaluateJavascript(jsString, null)
        }
        debugBridge.onWebViewEvent(tagId, event)
    }

    /**
     * JSONObject.quote wraps the value in double quotes and escapes quotes, backslashes and
     * control characters. U+2028 and U+2029 are legal inside JSON strings but end a line in older
     * JavaScript string literals, so they are escaped too and the generated statement stays valid.
     */
    private fun jsLiteral(value: String): String =
        JSONObject.quote(value)
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")

    /**
     * Returns 0 for a null contextId, after reporting an Error, and also when no presenter is set.
     * A non-null contextId is not used to choose an ad.
     */
    @JavascriptInterface
    fun getAdHeight(contextId: String?): Int {
        log(TAG, "getAdHeight() called with: contextId = $contextId")
        if (contextId == null) {
            log(TAG, "getAdHeight: null context ID")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "getAdHeight: null contextId"
            ))
            return 0
        }
        return nativeVideoPlayer?.adHeight ?: 0
    }

    @JavascriptInterface
    fun getAdRemainingTime(contextId: String?): Float {
        if (contextId == null) {
            log(TAG, "getAdRemainingTime: null context ID")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "getAdRemainingTime: null contextId"
            ))
            return 0f
        }
        return nativeVideoPlayer?.adRemainingTime ?: 0f
    }

    @JavascriptInterface
    fun getAdSkippableState(contextId: String?): Boolean {
        log(TAG, "getAdSkippableState() called with: contextId = $contextId")
        if (contextId == null) {
            log(TAG, "getAdSkippableState: null context ID")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "getAdSkippableState: null contextId"
            ))
            return false
        }
        return nativeVideoPlayer?.skippableState ?: false
    }

    @JavascriptInterface
    fun getAdVolume(contextId: String?): Double {
        if (contextId == null) {
            log(TAG, "getAdVolume: null context ID")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "getAdVolume: null contextId"
            ))
            return 0.0
        }
        // Widened to Double for the JavaScript side. The result is 0.0 when no presenter is set.
        return nativeVideoPlayer?.adVolume?.toDouble() ?: 0.0
    }

    @JavascriptInterface
    fun getAdWidth(contextId: String?): Int {
        log(TAG, "getAdWidth() called with: contextId = $contextId")
        if (contextId == null) {
            log(TAG, "getAdWidth: null context ID")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "getAdWidth: null contextId"
            ))
            return 0
        }
        return nativeVideoPlayer?.adWidth ?: 0
    }

    @JavascriptInterface
    fun getDuration(contextId: String?): Float {
        log(TAG, "getDuration() called with: contextId = $contextId")
        if (contextId == null) {
            log(TAG, "getDuration: null context ID")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "getDuration: null contextId"
            ))
            return 0f
        }
        // Divides by 1000; for example, a presenter duration of 2500 returns 2.5. With no
        // presenter the result is 0.
        return (((nativeVideoPlayer?.duration ?: 0).toFloat()) / 1000f)
    }

    /**
     * Checks contextId, type and data in that order and stops at the first null, sending one Error
     * that names it. data must be a JSON object with tagUrl, and loadTimeout defaults to 10000, so
     * {"tagUrl":"t"} yields an InitAd with timeout 10000. Data that is not JSON, or that lacks
     * tagUrl, raises JSONException, which is reported to the page as a parse failure.
     */
    @JavascriptInterface
    fun initAd(contextId: String?, type: String?, data: String?) {
        log(TAG, "initAd() called with: contextId = $contextId, type = $type, data = $data")
        if (contextId == null) {
            log(TAG, "initAd: null context ID")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "initAd: null contextId"
            ))
            return
        }
        if (type == null) {
            log(TAG, "initAd: null type")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "initAd: null type"
            ))
            return
        }
        if (data == null) {
            log(TAG, "initAd: null data")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "initAd: null data"
            ))
            return
        }
        try {
            val jSONObject = JSONObject(data)
            _events.tryEmit(
                JsNativeIncoming.InitAd(
                    contextId = contextId,
                    type = type,
                    vast = jSONObject.getString(JSON_TAG),
                    timeout = jSONObject.optLong(JSON_TIMEOUT, 10000)
                )
            )
        } catch (e: JSONException) {
            e.printStackTrace()
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "failed to parse payload data: ${e.message}"
            ))
        }
    }

    /**
     * Like resumeAd, startAd and stopAd, this only emits an event carrying the contextId. Nothing
     * is changed on nativeVideoPlayer here.
     */
    @JavascriptInterface
    fun pauseAd(contextId: String?) {
        log(TAG, "pauseAd() called with: contextId = $contextId")
        if (contextId == null) {
            log(TAG, "pauseAd: null context ID")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "pauseAd: null contextId"
            ))
            return
        }
        _events.tryEmit(JsNativeIncoming.PauseAd(contextId))
    }

    @JavascriptInterface
    fun resumeAd(contextId: String?) {
        log(TAG, "resumeAd() called with: contextId = $contextId")
        if (contextId == null) {
            log(TAG, "resumeAd: null context ID")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "resumeAd: null contextId"
            ))
            return
        }
        _events.tryEmit(JsNativeIncoming.ResumeAd(contextId))
    }

    /**
     * data must be a JSON object with a numeric volume; for example, {"volume":0.5} emits volume
     * 0.5f. A missing or non-numeric volume raises JSONException, which is reported as a parse
     * failure.
     */
    @JavascriptInterface
    fun setAdVolume(contextId: String?, data: String?) {
        if (contextId == null) {
            log(TAG, "setAdVolume: null context ID")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "setAdVolume: null contextId"
            ))
            return
        }
        if (data == null) {
            log(TAG, "setAdVolume: null data")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "setAdVolume: null data"
            ))
            return
        }
        try {
            _events.tryEmit(
                JsNativeIncoming.SetAdVolume(
                    contextId = contextId,
                    volume = JSONObject(data).getDouble(JSON_VOLUME).toFloat()
                )
            )
        } catch (e: JSONException) {
            e.printStackTrace()
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "failed to parse volume data: ${e.message}"
            ))
        }
    }

    @JavascriptInterface
    fun startAd(contextId: String?) {
        log(TAG, "startAd() called with: contextId = $contextId")
        if (contextId == null) {
            log(TAG, "startAd: null context ID")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "startAd: null contextId"
            ))
            return
        }
        _events.tryEmit(JsNativeIncoming.StartAd(contextId))
    }

    @JavascriptInterface
    fun stopAd(contextId: String?) {
        log(TAG, "stopAd() called with: contextId = $contextId")
        if (contextId == null) {
            log(TAG, "stopAd: null context ID")
            dispatchEventToJs(JsNativeOutgoing.Error(
                contextId = contextId,
                message = "stopAd: null contextId"
            ))
            return
        }
        _events.tryEmit(JsNativeIncoming.StopAd(contextId))
    }
}
