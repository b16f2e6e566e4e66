/*
 * Forwards player commands to a PlayerWebView by posting JavaScript calls on window.avSdkApi.
 * Every command method first checks the released flag, and after release() it only logs a warning
 * and returns. release() also drops the webview reference. Before release, a null webview makes a
 * command log but send nothing. Numeric arguments are placed directly into the script text.
 */
package com.syritia.adplayer.player

import com.syritia.adplayer.player.web.PlayerWebView
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.logw

/**
 * Interacts with a previously configured and created player webview.
 * @param mWebView: PlayerWebView
 */
internal class PlaybackControls(private var mWebView: PlayerWebView?) {

    /**
     * Set once by release() and never cleared, so an instance cannot be reused after release.
     */
    private var mReleased: Boolean = false

    private fun getLogTag(): String {
        // The label comes from the webview, so after release() the tag becomes
        // PlaybackControls_null.
        return "PlaybackControls_${mWebView?.label ?: "null"}"
    }

    private fun warn(funName: String) {
        // Logs at warn level with the calling method's name, so late calls on a released instance
        // can be told apart.
        logw(getLogTag(), String.format("Accessing released AVWebview PlaybackControls : %s", funName))
    }

    /**
     * Each command follows the same three steps: released check, log, then posted script. A new
     * command should keep that shape so released instances stay silent.
     */
    fun close() {
        if (mReleased) {
            warn("close")
            return
        }
        log(getLogTag(), "close() called")
        // loadUrl runs inside post rather than immediately. The lambda uses the webview captured
        // by run, so a release() arriving before it executes does not cancel it.
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.close();") } }
    }

    fun mute() {
        if (mReleased) {
            warn("mute")
            return
        }
        log(getLogTag(), "mute() called")
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.mute();") } }
    }

    fun nextContent() {
        if (mReleased) {
            warn("nextContent")
            return
        }
        log(getLogTag(), "nextContent() called")
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.nextContent();") } }
    }

    fun onExternalAttach() {
        if (mReleased) {
            warn("onExternalAttach")
            return
        }
        log(getLogTag(), "onExternalAttach() called")
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.onExternalAttach();") } }
    }

    fun onExternalDetach() {
        if (mReleased) {
            warn("onExternalDetach")
            return
        }
        log(getLogTag(), "onExternalDetach() called")
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.onExternalDetach();") } }
    }

    fun onNewExposure(percent: Int) {
        if (mReleased) {
            warn("onNewExposure")
            return
        }
        log(getLogTag(), "onNewExposure() called with: percent = [$percent]")
        // The percent is passed unchanged, so onNewExposure(75) sends setViewability(75).
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.setViewability($percent);") } }
    }

    fun pause() {
        if (mReleased) {
            warn("pause")
            return
        }
        log(getLogTag(), "pause() called")
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.pause();") } }
    }

    fun pauseWaterfall() {
        if (mReleased) {
            warn("pauseWaterfall")
            return
        }
        log(getLogTag(), "pauseWaterfall() called")
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.pauseWaterfall();") } }
    }

    fun prevContent() {
        if (mReleased) {
            warn("prevContent")
            return
        }
        log(getLogTag(), "prevContent() called")
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.prevContent();") } }
    }

    fun release() {
        if (mReleased) {
            warn("release")
            return
        }
        log(getLogTag(), "release() called")
        // The flag is set before the reference is cleared, and a second release() only warns.
        mReleased = true
        mWebView = null
    }

    fun resize() {
        if (mReleased) {
            warn("resize")
            return
        }
        log(getLogTag(), "resize() called")
        // resize() takes no dimensions, unlike setSize.
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.resize();") } }
    }

    fun resume() {
        if (mReleased) {
            warn("resume")
            return
        }
        log(getLogTag(), "resume() called")
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.resume();") } }
    }

    fun resumeWaterfall() {
        if (mReleased) {
            warn("resumeWaterfall")
            return
        }
        log(getLogTag(), "resumeWaterfall() called")
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.resumeWaterfall();") } }
    }

    fun setSize(width: Int, height: Int) {
        if (mReleased) {
            warn("setSize")
            return
        }
        log(getLogTag(), "setSize() called with: width = [$width], height = [$height]")
        // setSize(320, 180) produces javascript:window.avSdkApi.setSize(320,180); with no space
        // between the arguments.
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.setSize($width,$height);") } }
    }

    fun setVolume(volume: Float) {
        if (mReleased) {
            warn("setVolume")
            return
        }
        log(getLogTag(), "setVolume($volume) called")
        // The Float is formatted by a Kotlin string template, so setVolume(0.5f) sends
        // setVolume(0.5).
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.setVolume($volume);") } }
    }

    fun skipAd() {
        if (mReleased) {
            warn("skipAd")
            return
        }
        log(getLogTag(), "skipAd() called")
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.skipAd();") } }
    }

    fun startAd() {
        if (mReleased) {
            warn("startAd")
            return
        }
        log(getLogTag(), "startAd() called")
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.startAd();") } }
    }

    fun unmute() {
        if (mReleased) {
            warn("unmute")
            return
        }
        log(getLogTag(), "unmute() called")
        mWebView?.run { post { loadUrl("javascript:window.avSdkApi.unmute();") } }
    }

}
