/*
 * Wraps ColorDrawable with a color-int-annotated constructor and adds no behavior of its own.
 */
package com.syritia.adplayer.player.playlist

import android.graphics.drawable.ColorDrawable

import androidx.annotation.ColorInt

class MyColorDrawable(@ColorInt color: Int) : ColorDrawable(color)
