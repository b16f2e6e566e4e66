package com.syritia.adplayer.player.web

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import com.syritia.adplayermp.platform.log

/**
 * Chrome client of the player page: passes the page's console messages to the SDK log.
 */
internal class PlayerChromeClient : WebChromeClient() {

    private val TAG = PlayerChromeClient::class.simpleName.toString()

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.let {
            log(TAG, "${it.messageLevel()} ${it.sourceId()}:${it.lineNumber()} ${it.message()}")
        }
        return super.onConsoleMessage(consoleMessage)
    }
}
