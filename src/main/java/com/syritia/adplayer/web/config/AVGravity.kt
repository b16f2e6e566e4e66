/*
 * Maps corner and label placement names to Android gravity flags. Strings from config are parsed
 * case-insensitively into an entry, and each entry exposes its combined flags and the horizontal
 * and vertical parts split out by Gravity's masks.
 */
package com.syritia.adplayer.web.config

import android.annotation.SuppressLint
import android.view.Gravity

@SuppressLint("RtlHardcoded")
enum class AVGravity(val nativeGravity: Int) {
    /**
     * Used for any unrecognised string; it carries the same flags as BottomRight.
     */
    UnknownDefault(Gravity.BOTTOM or Gravity.RIGHT),
    TopLeft(Gravity.TOP or Gravity.LEFT),
    TopRight(Gravity.TOP or Gravity.RIGHT),
    BottomLeft(Gravity.BOTTOM or Gravity.LEFT),
    BottomRight(Gravity.BOTTOM or Gravity.RIGHT),
    /**
     * The label placements reuse corner flags: BeforeLabel matches TopLeft and AfterLabel matches
     * TopRight.
     */
    BeforeLabel(Gravity.TOP or Gravity.LEFT),
    AfterLabel(Gravity.TOP or Gravity.RIGHT);

    val nativeHorizontal: Int
        get() = nativeGravity and Gravity.HORIZONTAL_GRAVITY_MASK
    val nativeVertical: Int
        get() = nativeGravity and Gravity.VERTICAL_GRAVITY_MASK

    companion object {
        /**
         * Matching ignores case, so "TOP-LEFT" gives TopLeft. Empty or unknown text, such as
         * "center", falls through to UnknownDefault.
         */
        fun parseFromString(value : String) : AVGravity {
            return when {
                "top-left".equals(value, true) -> TopLeft
                "top-right".equals(value, true) -> TopRight
                "bottom-left".equals(value, true) -> BottomLeft
                "bottom-right".equals(value, true) -> BottomRight
                "before-label".equals(value, true) -> BeforeLabel
                "after-label".equals(value, true) -> AfterLabel
                else -> UnknownDefault
            }
        }
    }
}
