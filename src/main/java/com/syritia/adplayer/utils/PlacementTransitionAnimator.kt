/*
 * Animates a rectangle from a source Rect to the placement's rect measured against rootView. It
 * uses four Int animators, one per edge, played together in one AnimatorSet that shares a duration
 * and an accelerate-decelerate interpolator. Every update callback decrements a shared counter.
 * When the counter reaches zero, the combined rect goes to the doOnUpdate action, the counter is
 * reset and the destination is measured again. If any edge of the destination moved by more than
 * destUpdateDelta, each animator is retargeted mid-flight. Register callbacks before start().
 * updateDestinationPlacement shares the frame lock, so a swap never interleaves with a check.
 */
package com.syritia.adplayer.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.syritia.adplayer.placements.PlayerPlacement
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs

internal class PlacementTransitionAnimator(sourceRect: Rect, destPlacement: PlayerPlacement, rootView: ViewGroup, private val destUpdateDelta: Int, duration: Long) {

    private val destRect = Rect()
    private val intermediateDestRect = Rect()
    private val updateReportRect = Rect()
    private var updateAction: ((Rect) -> Unit)? = null

    private var rootView: ViewGroup
    internal var destPlacement: PlayerPlacement

    fun cancel() {
        animatorSet.cancel()
    }

    /**
     * Android also calls onAnimationEnd after cancel(), so action runs when the animation is
     * cancelled as well as when it finishes.
     */
    fun doOnEnd(action: () -> Unit) {
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {/*ignore*/
            }

            override fun onAnimationEnd(animator: Animator) {
                action()
            }

            override fun onAnimationCancel(animator: Animator) {/*ignore*/
            }

            override fun onAnimationRepeat(animator: Animator) {/*ignore*/
            }
        })
    }

    /**
     * Only one update action is kept, so a later call replaces the earlier one.
     */
    fun doOnUpdate(action: (Rect) -> Unit) {
        this.updateAction = action
    }

    fun start() {
        animatorSet.playTogether(animators)
        animatorSet.start()
    }

    /**
     * The new placement and root are used from the next full tick, when checkIfDestMoved measures
     * again.
     */
    fun updateDestinationPlacement(newPlacement: PlayerPlacement, newRoot: ViewGroup) {
        lock.withLock {
            destPlacement = newPlacement
            rootView = newRoot
        }
    }

    /**
     * destRect has not been measured yet, so these end values are 0. The init block sets the real
     * start and end values later.
     */
    private val leftAnimator = ObjectAnimator.ofInt(sourceRect.left, destRect.left)
    private val topAnimator = ObjectAnimator.ofInt(sourceRect.top, destRect.top)
    private val rightAnimator = ObjectAnimator.ofInt(sourceRect.right, destRect.right)
    private val bottomAnimator = ObjectAnimator.ofInt(sourceRect.bottom, destRect.bottom)

    private fun onAnimatorUpdate(animator: ValueAnimator) {
        lock.withLock {
            // The counter counts callbacks, not distinct animators. Starting at 4, it goes 3, 2,
            // 1, 0, and the fourth callback since the last reset triggers a report.
            if (updateCounter.decrementAndGet() == 0) {
                reportUpdate()
                checkIfDestMoved()
            }
        }
    }

    private fun checkIfDestMoved() {
        // A failure, such as destPlacement not being a View, is logged, and the animation keeps
        // its current target.
        runCatching {
            // schedule another animation toward new coords
            (destPlacement as View).getDrawingRectRelative(intermediateDestRect, rootView)
            // With destUpdateDelta 5, a left edge moving from 100 to 108 differs by 8, so all four
            // edges are retargeted.
            if (
                abs(destRect.left - intermediateDestRect.left) > destUpdateDelta ||
                abs(destRect.top - intermediateDestRect.top) > destUpdateDelta ||
                abs(destRect.bottom - intermediateDestRect.bottom) > destUpdateDelta ||
                abs(destRect.right - intermediateDestRect.right) > destUpdateDelta
            ) {
                log("playerAnimation", "animation destination updated to $intermediateDestRect (from $destRect)")
                // Each edge's current animated value becomes the new start, and the re-measured
                // edge becomes the new end.
                leftAnimator.setIntValues(leftAnimator.animatedValue as Int, intermediateDestRect.left)
                topAnimator.setIntValues(topAnimator.animatedValue as Int, intermediateDestRect.top)
                rightAnimator.setIntValues(rightAnimator.animatedValue as Int, intermediateDestRect.right)
                bottomAnimator.setIntValues(bottomAnimator.animatedValue as Int, intermediateDestRect.bottom)
                // Later checks compare against the latest target, not the first one.
                destRect.set(intermediateDestRect)
            }
        }.onFailure {
            loge("playerAnimation", "failed to check if destination moved: ${it.message}")
        }
    }

    private fun reportUpdate() {
        updateReportRect.set(
            leftAnimator.animatedValue as Int,
            topAnimator.animatedValue as Int,
            rightAnimator.animatedValue as Int,
            bottomAnimator.animatedValue as Int,
        )
        // The same Rect instance is reused on every report, so an action that keeps it must copy
        // it.
        updateAction?.invoke(updateReportRect)
        // The reset comes after the action runs, so the next four callbacks produce the next
        // report.
        updateCounter.set(animators.size)
    }

    private val animators = listOf(leftAnimator, topAnimator, bottomAnimator, rightAnimator)
    private val animatorSet = AnimatorSet()
    private val updateCounter = AtomicInteger(animators.count())
    private val lock = ReentrantLock()

    init {
        this.destPlacement = destPlacement
        this.rootView = rootView
        (this.destPlacement as View).getDrawingRectRelative(destRect, this.rootView)
        leftAnimator.setIntValues(sourceRect.left, destRect.left)
        topAnimator.setIntValues(sourceRect.top, destRect.top)
        rightAnimator.setIntValues(sourceRect.right, destRect.right)
        bottomAnimator.setIntValues(sourceRect.bottom, destRect.bottom)
        animatorSet.duration = duration
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animators.forEach { animator -> animator.apply { addUpdateListener { updatedAnimator -> onAnimatorUpdate(updatedAnimator) } } }
    }
}
