/*
 * Holds a current and desired value, both starting at the given value, with an int evaluator, an
 * ease-in-out interpolator and an int ValueAnimator created empty.
 */
package com.syritia.adplayer.utils

import android.animation.IntEvaluator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

internal class SingleValueAnimator<T>(
    currentValue: T,
    valueObserver: (T) -> Unit
) {
    private var currentValue: T = currentValue
    private var desiredValue: T = currentValue
    private val evaluator = IntEvaluator()
    private val interpolator = AccelerateDecelerateInterpolator()
    private val animator = ValueAnimator.ofInt()
}
