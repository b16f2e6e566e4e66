/*
 * Singleton entry point for leak detection; each method body evaluates Unit and returns with no
 * side effects.
 */
package com.syritia.adplayer.debug

import android.app.Application
import android.view.View

object LeakDetection {
    private val TAG = LeakDetection::class.simpleName.toString()
    private var started = false

    fun start(application: Application) {
        Unit
    }

    fun trackViewRetention(view: View, description: String) {
        Unit
    }
}
