/*
 * Holds screen size in pixels and inches with a scale factor, scales integers by it and flattens
 * itself into a float array.
 */
package com.syritia.adplayermp.utils

internal data class DisplayData(
    val heightPx: Int,
    val widthPx: Int,
    val scale: Float,
    val screenSizeInch: Float,
) {
    /**
     * Truncates toward zero: 10 at scale 2.75 gives 27.
     */
    fun getScaled(value: Int): Int = (value * scale).toInt()

    fun toArray() = floatArrayOf(
        heightPx.toFloat(),
        widthPx.toFloat(),
        scale,
        screenSizeInch,
    )
}
