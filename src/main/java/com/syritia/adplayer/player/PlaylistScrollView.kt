/*
 * Wraps a WideView in a horizontal scroller and passes every touch event to a callback given at
 * construction.
 */
package com.syritia.adplayer.player

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.HorizontalScrollView

@SuppressLint("ViewConstructor")
class PlaylistScrollView(
    context: Context,
    private val touchListener: (MotionEvent?) -> Unit
) : HorizontalScrollView(context) {

    /**
     * This is the only child, added once in init, because HorizontalScrollView accepts at most one
     * direct child.
     */
    private val innerView = WideView(context)

    init {
        addView(innerView)
    }

    // Forwards every touch to the listener without consuming it.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        touchListener(ev)
        return false
    }
}
