/*
 * Holds a whole percentage that is always between 0 and 100. The factories clamp their input to
 * that range, and the check in the private constructor throws for any value outside it.
 */
package com.syritia.adplayer.utils

@JvmInline
value class Percent private constructor(val value: Int) {

    companion object {
        val ZERO = Percent(0)
        val ONE_HUNDRED = Percent(100)

        fun of(value: Float): Percent = Percent.of(value.toInt())

        fun of(value: Int): Percent = Percent(value.coerceIn(0..100))

        /**
         * Both values are cut to Int before dividing, so part 2.9 of whole 10.0 gives 2*100/10 =
         * 20.
         */
        fun ofFraction(part: Float, whole: Float): Percent = Percent(((part.toInt() * 100) / whole.toInt()).coerceIn(0..100))

        fun ofFraction(part: Int, whole: Int): Percent = Percent.ofFraction(part.toFloat(), whole.toFloat())
    }

    operator fun compareTo(other: Percent): Int = value.compareTo(other.value)

    init {
        if (value !in (0..100)) {
            throw IllegalArgumentException("Percent must be in range [0, 100]")
        }
    }
}
