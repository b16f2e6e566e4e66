/*
 * Builds the full HTML page string for the web player. A fixed template holds the viewport meta,
 * the background color and two placeholders. getFullHtml fills the script placeholder with a
 * window.sdkConfig assignment, then fills the HTML placeholder with the markup given to the
 * constructor. The ref1 value is worked out again on every call: a fresh macro map is filled from
 * MacroProvider and rendered through the ref1 parameter.
 */
package com.syritia.adplayer.web

import android.text.TextUtils
import com.syritia.adplayer.AdPlayerParameters
import com.syritia.adplayer.UserParameters
import com.syritia.adplayermp.platform.log

/**
 * Creates and provides data for Html player.
 */
open class HtmlProvider internal constructor(
        private val mScriptId: String,
        private val mHtml: String,
        params: AdPlayerParameters
) {
    private val TAG = HtmlProvider::class.simpleName.toString()

    private val mDebugEnabled = params.isDebug
    private val mUnmuteOnStart = params.unMuteOnStart
    private val mViewportMeta = params.viewportMeta
    private val mBackgroundColor = params.backgroundColor
    private val mRef1 = params.ref1
    private val mUserParams: UserParameters? = params.userParams

    private val macroProvider: MacroProvider = MacroProvider()

    private val debugScript: String get() {
        return if (!mDebugEnabled) {
            ""
        } else "\nwindow.debug = true;"
    }

    /**
     * Yields "" when there is no ref1 or when createString returns null, so the config always has
     * a string.
     */
    private val ref1String: String get() {
        val map: MutableMap<String, String> = LinkedHashMap()
        macroProvider.fillMacros(map, mUserParams)
        val ref1 = mRef1
        if (ref1 != null) {
            val s = ref1.createString(map)
            if (s != null) return s
        }
        return ""
    }

    private fun getWindowVar(expectedWidth: Int, expectedHeight: Int): String {
        val ref1 = ref1String
        // For example, with unmute true, scriptId "abc" and size 320x180 the result is
        // window.sdkConfig = {unmuteOnImp: true, scriptId: "abc", ref1: "", expectedWidth: 320,
        // expectedHeight: 180}; and the debug line follows when debug is on.
        val script = String.format(
                "window.sdkConfig = " +
                        "{unmuteOnImp: %b, scriptId: \"%s\", ref1: \"%s\", expectedWidth: %d, expectedHeight: %d};",
                mUnmuteOnStart,
                mScriptId,
                ref1,
                expectedWidth,
                expectedHeight
        )
        return script + debugScript
    }

    private val htmlTemplate: String get() {
        // A null or empty viewportMeta falls back to a fixed, non-scalable device-width viewport.
        val viewportMeta = mViewportMeta
        return "<html>" +
                "<head>" +
                "\n                <title>AV</title>" +
                "\n                <meta name=\"viewport\" content=\"${
                    if (TextUtils.isEmpty(viewportMeta)) "height=device-height, width=device-width, minimum-scale=1.0, maximum-scale=1.0, initial-scale=1.0, user-scalable=no" else viewportMeta
                }\">" +
                "\n                </head>" +
                "\n                <body style=\"margin: 0; padding: 0; background-color: $mBackgroundColor;\">" +
                "\n                <script id=\"sdkplayer\">" +
                "\n                /*SCRIPTPLACEHOLDER*/" +
                "\n                </script>" +
                "\n                /*HTMLPLACEHOLDER*/" +
                "\n                </body>" +
                "\n                </html>"
    }

    fun getFullHtml(expectedWidth: Int, expectedHeight: Int): String {
        // replace substitutes every occurrence, and the script is inserted before the HTML, so
        // placeholder text left in the result of the first step is also filled in the second.
        val scriptWithPlaceholder = htmlTemplate
                .replace(SCRIPT_PLACEHOLDER, "${getWindowVar(expectedWidth, expectedHeight)}${NEW_LINE}")
        return scriptWithPlaceholder.replace(HTML_PLACEHOLDER, "$mHtml$NEW_LINE")
    }

    companion object {
        private const val NEW_LINE = '\n'
        private const val HTML_PLACEHOLDER = "/*HTMLPLACEHOLDER*/"
        private const val SCRIPT_PLACEHOLDER = "/*SCRIPTPLACEHOLDER*/"
    }

    init {
        log(TAG, "initializing HTML with params = $params")
    }
}
