package com.syritia.adplayer.activities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

private const val SUPPORT_WIDGETS = "android.support.v7.widget."

/**
 * The host app's resources put the support library's AppCompat layouts first, so the window decor
 * that an androidx AppCompatActivity inflates names the support library's widgets. This creates
 * androidx's widget of the same name instead; null for any other view.
 */
internal fun createAndroidxWidget(name: String, context: Context, attrs: AttributeSet): View? =
    if (name.startsWith(SUPPORT_WIDGETS)) {
        LayoutInflater.from(context).createView(name.replace(SUPPORT_WIDGETS, "androidx.appcompat.widget."), null, attrs)
    } else {
        null
    }
