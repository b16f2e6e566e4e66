/*
 * Builds a control strip for an ad player that inflates one of two layouts and wires its
 * play/pause, mute and skip buttons to the PlayerTag. While attached to a window, it mirrors
 * player and playlist state back into those buttons and a title. Four coroutine jobs collect flows
 * on one scope; each is restarted on attach and cancelled on detach. Widget changes go through
 * View.post so they run on the UI thread whatever thread the collector uses. Three of the
 * collectors feed updateVolumeButton, so whichever emits last sets the mute button.
 */
package com.syritia.adplayer.placements

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.syritia.adplayer.R
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.player.playlist.PlaylistDataManager
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.concurrent.withLock

/**
 * Player controls (play/pause, mute, skip and title) bound to a [PlayerTag] and its playlist data.
 */
@SuppressLint("ViewConstructor")
internal class SplitView(
    context: Context,
    private val playerTag: PlayerTag,
    small: Boolean,
    internal val playlistContentDataManager: PlaylistDataManager
) : ConstraintLayout(context) {

    internal val TAG: String = SplitView::class.simpleName.toString()

    /**
     * One handle per observed flow, kept so a repeated attach can cancel the old collector before
     * starting another, and detach can stop all four.
     */
    private var contentIndexObserving: Job? = null
    private var playingStateObserving: Job? = null
    private var contentVolumeObserving: Job? = null
    private var adVolumeObserving: Job? = null

    /**
     * The injection call runs under the shared lock, and its result serves as this property's
     * delegate.
     */
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }
    /**
     * Built at construction from the provider's default context; the four collectors are launched
     * as its children.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)

    init {
        id = R.id.ad_player_split_view_id

        // Both layouts must contain the pause, mute and skip buttons, since those lookups use !!,
        // while their text labels are looked up with ?. and may be absent.
        if (small) {
            ViewGroup.inflate(getContext(), R.layout.view_split_small, this)
        } else {
            ViewGroup.inflate(getContext(), R.layout.view_split, this)
        }

        // The background is only set when the tag supplies a color.
        playerTag.backgroundColor?.let {
            setBackgroundColor(it)
        }

        findViewById<ImageButton>(R.id.split_view_button_pause)!!.setOnClickListener {
            // Chooses between pause and resume from the tag's state at click time, not from the
            // icon shown.
            if (playerTag.isPlaying) {
                playerTag.pause()
            } else {
                playerTag.resume()
            }
        }

        findViewById<ImageButton>(R.id.split_view_button_mute)!!.setOnClickListener {
            val playingState = playerTag.playingState.value
            // During an ad, the ad's muted flag is flipped. Otherwise the content volume flips
            // between 0 and full, so 0.4 becomes 0 and a later click turns 0 into 1.
            if (playingState.isAd) {
                playerTag.setAdMuted(!playerTag.adMutedState.value)
            } else {
                if (playerTag.contentVolumeState.value > 0) {
                    playerTag.setContentVolume(0f)
                } else {
                    playerTag.setContentVolume(1f)
                }
            }
        }

        findViewById<ImageButton>(R.id.split_view_button_skip)!!.setOnClickListener {
            playerTag.skipAd()
        }
    }

    /**
     * Only a volume of exactly 0 shows the unmute icon and label; any other value, even 0.01,
     * shows mute.
     */
    internal fun updateVolumeButton(volume: Float) {
        if (volume == 0f) {
            findViewById<ImageButton>(R.id.split_view_button_mute)!!.run {
                post { setImageResource(R.drawable.ic_unmute_empty) }
            }

            findViewById<TextView>(R.id.split_view_button_mute_text)?.run {
                post { text = context.getString(R.string.unmute) }
            }
        } else {
            findViewById<ImageButton>(R.id.split_view_button_mute)!!.run {
                post { setImageResource(R.drawable.ic_mute_empty) }
            }

            findViewById<TextView>(R.id.split_view_button_mute_text)?.run {
                post { text = context.getString(R.string.mute) }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Cancelling first keeps a second attach from leaving two collectors writing the same
        // view.
        contentIndexObserving?.cancel()
        contentIndexObserving = coroutineScope.launch {
            playlistContentDataManager.playingContentIndex.collect { index ->
                log(TAG, "playingContentIndex: $index")
                // A null index skips the emission. A missing playlist or an index outside
                // playlistItems leaves the title unchanged, and a null title shows an empty
                // string.
                playlistContentDataManager.playlistData.value?.playlistItems?.getOrNull(index ?: return@collect)?.let { playlistItem ->
                    log(TAG, "playlistItem: $playlistItem")
                    findViewById<TextView>(R.id.split_view_title)!!.run {
                        post { text = playlistItem.title ?: "" }
                    }
                }
            }
        }

        playingStateObserving?.cancel()
        playingStateObserving = coroutineScope.launch {
            playerTag.playingState.collect { playingState ->
                log(TAG, "playingState: $playingState")

                // Only Playing shows the pause icon; every other state shows play.
                if (playingState is AdPlayerPlayingState.Playing) {
                    findViewById<ImageButton>(R.id.split_view_button_pause)!!.run {
                        post { setImageResource(R.drawable.ic_pause_empty) }
                    }

                    findViewById<TextView>(R.id.split_view_button_pause_text)?.run {
                        post { text = context.getString(R.string.pause) }
                    }
                } else {
                    findViewById<ImageButton>(R.id.split_view_button_pause)!!.run {
                        post { setImageResource(R.drawable.ic_play_empty) }
                    }

                    findViewById<TextView>(R.id.split_view_button_pause_text)?.run {
                        post { text = context.getString(R.string.play) }
                    }
                }

                // The playing state's own volume also drives the mute button and may overwrite
                // what the content or ad collectors last set.
                updateVolumeButton(playingState.volume)

                // The skip button and its optional label are shown or removed together.
                if (playingState.isSkippable) {
                    findViewById<ImageButton>(R.id.split_view_button_skip)!!.run {
                        post { visibility = View.VISIBLE }
                    }

                    findViewById<View>(R.id.split_view_button_skip_text)?.run {
                        post { visibility = View.VISIBLE }
                    }
                } else {
                    findViewById<ImageButton>(R.id.split_view_button_skip)!!.run {
                        post { visibility = View.GONE }
                    }

                    findViewById<View>(R.id.split_view_button_skip_text)?.run {
                        post { visibility = View.GONE }
                    }
                }
            }
        }

        contentVolumeObserving?.cancel()
        contentVolumeObserving = coroutineScope.launch {
            playerTag.contentVolumeState.collect { volume ->
                log(TAG, "contentVolumeState: $volume")
                updateVolumeButton(volume)
            }
        }

        adVolumeObserving?.cancel()
        adVolumeObserving = coroutineScope.launch {
            playerTag.adMutedState.collect { muted ->
                log(TAG, "adMutedState: $muted")
                // Muted maps to volume 0 and unmuted to 1, so the same threshold in
                // updateVolumeButton decides the icon.
                updateVolumeButton(if (muted) 0f else 1f)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Only the jobs are cancelled; the scope stays usable for the next attach.
        playingStateObserving?.cancel()
        contentIndexObserving?.cancel()
        contentVolumeObserving?.cancel()
        adVolumeObserving?.cancel()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        log(TAG, "onSizeChanged() called with: w = $w, h = $h, oldw = $oldw, oldh = $oldh")
    }
}
