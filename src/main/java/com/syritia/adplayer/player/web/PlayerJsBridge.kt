/*
 * Connects a player web page to native code in both directions. Outgoing JsPlayerOutgoing commands
 * are posted to the WebView's UI thread and run as javascript: URLs that call into
 * window.avSdkApi, and each one is also reported to the debug bridge under tagId. Each incoming
 * page callback, exposed through an @JavascriptInterface method, becomes one JsPlayerIncoming
 * event. That event is emitted without suspending into a shared flow, which collectors read
 * through events. Dependencies come from the di container, under a shared lock, when the bridge is
 * constructed.
 */
package com.syritia.adplayer.player.web

import android.webkit.JavascriptInterface
import com.syritia.adplayer.utils.MutableSharedFlowConfigured
import com.syritia.adplayer.utils.toDoubleOrNull
import com.syritia.adplayermp.debug.DebugBridge
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.player.web.JsPlayerIncoming
import com.syritia.adplayermp.player.web.JsPlayerOutgoing
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * webView may be null, and tagId labels this bridge's events in debug reports.
 */
internal class PlayerJsBridge(private val webView: PlayerWebView?, private val tagId: String) {

    /**
     * The lock is held while di.inject runs during construction, and the value it returns serves
     * as this property's delegate.
     */
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }
    private val uiScope = CoroutineScope(coroutineContextProvider.main)

    /**
     * Only the callback methods below write to this flow, and collectors get only the read-only
     * events view, so they cannot inject events.
     */
    private val _events = MutableSharedFlowConfigured<JsPlayerIncoming>()
    val events: Flow<JsPlayerIncoming> = _events

    /**
     * Resolved the same way as the context provider; it receives every outgoing event.
     */
    private val debugBridge: DebugBridge by lock.lock.withLock {
        di.inject(DebugBridge::class)
    }

    /**
     * The page call is only queued, while the debug report runs at once on the caller's thread, so
     * the report comes before the script runs.
     */
    fun dispatchEventToJs(event: JsPlayerOutgoing) {
        // With a null webView nothing reaches the page, but the event is still reported to
        // debugBridge below. post runs the block on the view's UI thread, the thread WebView calls
        // such as loadUrl belong on.
        webView?.post {
            // Blocks for at most one second; a timeout is ignored
            try {
                runBlocking {
                    withTimeout(1000L) {
                        // Evaluates event.apiCall as a member expression on window.avSdkApi, and
                        // the trailing semicolon closes the statement.
                        webView.loadUrl("javascript:window.avSdkApi.${event.apiCall};")
                    }
                }
            } catch (e: TimeoutCancellationException) {
            }
        }

        debugBridge.onWebViewEvent(tagId, event)
    }

    /**
     * The page calls these methods on a WebView background thread, not the main thread, so they
     * use tryEmit, which never suspends. tryEmit returns false and drops the event when the flow
     * cannot take it without suspending; when that happens depends on the buffer set up by
     * MutableSharedFlowConfigured. Payloads arrive as nullable strings.
     */
    @JavascriptInterface fun onAdError(value: String?) { _events.tryEmit(JsPlayerIncoming.AdError(value)) }
    @JavascriptInterface fun onAdFetchingCompleted() { _events.tryEmit(JsPlayerIncoming.AdFetchingCompleted()) }
    @JavascriptInterface fun onAdPaused() { _events.tryEmit(JsPlayerIncoming.AdPaused()) }
    @JavascriptInterface fun onAdPlaying() { _events.tryEmit(JsPlayerIncoming.AdPlaying()) }
    @JavascriptInterface fun onAdVolumeChanged(value: String?) { _events.tryEmit(JsPlayerIncoming.AdVolumeChanged(value?.toDoubleOrNull())) }
    @JavascriptInterface fun onClickThrough() { _events.tryEmit(JsPlayerIncoming.ClickThrough()) }
    @JavascriptInterface fun onClose() { _events.tryEmit(JsPlayerIncoming.Close()) }
    @JavascriptInterface fun onContentNextClicked() { _events.tryEmit(JsPlayerIncoming.ContentNextClicked()) }
    @JavascriptInterface fun onContentPauseClicked() { _events.tryEmit(JsPlayerIncoming.ContentPauseClicked()) }
    @JavascriptInterface fun onContentPaused() { _events.tryEmit(JsPlayerIncoming.ContentPaused()) }
    @JavascriptInterface fun onContentPlay100() { _events.tryEmit(JsPlayerIncoming.ContentPlay100()) }
    @JavascriptInterface fun onContentPlay25() { _events.tryEmit(JsPlayerIncoming.ContentPlay25()) }
    @JavascriptInterface fun onContentPlay50() { _events.tryEmit(JsPlayerIncoming.ContentPlay50()) }
    @JavascriptInterface fun onContentPlay75() { _events.tryEmit(JsPlayerIncoming.ContentPlay75()) }
    @JavascriptInterface fun onContentPlayClicked() { _events.tryEmit(JsPlayerIncoming.ContentPlayClicked()) }
    @JavascriptInterface fun onContentPlaying(value: String?) { _events.tryEmit(JsPlayerIncoming.ContentPlaying(value)) }
    @JavascriptInterface fun onContentPrevClicked() { _events.tryEmit(JsPlayerIncoming.ContentPrevClicked()) }
    @JavascriptInterface fun onContentStarted() { _events.tryEmit(JsPlayerIncoming.ContentStarted()) }
    @JavascriptInterface fun onContentVolumeChanged(value: String?) { _events.tryEmit(JsPlayerIncoming.ContentVolumeChanged(value?.toDoubleOrNull())) }
    /**
     * Each key and value pair becomes one event, and onDebugItemsEnded emits a separate marker
     * event.
     */
    @JavascriptInterface fun onDebugItem(key: String?, value: String?) { _events.tryEmit(JsPlayerIncoming.DebugItem(key, value)) }
    @JavascriptInterface fun onDebugItemsEnded() { _events.tryEmit(JsPlayerIncoming.DebugItemsEnded()) }
    @JavascriptInterface fun onError(value: String?) { _events.tryEmit(JsPlayerIncoming.Error(value)) }
    @JavascriptInterface fun onFullScreenRequest() { _events.tryEmit(JsPlayerIncoming.FullScreenRequest()) }
    @JavascriptInterface fun onInventory() { _events.tryEmit(JsPlayerIncoming.Inventory()) }
    @JavascriptInterface fun onLoad() { _events.tryEmit(JsPlayerIncoming.Load()) }
    @JavascriptInterface fun onMute() { _events.tryEmit(JsPlayerIncoming.Mute()) }
    @JavascriptInterface fun onNetFilter(value: String?) { _events.tryEmit(JsPlayerIncoming.NetFilter(value)) }
    @JavascriptInterface fun onPlay() { _events.tryEmit(JsPlayerIncoming.Play()) }
    @JavascriptInterface fun onPlay100() { _events.tryEmit(JsPlayerIncoming.Play100()) }
    @JavascriptInterface fun onPlay25() { _events.tryEmit(JsPlayerIncoming.Play25()) }
    @JavascriptInterface fun onPlay50() { _events.tryEmit(JsPlayerIncoming.Play50()) }
    @JavascriptInterface fun onPlay75() { _events.tryEmit(JsPlayerIncoming.Play75()) }
    @JavascriptInterface fun onPlayerClicked() { _events.tryEmit(JsPlayerIncoming.PlayerClicked()) }
    @JavascriptInterface fun onPlayerDisplayCompleted() { _events.tryEmit(JsPlayerIncoming.PlayerDisplayCompleted()) }
    @JavascriptInterface fun onSkip() { _events.tryEmit(JsPlayerIncoming.Skip()) }
    @JavascriptInterface fun onSkipAvailable() { _events.tryEmit(JsPlayerIncoming.SkipAvailable()) }
    /**
     * Like the other volume callbacks, the volume is taken as a string and parsed, as the bridge
     * passes a number to a Float? parameter as null. A missing volume stays null.
     */
    @JavascriptInterface fun onUnmute(volume: String?) { _events.tryEmit(JsPlayerIncoming.Unmute(volume?.toDoubleOrNull()?.toFloat())) }
}
