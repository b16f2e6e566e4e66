/*
 * A plain RelativeLayout that carries an optional label string and adds no layout behaviour of its
 * own.
 */
package com.syritia.adplayer.placements

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout

@SuppressLint("ViewConstructor")
class FloatingPlacementWrapper(context: Context) : RelativeLayout(context) {
  var placementLabel: String? = null
}
