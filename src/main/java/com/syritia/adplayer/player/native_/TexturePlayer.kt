/*
 * Plays one media URL at a time on a TextureView's surface through a MediaPlayer and publishes
 * each playback step as a NativePlayerState in a state flow. setVideoPath builds and prepares a
 * new player. start, pause and the prepared callback share startWhenPrepared, so a start requested
 * during preparation runs once preparation ends. The surface follows the texture's own callbacks
 * and is attached to whatever player exists then, or to the next one openVideo builds. Outside
 * listeners are called after the state has been updated.
 */
package com.syritia.adplayer.player.native_

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import com.syritia.adplayer.player.web.NativePlayerState
import com.syritia.adplayer.player.web.NativeVideoPlayer
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The native ad's video surface: a TextureView that plays one media URL with a MediaPlayer and
 * reports its state. A start asked for before the media is prepared runs once it is.
 */
@SuppressLint("ViewConstructor")
internal class TexturePlayer(context: Context) : TextureView(context), NativeVideoPlayer,
    TextureView.SurfaceTextureListener {

    private val TAG = TexturePlayer::class.simpleName.toString()

    private val _state = MutableStateFlow<NativePlayerState>(NativePlayerState.Idle)
    override val state: StateFlow<NativePlayerState> = _state

    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
    private var path: String? = null
    /**
     * Set by start and cleared by pause, stop, completion, error and a new path; the prepared
     * callback reads it to decide whether to start.
     */
    private var startWhenPrepared = false

    private var onPreparedListener: MediaPlayer.OnPreparedListener? = null
    private var onCompletionListener: MediaPlayer.OnCompletionListener? = null
    private var onErrorListener: MediaPlayer.OnErrorListener? = null

    init {
        // The view listens to its own surface texture, so the surface is created and handed to the
        // player when the texture becomes ready.
        surfaceTextureListener = this
    }

    /**
     * True once the media is prepared and until it is stopped, completes with an error or is
     * released.
     */
    val isInPlaybackState: Boolean
        get() = mediaPlayer != null && when (_state.value) {
            is NativePlayerState.Prepared, is NativePlayerState.Playing, is NativePlayerState.Paused,
            is NativePlayerState.PlaybackCompleted -> true
            else -> false
        }

    override val duration: Int
        get() = if (isInPlaybackState) mediaPlayer?.duration ?: 0 else 0

    override val currentPosition: Int
        get() = if (isInPlaybackState) mediaPlayer?.currentPosition ?: 0 else 0

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        onPreparedListener = listener
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        onCompletionListener = listener
    }

    fun setOnErrorListener(listener: MediaPlayer.OnErrorListener?) {
        onErrorListener = listener
    }

    fun setVideoPath(path: String) {
        log(TAG, "setVideoPath() called with: path = $path")
        this.path = path
        // A new path drops any start requested for the previous one.
        startWhenPrepared = false
        openVideo()
    }

    fun start() {
        // Before preparation only the flag is set; the prepared callback then calls start again,
        // which finds the Prepared state and takes this branch.
        if (isInPlaybackState) {
            mediaPlayer?.start()
            _state.value = NativePlayerState.Playing
        }
        startWhenPrepared = true
    }

    fun pause() {
        if (isInPlaybackState && mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
            _state.value = NativePlayerState.Paused
        }
        // Clearing the flag also cancels a start still waiting for preparation.
        startWhenPrepared = false
    }

    /**
     * Stops and drops the media; the surface stays for the next path.
     */
    fun stopPlayback() {
        mediaPlayer?.let {
            it.stop()
            it.release()
        }
        mediaPlayer = null
        startWhenPrepared = false
        _state.value = NativePlayerState.Idle
    }

    fun releaseResources() {
        stopPlayback()
        surface?.release()
        surface = null
        path = null
    }

    private fun openVideo() {
        // Nothing opens until a path is set; the previous player is released before a new one is
        // built.
        val path = path ?: return
        mediaPlayer?.release()
        mediaPlayer = null
        val player = MediaPlayer()
        try {
            player.setOnPreparedListener { mp ->
                _state.value = NativePlayerState.Prepared
                onPreparedListener?.onPrepared(mp)
                if (startWhenPrepared) start()
            }
            player.setOnCompletionListener { mp ->
                _state.value = NativePlayerState.PlaybackCompleted
                startWhenPrepared = false
                onCompletionListener?.onCompletion(mp)
            }
            player.setOnErrorListener { mp, what, extra ->
                _state.value = NativePlayerState.Error("media error $what ($extra)")
                startWhenPrepared = false
                // With no outside listener this returns false, which MediaPlayer treats as
                // unhandled and follows with the completion callback.
                onErrorListener?.onError(mp, what, extra) ?: false
            }
            // An existing surface is attached now; otherwise onSurfaceTextureAvailable attaches it
            // when the texture is ready.
            surface?.let { player.setSurface(it) }
            player.setDataSource(path)
            // The player is stored only after setDataSource succeeds, so an earlier failure leaves
            // mediaPlayer null and the catch releases the unstored player.
            mediaPlayer = player
            _state.value = NativePlayerState.Preparing
            player.prepareAsync()
        } catch (e: Exception) {
            loge(TAG, "openVideo: unable to open $path", e)
            if (mediaPlayer !== player) player.release()
            _state.value = NativePlayerState.Error(e.message ?: e.toString())
            // The player passed here is null when the failure came before it was stored.
            onErrorListener?.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(surfaceTexture).also { mediaPlayer?.setSurface(it) }
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        mediaPlayer?.setSurface(null)
        surface?.release()
        surface = null
        // Returning true lets the TextureView release the SurfaceTexture itself; no surface is
        // held until the texture is available again.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) = Unit
}
