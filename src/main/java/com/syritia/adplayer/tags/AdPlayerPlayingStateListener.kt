/*
 * Single-method callback, usable as a lambda, that receives a new AdPlayerPlayingState.
 */
package com.syritia.adplayer.tags

fun interface AdPlayerPlayingStateListener {
    fun onStateChanged(state: AdPlayerPlayingState)
}
