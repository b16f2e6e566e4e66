/*
 * Swaps the remote bridge script tag in player HTML for an inline copy of a bundled script asset.
 * Both tag strings are built from the resolver's playerApiVersion. transformHtml checks for the
 * instream tag first and then the outstream tag, then reads the matching asset through the
 * injected context. If neither tag is found or the read fails, the HTML comes back unchanged.
 */
package com.syritia.adplayer.web.config

import android.content.Context
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.logLong
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.utils.DeviceInformationResolver
import java.io.IOException
import kotlin.concurrent.withLock

/**
 * Replaces the remote bridge script tag in the player HTML with the matching local dev script asset.
 */
internal class DevHtmlTransformer() : HtmlTransformer {

    private val TAG = HtmlTransformer::class.simpleName.toString()

    /**
     * Both dependencies are fetched from di while holding the shared lock.
     */
    private val contextProvider: ContextProvider by lock.lock.withLock { di.inject(ContextProvider::class) }
    private val deviceInformationResolver: DeviceInformationResolver by lock.lock.withLock {
        di.inject(DeviceInformationResolver::class)
    }

    /**
     * The version appears twice, in the folder and in the file name. For a version v the tag ends
     * with "v/bridge_outstream_v.js\"></script>", and the HTML must match this text exactly.
     */
    private val replaceOut =
        "<script src=\"https://player.sdk-host.example/script/inappsdk/${deviceInformationResolver.playerApiVersion}/" +
                "bridge_outstream_${deviceInformationResolver.playerApiVersion}.js\"></script>"

    private val replaceIn =
        "<script src=\"https://player.sdk-host.example/script/inappsdk/${deviceInformationResolver.playerApiVersion}/" +
                "bridge_instream_${deviceInformationResolver.playerApiVersion}.js\"></script>"

    /**
     * Sizes the buffer from available() and fills it with a single read, then decodes it as UTF-8.
     */
    private fun readAsset(context: Context, fileName: String): String {
        return context.resources.assets.open(fileName).use { inputStream ->
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charsets.UTF_8)
        }
    }

    override fun transformHtml(html: String): String {
        try {
            val devScriptInstream: String?
            val devScriptOutstream: String?

            var result = html

            // The instream tag is checked first, so if both tags are present, only the instream
            // one is replaced.
            if (html.contains(replaceIn)) {
                devScriptInstream = readAsset(contextProvider.context, "dev_script_instream.js")
                devScriptOutstream = null
            } else if (html.contains(replaceOut)) {
                devScriptInstream = null
                devScriptOutstream = readAsset(contextProvider.context, "dev_script_outstream.js")
            } else {
                // The whole HTML is logged so the missing tag can be spotted; both scripts stay
                // null and nothing is replaced.
                loge(TAG, "transformHtml: unable to find script placeholder!")
                logLong(TAG, html)
                devScriptInstream = null
                devScriptOutstream = null
            }

            if (devScriptInstream != null) {
                // replace swaps every occurrence of the tag for an inline script block holding the
                // asset text.
                result =
                    result.replace(replaceIn, "<script>$devScriptInstream</script>")
            }

            if (devScriptOutstream != null) {
                result =
                    result.replace(
                        replaceOut,
                        "<script>$devScriptOutstream</script>"
                    )
            }

            return result

        } catch (exception: IOException) {
            exception.printStackTrace()
        }

        return html
    }
}
