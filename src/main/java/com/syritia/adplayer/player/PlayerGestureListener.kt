/*
 * Touch listener that logs each event and passes it to a GestureDetector. The detector's inner
 * listener classifies vertical flings as swipes up or down. The swipe and scroll hooks are empty
 * methods here. onTouch returns false, so the touch is not consumed and the view still handles it.
 */
package com.syritia.adplayer.player

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.syritia.adplayer.utils.getAsMotionEventAction
import com.syritia.adplayermp.platform.log
import kotlin.math.abs

internal class PlayerGestureListener(context: Context) : View.OnTouchListener {
    companion object {
        private const val TAG = "AdPlayerGestureListener"
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }


    private val gestureDetector: GestureDetector = GestureDetector(context, GestureListener())

    fun onSwipeRight() {}
    fun onSwipeLeft() {}
    fun onSwipeTop() {}
    fun onSwipeBottom() {}
    fun onScroll(distance: Float) {}

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        log(TAG,"onTouch() called with: v = ${v::class.simpleName}, event = ${event.action.getAsMotionEventAction()}")
        gestureDetector.onTouchEvent(event)
        return false
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            log(TAG,"onDown() called with: e = $e")
            // Returning true from onDown lets the detector keep tracking the gesture so it can
            // report the later fling.
            return true
        }

        override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
        ): Boolean {
            log(TAG,"onFling() called with: e1 = $e1, e2 = $e2, velocityX = $velocityX, velocityY = $velocityY")
            var result = false
            try {
                // e1 can be null. The !! then throws, the catch prints the stack trace and the
                // method returns false.
                val diffY = e2.y - e1!!.y
                val diffX = e2.x - e1.x
                // Both thresholds must be exceeded: a fling moving 150 px down at 80 px/s is
                // ignored, while 150 px at 500 px/s calls onSwipeBottom.
                if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    result = true
                }
            } catch (exception: Throwable) {
                exception.printStackTrace()
            }
            return result
        }
    }
}
