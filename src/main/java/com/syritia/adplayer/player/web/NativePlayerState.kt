/*
 * Closed set of native video player lifecycle states; only Error carries data. Each state prints
 * its simple class name, except Error, which also prints its message.
 */
package com.syritia.adplayer.player.web

sealed class NativePlayerState {
    object Idle : NativePlayerState()
    object Preparing : NativePlayerState()
    object Prepared : NativePlayerState()
    object Playing : NativePlayerState()
    object Paused : NativePlayerState()
    object PlaybackCompleted : NativePlayerState()
    class Error(val message: String) : NativePlayerState() {
        override fun toString() = "Error(message='$message')"
    }
    override fun toString() = this::class.simpleName.toString()
}
