/*
 * Sets full screen twice over: first through the deprecated system UI visibility flags, then
 * through the androidx core insets controller, when one is available.
 */
package com.syritia.adplayer.activities

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Hides the action bar and the system bars of the SDK's full-screen activities.
 */
internal fun hideSystemUi(activity: AppCompatActivity) {
    activity.supportActionBar?.hide()
    val window = activity.window
    // The legacy flags hide the navigation and status bars, and immersive-sticky lets a swipe
    // bring them back for a while.
    @Suppress("DEPRECATION") val flags =
        window.decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_HIDE_NAVIGATION xor View.SYSTEM_UI_FLAG_FULLSCREEN xor View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    @Suppress("DEPRECATION") window.decorView.systemUiVisibility = flags
    val insetController = ViewCompat.getWindowInsetsController(window.decorView)
    insetController?.apply {
        // A swipe from a screen edge shows the bars for a moment, and then they hide again.
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.systemBars())
    }
}
