/*
 * View helpers: a view's drawing rect in an ancestor's coordinates, a multiply tint on a button
 * background, and a name for a visibility flag.
 */
package com.syritia.adplayer.utils

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.Button

/**
 * Fills rect in viewGroup's coordinates; this view must be a descendant of viewGroup.
 */
internal fun View.getDrawingRectRelative(rect: Rect, viewGroup: ViewGroup) {
    getDrawingRect(rect)
    viewGroup.offsetDescendantRectToMyCoords(this, rect)
}

internal fun setButtonColor(btn: Button, color: Int) {
    // BlendModeColorFilter exists only from API 29.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        btn.background.setColorFilter(BlendModeColorFilter(color, BlendMode.MULTIPLY))
    } else {
        btn.background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }
}


internal fun View.getVisibilityDescription(visibility: Int): String {
    return when (visibility) {
        View.VISIBLE -> "VISIBLE"
        View.INVISIBLE -> "INVISIBLE"
        View.GONE -> "GONE"
        else -> "UNKNOWN"
    }
}
