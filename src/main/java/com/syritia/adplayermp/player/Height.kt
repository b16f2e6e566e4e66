/*
 * Wraps an Int height as an inline value with arithmetic; division rounds up, so Height(100) / 3f
 * gives ceil(33.33) = 34.
 */
package com.syritia.adplayermp.player

import kotlin.math.ceil

@JvmInline
value class Height(val value: Int) {
    operator fun div(f: Float): Height = Height(ceil(value / f).toInt())
    operator fun plus(other: Height): Height = Height(value + other.value)
    operator fun minus(other: Height): Height = Height(value - other.value)
}
