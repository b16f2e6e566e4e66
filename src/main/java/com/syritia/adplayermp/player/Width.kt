/*
 * Wraps an Int width; division rounds up, so Width(10) / 4f gives 3.
 */
package com.syritia.adplayermp.player

import kotlin.math.ceil

@JvmInline
value class Width(val value: Int) {
    operator fun div(f: Float): Width = Width(ceil(value / f).toInt())
}
