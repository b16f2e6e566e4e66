/*
 * Helpers that turn a Position into layout settings for floating views. They split positions into
 * top and bottom, pin a view inside a ConstraintLayout to edges of a given id, and map positions
 * to Gravity flags. Each `when` lists every Position with no else branch, so adding a Position
 * value makes every mapping here fail to compile until it is handled.
 */
@file:JvmName("FloatingManagerKt")

package com.syritia.adplayer.placements

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.syritia.adplayermp.web.config.Position

/**
 * The id is the group's hashCode, so the same instance gives the same id on every call.
 */
@IdRes
fun ViewGroup.getScopeId(): Int = hashCode()

 /**
  * True only for TOP, TOP_LEFT and TOP_RIGHT.
  */
 internal fun isTop(position: Position): Boolean = when(position) {
  Position.TOP, Position.TOP_RIGHT, Position.TOP_LEFT -> true
  Position.BOTTOM, Position.BOTTOM_RIGHT, Position.BOTTOM_LEFT -> false
 }

/**
 * True only for BOTTOM, BOTTOM_LEFT and BOTTOM_RIGHT.
 */
internal fun isBottom(position: Position): Boolean = when(position) {
  Position.TOP, Position.TOP_RIGHT, Position.TOP_LEFT -> false
  Position.BOTTOM, Position.BOTTOM_RIGHT, Position.BOTTOM_LEFT -> true
 }

/**
 * The view must already hold ConstraintLayout.LayoutParams, or the cast throws.
 */
private fun applyToConstraintLayout(position : Position, view: View, @IdRes id : Int) {
  val params = view.layoutParams as ConstraintLayout.LayoutParams
  // Corner positions pin two edges, while TOP and BOTTOM pin both start and end as well, so the
  // view is centred horizontally.
  when {
     position == Position.TOP_LEFT -> {
      params.topToTop = id
      params.startToStart = id
    }
     position == Position.BOTTOM_RIGHT -> {
      params.bottomToBottom = id
      params.endToEnd = id
    }
     position == Position.TOP_RIGHT -> {
      params.topToTop = id
      params.endToEnd = id
    }
     position == Position.BOTTOM_LEFT -> {
      params.bottomToBottom = id
      params.startToStart = id
    }
     position == Position.TOP -> {
      params.topToTop = id
      params.startToStart = id
      params.endToEnd = id
    }
     position == Position.BOTTOM -> {
      params.bottomToBottom = id
      params.startToStart = id
      params.endToEnd = id
    }
  }
  // Assigning the params back makes the view pick up the new constraints.
  view.layoutParams = params
}

/**
 * TOP and BOTTOM set only vertical gravity and leave horizontal gravity at its default.
 */
@SuppressLint("NewApi")
private fun getGravity(position: Position): Int {
  return when (position) {
    Position.TOP_LEFT -> Gravity.TOP or Gravity.START
    Position.BOTTOM_RIGHT -> Gravity.BOTTOM or Gravity.END
    Position.TOP_RIGHT -> Gravity.TOP or Gravity.END
    Position.BOTTOM_LEFT -> Gravity.BOTTOM or Gravity.START
    Position.TOP -> Gravity.TOP
    Position.BOTTOM -> Gravity.BOTTOM
  }
}
