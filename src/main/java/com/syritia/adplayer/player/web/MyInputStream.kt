package com.syritia.adplayer.player.web

import com.syritia.adplayermp.platform.log
import java.io.FilterInputStream
import java.io.InputStream

/**
 * Passes an intercepted response through unchanged and logs how much of it the WebView read.
 */
internal class MyInputStream(private val tag: String, input: InputStream) : FilterInputStream(input) {

    private var bytesRead = 0L

    override fun read(): Int {
        val b = super.read()
        if (b >= 0) {
            bytesRead++
        }
        return b
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val n = super.read(b, off, len)
        if (n > 0) {
            bytesRead += n
        }
        return n
    }

    override fun close() {
        log(tag, "response stream closed after $bytesRead bytes")
        super.close()
    }
}
