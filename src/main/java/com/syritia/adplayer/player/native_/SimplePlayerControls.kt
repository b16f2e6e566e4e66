/*
 * Builds an ad control bar from a layout and links its play, pause, mute, unmute and fullscreen
 * views to a PlaybackControlCallback. The owner pushes player state back through muteStateChange,
 * playStateChange, seekChange, setFullscreen and updateGuiState. Each of these checks the current
 * PlayerGuiState flags, so a hidden control stays hidden. Except for seekChange, the visibility
 * and icon updates are posted to the view's message queue, which runs them on the UI thread.
 */
package com.syritia.adplayer.player.native_

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import com.syritia.adplayer.R
import com.syritia.adplayer.tags.PlayerGuiState
import com.syritia.adplayermp.platform.log

@SuppressLint("ViewConstructor")
internal class SimplePlayerControls(context: Context, private var guiState: PlayerGuiState) : LinearLayout(context) {
    private val TAG = SimplePlayerControls::class.simpleName.toString()
    private val mPlayView: View
    private val mPauseView: View
    private val mMutedView: View
    private val mUnmutedView: View
    private val mSeekView: SeekBar
    /**
     * Last duration given to the seek bar, so max is reassigned only when the duration changes;
     * because it starts at 0, a first duration of 0 never sets max.
     */
    private var mLastDuration: Int = 0
    private val fullscreenButton: ImageButton
    val adContainer: ViewGroup
    private var mControlCallback: PlaybackControlCallback? = null

    interface PlaybackControlCallback {
        fun playStateChange(playing: Boolean)

        fun muteStateChange(muted: Boolean)

        fun seekChange(position: Int, duration: Int)

        fun onFullscreenClicked()
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.simple_player_controls, this, true)
        adContainer = findViewById<ViewGroup>(R.id.ad_ui_container_av)!!
        // A play tap reports playing=true and a pause tap reports false, but neither swaps its own
        // icon; the visible button changes only when the owner calls playStateChange or
        // updateGuiState.
        mPlayView = findViewById<View>(R.id.ad_play_av)!!.also { view -> view.setOnClickListener { notifyPlayChange(true) } }
        mPauseView = findViewById<View>(R.id.ad_pause_av)!!.also { view -> view.setOnClickListener { notifyPlayChange(false) } }
        mMutedView = findViewById<View>(R.id.ad_mute_av)!!.also { view ->
            view.setOnClickListener {
                // The muted icon is shown while sound is off, so tapping it unmutes; the icons
                // flip before the callback is told, so they change even when no callback is set.
                muteStateChange(false)
                notifyMuteChange(false)
            }
        }
        mUnmutedView = findViewById<View>(R.id.ad_unmute_av)!!.also { view ->
            view.setOnClickListener {
                muteStateChange(true)
                notifyMuteChange(true)
            }
        }
        // Disabled, so the user cannot drag it; it only shows progress set through seekChange.
        mSeekView = (findViewById<View>(R.id.ad_seekbar_av) as SeekBar).apply { isEnabled = false }

        // The starting state assumes playback is running: pause is shown when showPlay is set, and
        // play is INVISIBLE, so it still takes up its space.
        mPauseView.visibility = if (guiState.showPlay) VISIBLE else GONE
        mPlayView.visibility = INVISIBLE
        if (!guiState.showSound) {
            mMutedView.visibility = GONE
            mUnmutedView.visibility = GONE
        }
        fullscreenButton = (findViewById<View>(R.id.ad_fullscreen) as ImageButton).also { view ->
            if (!guiState.showFullscreen) {
                view.visibility = GONE
            } else {
                view.setOnClickListener { notifyFullscreenChange() }
            }
        }
    }

    fun setControlCallback(mControlCallback: PlaybackControlCallback?) {
        this.mControlCallback = mControlCallback
    }

    private fun notifyFullscreenChange() {
        mControlCallback?.onFullscreenClicked()
    }

    private fun notifyMuteChange(muted: Boolean) {
        mControlCallback?.muteStateChange(muted)
    }

    private fun notifyPlayChange(playing: Boolean) {
        mControlCallback?.playStateChange(playing)
    }

    fun muteStateChange(muted: Boolean) {
        // Returns without posting when sound controls are off; when they are on, the icon not in
        // use becomes INVISIBLE rather than GONE.
        if (!guiState.showSound) {
            return
        }
        adContainer.post {
            if (muted) {
                mMutedView.visibility = VISIBLE
                mUnmutedView.visibility = INVISIBLE
            } else {
                mMutedView.visibility = INVISIBLE
                mUnmutedView.visibility = VISIBLE
            }
        }
    }

    fun playStateChange(playing: Boolean) {
        if (!guiState.showPlay) {
            return
        }
        adContainer.post {
            if (playing) {
                mPauseView.visibility = VISIBLE
                mPlayView.visibility = INVISIBLE
            } else {
                mPauseView.visibility = INVISIBLE
                mPlayView.visibility = VISIBLE
            }
        }
    }

    fun seekChange(position: Int, duration: Int) {
        // This runs on the caller's thread without posting. For example, seekChange(5, 30) then
        // seekChange(6, 30) sets max to 30 once and then moves progress from 5 to 6.
        if (mLastDuration != duration) {
            mSeekView.max = duration
            mLastDuration = duration
        }
        mSeekView.progress = position
    }

    fun setFullscreen(fullscreen: Boolean) {
        if (!guiState.showFullscreen) {
            return
        }
        adContainer.post {
            if (fullscreen) {
                fullscreenButton.setImageResource(R.drawable.ic_baseline_fullscreen_exit_24)
            } else {
                fullscreenButton.setImageResource(R.drawable.ic_baseline_fullscreen_24)
            }
        }
    }

    fun updateGuiState(guiState: PlayerGuiState, playbackState: PlaybackState, currentVolume: Int) {
        log(TAG, "updateGuiState() called with: guiState = $guiState, playbackState = $playbackState, currentVolume = $currentVolume")
        // The new flags are stored right away, before the posted block runs, so later calls to
        // muteStateChange and the other updaters check them at once.
        this.guiState = guiState
        this.post {
            if (!guiState.showPlay) {
                mPauseView.visibility = GONE
                mPlayView.visibility = GONE
            } else {
                mPauseView.visibility = if (playbackState is PlaybackState.Playing) VISIBLE else GONE
                mPlayView.visibility = if (playbackState is PlaybackState.Playing) GONE else VISIBLE
            }
            if (!guiState.showSound) {
                mMutedView.visibility = GONE
                mUnmutedView.visibility = GONE
            } else {
                // A volume of exactly 0 counts as muted: with volume 0 the muted icon shows, and
                // with any other value the unmute icon shows instead.
                mMutedView.visibility = if (currentVolume == 0) VISIBLE else GONE
                mUnmutedView.visibility = if (currentVolume == 0) GONE else VISIBLE
            }
            if (!guiState.showFullscreen) {
                fullscreenButton.visibility = GONE
            } else {
                fullscreenButton.visibility = VISIBLE
            }
        }
    }
}
