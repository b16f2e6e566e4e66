package `in`.garmebex.global.utils

import android.content.res.Resources

/**
 * View measures that need no context.
 */
object GlobalViewUtils {

    /**
     * dp in pixels of the device's screen, rounded.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}
