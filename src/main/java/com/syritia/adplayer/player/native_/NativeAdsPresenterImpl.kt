/*
 * Drives one native video ad. A resolver from NativePlayerAdsResolversFactory reports its
 * lifecycle through a state flow, and the presenter mirrors that into its own PlaybackState,
 * drives the TexturePlayer and refreshes SimplePlayerControls. Taps on the controls go back to the
 * resolver as pause or resume calls, and out as JsNativeOutgoing events; resolver events are
 * forwarded to adEvents as well. A public pause or resume that arrives in a state that can't
 * honour it is kept in requestedState and replayed on the next resolver pause or resume. Volume is
 * held in mPendingVolume until the MediaPlayer is prepared, and release cancels both coroutine
 * scopes.
 */
package com.syritia.adplayer.player.native_

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.player.native_.ima.NativePlayerAdsResolver
import com.syritia.adplayer.player.native_.ima.NativePlayerAdsResolversFactory
import com.syritia.adplayer.tags.AdPlayerDisplayMode
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayer.utils.MutableSharedFlowConfigured
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.player.web.JsNativeIncoming
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.concurrent.withLock
import kotlin.math.ln

internal class NativeAdsPresenterImpl(
    override val contextId: String,
    adData: NativeAdData,
    playerTag: PlayerTag
) : NativeAdsPresenter, NativeAdsProvider {
    override lateinit var nativeAdEvents: Flow<JsNativeIncoming>

    /**
     * Joins contextId, playerTag.who and the instance hash, so log lines from several presenters
     * on the same context can be told apart.
     */
    private val TAG = "NAP" + contextId + "_" + playerTag.who + "_" + hashCode().toString()

    /**
     * Each dependency is looked up in di while lock.lock is held.
     */
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }
    /**
     * Flow collectors run in coroutineScope, while every view change is launched in uiScope on the
     * main context.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)
    private val uiScope = CoroutineScope(coroutineContextProvider.main)
    private val contextProvider: ContextProvider by lock.lock.withLock {
        di.inject(ContextProvider::class)
    }
    private val analytics: Analytics by lock.lock.withLock {
        di.inject(Analytics::class)
    }
    /**
     * Holds a pause or resume request that came in a state that couldn't honour it;
     * onAdsResolverPause and onAdsResolverResume consume it.
     */
    private var requestedState: PlaybackState? = null

    // Data
    private val nativePlayer = TexturePlayer(contextProvider.context)
    private val nativePlayerControlsUi =
        SimplePlayerControls(contextProvider.context, playerTag.playerGuiState.value)

    /**
     * Starts as Stopped, and stays there until the resolver reports a state.
     */
    private val stateManager = StateManager()

    override val playbackState: StateFlow<PlaybackState> = stateManager.state

    private val _adEvents = MutableSharedFlowConfigured<JsNativeOutgoing>()
    override val adEvents: Flow<JsNativeOutgoing> = _adEvents

    override val adWidth: Int
        get() = nativePlayerControlsUi.adContainer.width

    override val adHeight: Int
        get() = nativePlayerControlsUi.adContainer.height

    /**
     * This is the device music-stream level in percent, or 0 once this player was set to volume 0;
     * see getVolumePercent.
     */
    override val adVolume: Double
        get() = getVolumePercent().toDouble()

    /**
     * This is the time left in seconds, clamped to 0..duration; for example, duration 30000 and
     * position 12500 give 17.5.
     */
    override val adRemainingTime: Float
        get() {
            return (nativePlayer.duration - nativePlayer.currentPosition)
                .coerceAtLeast(0)
                .coerceAtMost(nativePlayer.duration) / 1000f
        }

    /**
     * Once stopped, this gives mLastDuration, which stop and release reset to 0.
     */
    override val duration: Int
        get() {
            return if (playbackState.value is PlaybackState.Stopped) {
                mLastDuration
            } else {
                nativePlayer.duration
            }
        }

    override val remainingTime: Long
        get() = adsResolver?.remainingTime ?: 0

    override val skippableState: Boolean
        get() = adsResolver?.isSkippable?.value ?: false

    /**
     * While paused, this gives the position captured by onAdsResolverPause rather than asking the
     * player.
     */
    private val position: Int
        get() {
            return if (playbackState.value is PlaybackState.Paused) mLastPosition
            else nativePlayer.currentPosition
        }

    /**
     * A value of -1 means no volume is waiting for the player to be prepared.
     */
    private var mPendingVolume = -1
    /**
     * A value of -1 means no volume has been applied yet, so the first setVolume call always goes
     * through.
     */
    private var mCurrentVolume = -1

    private val adsResolversFactory: NativePlayerAdsResolversFactory by lock.lock.withLock {
        di.inject(NativePlayerAdsResolversFactory::class)
    }

    /**
     * This is null if the factory throws; then every resolver call below is skipped and
     * playbackState never leaves Stopped.
     */
    private val adsResolver: NativePlayerAdsResolver? =
        try {
           adsResolversFactory
               .create(NativeAdType.GOOGLE, nativePlayerControlsUi.adContainer, nativePlayer, contextId)
        } catch (e: Exception) {
            null
        }


    // Attributes
    private var mMediaPlayer: MediaPlayer? = null
    private var mLastPosition = 0
    private var mLastDuration = 0

    init {
        // Listeners are attached before the ad is requested, so prepare, error and completion are
        // all caught.
        nativePlayer.setOnCompletionListener(CompletionCallback())
        nativePlayer.setOnPreparedListener(PreparedCallback())
        nativePlayer.setOnErrorListener(ErrorCallback())
        // Views start hidden until show() is called.
        hide()

        // Set google ad label
        adsResolver?.label = playerTag.who

        coroutineScope.launch {
            nativePlayer.state.collect {
                log(TAG, "Native player state changed to $it")
            }
        }

        coroutineScope.launch {
            adsResolver?.state?.collect {
                log(TAG, "adsResolver state changed to $it")
                // Maps resolver states to playback states. Playing resumes from Paused or starts
                // from any other non-playing state, and Paused and Stopped act only when the
                // current state differs.
                when (it) {
                    is NativeAdsResolverState.Playing -> when (playbackState.value) {
                        is PlaybackState.Paused -> onAdsResolverResume()
                        !is PlaybackState.Playing -> onAdsResolverStart()
                        else -> log(TAG, "got play but already playing")
                    }

                    is NativeAdsResolverState.Paused -> {
                        if (playbackState.value is PlaybackState.Playing) {
                            onAdsResolverPause()
                        } else {
                            log(TAG, "got paused but wasn't playing")
                        }

                    }

                    is NativeAdsResolverState.Stopped -> {
                        if (playbackState.value !is PlaybackState.Stopped) {
                            onAdsResolverStop()
                        } else {
                            log(TAG, "got stop but already stopped")
                        }
                    }

                    is NativeAdsResolverState.Ready -> {
                        stateManager.updateState(PlaybackState.Ready, "adsResolver is ready")
                    }

                    is NativeAdsResolverState.Loading -> {
                        log(TAG, "setting video path")
                        // The view call goes through uiScope, so it runs on the main context
                        // instead of the collector's; onAdsResolverLoading does not wait for it.
                        uiScope.launch {
                            nativePlayer.setVideoPath(it.mediaUrl)
                        }

                        onAdsResolverLoading()
                    }

                    is NativeAdsResolverState.Preparing -> {
                    }
                }
            }
        }

        coroutineScope.launch {
            adsResolver?.events?.collect {
                log(TAG, "on ad resolver event $it")
                // Every resolver event is forwarded unchanged before any local handling.
                _adEvents.tryEmit(it)

                // Seconds become milliseconds; for example, currentTimeSec 4.5 and
                // remainingTimeSec 10.5 give seekChange(4500, 15000).
                when (it) {
                    is JsNativeOutgoing.AdProgress -> nativePlayerControlsUi.seekChange(
                        (it.currentTimeSec * 1000f).toInt(),
                        ((it.currentTimeSec + it.remainingTimeSec) * 1000f).toInt()
                    )

                    else -> {

                    }
                }
            }
        }

        // Control taps emit an event and then act. Mute goes to setMuted, fullscreen toggles
        // playerTag, and play or pause goes to the resolver. Seek only emits SeekRequested and
        // does not move the player.
        nativePlayerControlsUi.setControlCallback(object : SimplePlayerControls.PlaybackControlCallback {

            override fun muteStateChange(muted: Boolean) {
                log(TAG, "muteStateChange() called with: muted = $muted")
                setMuted(muted)
            }

            override fun onFullscreenClicked() {
                log(TAG, "onFullscreenClicked() called")

                playerTag.toggleFullScreen()
                _adEvents.tryEmit(JsNativeOutgoing.FullscreenRequested(contextId))
            }

            override fun playStateChange(playing: Boolean) {
                log(TAG, "playStateChange() called with: playing = $playing")

                if (playing) {
                    _adEvents.tryEmit(JsNativeOutgoing.PlayClicked(contextId))
                    adsResolver?.resume()
                } else {
                    _adEvents.tryEmit(JsNativeOutgoing.PauseClicked(contextId))
                    adsResolver?.pause()
                }
            }

            override fun seekChange(position: Int, duration: Int) {
                log(TAG, "seekChange() called with: position = $position, duration = $duration")

                _adEvents.tryEmit(JsNativeOutgoing.SeekRequested(contextId))
            }
        })

        coroutineScope.launch {
            // This keeps the fullscreen and mute icons in line with the tag; a volume of 0f shows
            // as muted.
            playerTag.playingState.collect {
                log(TAG, "player state changed to $it")
                nativePlayerControlsUi.setFullscreen(
                    it.displayMode == AdPlayerDisplayMode.FULLSCREEN
                )
                nativePlayerControlsUi.muteStateChange(it.volume == 0f)
            }
        }

        coroutineScope.launch {
            playerTag.playerGuiState.collect {
                log(TAG, "player gui state changed to $it")

                // The controls are redrawn with the current playback state and the last applied
                // volume, which is -1 before any is set.
                nativePlayerControlsUi.updateGuiState(
                    it,
                    playbackState.value,
                    mCurrentVolume
                )
            }
        }

        // A failed request is only logged and reported to analytics; playbackState stays Stopped.
        if (adsResolver != null) {
            try {
                adsResolver.requestAds(adData.url, adData.timeout)
            } catch (ex: Throwable) {
                loge(TAG, "error requesting ads", ex)
                analytics.onAnalyticsEvent(
                    AnalyticsEvent.Error(
                        "GoogleAdsResolverFailedToRequestAds",
                        ex.message
                    )
                )
            }
        }
    }

    /**
     * This returns 0 when this player's volume is 0; otherwise it scales the music stream, so 7 of
     * a max of 15 gives 46.
     */
    private fun getVolumePercent(): Int {
        var volume = 0
        if (mCurrentVolume != 0) {
            val audiomanager = contextProvider.context.getSystemService(Context.AUDIO_SERVICE)

            if (audiomanager is AudioManager) {
                val maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                val currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC)
                volume = if (maxVolume <= 0) 0
                else ((currentVolume / maxVolume.toDouble()) * 100).toInt()
            }
        }
        return volume
    }

    private fun onAdsResolverLoading() {
        log(TAG, "onAdsResolverLoading() called")
        stateManager.updateState(
            PlaybackState.Loading,
            "adsResolver loading"
        )
    }

    /**
     * The position is saved before pausing, so the position getter returns it while Paused. A
     * pending resume is then replayed through resume(), which now sees Paused and reaches the
     * resolver.
     */
    private fun onAdsResolverPause() {
        log(TAG, "onAdsResolverPause() called")
        mLastPosition = position
        try {
            nativePlayer.pause()
        } catch (ex: Throwable) {
            loge(TAG, "error pausing ads", ex)
        }

        stateManager.updateState(PlaybackState.Paused, "adsResolver paused")

        when (this.requestedState) {
            is PlaybackState.Paused -> {
                log(TAG, "onAdsResolverPause: requested state paused fulfilled")
                requestedState = null
            }

            is PlaybackState.Playing -> {
                log(TAG, "onAdsResolverPause: paused but requested resume")
                requestedState = null
                resume()
            }

            else -> {
            }
        }
    }

    /**
     * After the state becomes Playing, a pending pause is replayed through pause(), which now sees
     * Playing and asks the resolver to pause.
     */
    private fun onAdsResolverResume() {
        log(TAG, "onAdsResolverResume() called")
        try {
            nativePlayer.start()
        } catch (ex: Throwable) {
            loge(TAG, "error resuming ads", ex)
        }

        stateManager.updateState(PlaybackState.Playing, "adsResolver resumed")

        when (this.requestedState) {
            is PlaybackState.Playing -> {
                log(TAG, "onAdsResolverPause: requested state playing fulfilled")
                requestedState = null
            }

            is PlaybackState.Paused -> {
                log(TAG, "onAdsResolverPause: resumed but requested pause")
                requestedState = null
                pause()
            }

            else -> {
            }
        }
    }

    /**
     * Every start begins muted. requestedState is not checked here, so it waits for the next pause
     * or resume notification.
     */
    private fun onAdsResolverStart() {
        log(TAG, "onAdsResolverStart() called")
        setMuted(true)
        stateManager.updateState(PlaybackState.Playing, "adsResolver started")
    }

    /**
     * Both the resolver's Stopped state and the player's completion callback call this method, so
     * the guard makes the second call a no-op.
     */
    private fun onAdsResolverStop() {
        log(TAG, "onAdsResolverStop() called")
        if (playbackState.value !is PlaybackState.Stopped) {
            stateManager.updateState(PlaybackState.Stopped, "adsResolver stopped")
            try {
                nativePlayer.stopPlayback()
            } catch (ex: Throwable) {
                // ignored
            }
            mLastPosition = 0
            mLastDuration = 0

        } else {
            log(TAG, "onAdsResolverStop: already stopped")
        }
    }

    /**
     * Muting maps to volume 0 and unmuting to 100, the two ends of the curve in setVolume.
     */
    private fun setMuted(muted: Boolean) {
        log(TAG, "setMuted() called with: muted = [$muted]")
        if (muted) setVolume(0)
        else setVolume(100)
    }

    /**
     * The empty click listener makes the controls view clickable, so it takes taps over its area.
     * The controls are added after the player and so are drawn above it, using the container's
     * default layout params.
     */
    override fun addToContainer(container: ViewGroup) {
        log(TAG, "addToContainer() called with: container = $container")
        uiScope.launch {
            nativePlayerControlsUi.setOnClickListener { }
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply { gravity = Gravity.CENTER }
            container.addView(nativePlayer, params)
            container.addView(nativePlayerControlsUi)
        }
    }

    override fun hide() {
        log(TAG, "hide() called")
        uiScope.launch {
            nativePlayer.visibility = View.GONE
            nativePlayerControlsUi.visibility = View.GONE
        }
    }

    override fun pause() {
        log(TAG, "pause() called")

        // Only a playing ad is paused through the resolver. In any other state but Paused the
        // pause is kept for the next resume notification.
        if (playbackState.value is PlaybackState.Playing) {
            requestedState = null
            try {
                adsResolver?.pause()
            } catch (ex: Throwable) {
                loge(TAG, "error pausing ads", ex)
            }
        } else if (playbackState.value is PlaybackState.Paused) {
            log(TAG, "pause: already paused")
            requestedState = null
        } else {
            log(TAG, "pause: not playing")
            // onAdsResolverResume replays this by calling pause() once the state is Playing.
            requestedState = PlaybackState.Paused
        }
    }

    override fun prepare() {
        log(TAG, "prepare() called")
        try {
            adsResolver?.prepare()
        } catch (ex: Throwable) {
            loge(TAG, "error preparing ads", ex)
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    "GoogleAdsResolverFailedToPrepare",
                    ex.message
                )
            )
        }
    }

    /**
     * The state is set to Stopped first, so a later stop() or completion callback does nothing.
     * The scopes are cancelled last; after that, blocks launched in uiScope by show, hide or the
     * container methods do not run.
     */
    override fun release() {
        log(TAG, "release() called")
        try {
            stateManager.updateState(PlaybackState.Stopped, "release called")
            nativePlayer.releaseResources()
            adsResolver?.release()
            mMediaPlayer = null
            mLastPosition = 0
            mLastDuration = 0
            mCurrentVolume = 0

            coroutineScope.cancel("released")
            uiScope.cancel("released")
        } catch (ex: Throwable) {
            loge(TAG, "error releasing", ex)
        }
    }

    /**
     * The completion runs on uiScope after the removal, even if removing the views threw.
     */
    override fun removeFromContainer(container: ViewGroup, completion: (() -> Unit)?) {
        log(TAG, "removeFromContainer() called with: container = $container")
        uiScope.launch {
            try {
                log(TAG, "removing native player from container")
                container.removeView(nativePlayer)
                container.removeView(nativePlayerControlsUi)
            } catch (ex: Throwable) {
                loge(TAG, "error removing views", ex)
            }
            completion?.invoke()
        }
    }

    override fun resume() {
        log(TAG, "resume() called")
        try {
            if (playbackState.value is PlaybackState.Paused) {
                requestedState = null
                adsResolver?.resume()
            } else if (playbackState.value is PlaybackState.Playing) {
                log(TAG, "resume: already playing")
                requestedState = null
            } else {
                log(TAG, "resume: not paused")
                // onAdsResolverPause replays this by calling resume() once the state is Paused.
                requestedState = PlaybackState.Playing
            }
        } catch (ex: Throwable) {
            loge(TAG, "error resuming ads", ex)
        }
    }

    /**
     * Before the player can play, the volume is only stored, and onPrepared applies it. If the
     * player can play but has no MediaPlayer, the call is dropped. The same volume twice does
     * nothing and emits no event.
     */
    override fun setVolume(volume: Int) {
        if (!nativePlayer.isInPlaybackState) {
            mPendingVolume = volume
        } else {
            val mp = mMediaPlayer ?: return
            if (mCurrentVolume != volume) {
                mCurrentVolume = volume
                // This uses a log curve: 50 gives weight 50 and 1 - ln50/ln100 ≈ 0.15, 100 gives
                // weight 0 and gain 1, and 0 gives gain 0.
                val weight = 100 - volume
                val log1walue = if (weight > 0) ln(weight.toDouble()) else 0.0
                val value = 1 - (log1walue / ln(100.0))
                try {
                    mp.setVolume(
                        value.toFloat(),
                        value.toFloat()
                    )
                    if (volume == 0) {
                        _adEvents.tryEmit(JsNativeOutgoing.AdMuted(contextId))
                    } else {
                        _adEvents.tryEmit(JsNativeOutgoing.AdUnmuted(contextId))
                    }
                } catch (ex: IllegalStateException) {
                    loge(TAG, "setVolume: ${ex.message}", ex)
                }
            }
        }
    }

    override fun show() {
        log(TAG, "show() called")
        uiScope.launch {
            nativePlayer.visibility = View.VISIBLE
            nativePlayerControlsUi.visibility = View.VISIBLE
        }
    }

    override fun skip() {
        log(TAG, "skip() called")
        try {
            adsResolver?.skip()
        } catch (ex: Throwable) {
            loge(TAG, "error skipping ads", ex)
        }
    }

    /**
     * This starts the player directly without changing playbackState, which changes only on
     * resolver or completion notices.
     */
    override fun start() {
        log(TAG, "start() called")
        try {
            nativePlayer.start()
        } catch (ex: Throwable) {
            loge(TAG, "error starting ads", ex)
        }
    }

    /**
     * This only asks the resolver to stop; the state becomes Stopped when the resolver reports it.
     */
    override fun stop() {
        log(TAG, "stop() called")

        if (playbackState.value !is PlaybackState.Stopped) {
            adsResolver?.stop()
        } else {
            log(TAG, "stop: already stopped")
        }
    }

    /**
     * Any player error is turned into a stop request to the resolver, and returning true reports
     * the error as handled.
     */
    inner class ErrorCallback : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            loge(TAG, "onError $what $extra")
            this@NativeAdsPresenterImpl.stop()

            return true
        }
    }

    /**
     * The MediaPlayer is kept here because setVolume needs it. The player is muted first, and then
     * any volume set before prepare replaces that.
     */
    inner class PreparedCallback : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer?) {
            log(TAG, "onPrepared() called with: mp = [$mp]")
            mMediaPlayer = mp
            setMuted(true)
            if (mPendingVolume >= 0) {
                setVolume(mPendingVolume)
                mPendingVolume = -1
            }
        }
    }

    /**
     * Completion goes through the same guarded path as a resolver stop.
     */
    inner class CompletionCallback : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {
            log(TAG, "onCompletion() called with: mp = [$mp]")
            this@NativeAdsPresenterImpl.onAdsResolverStop()
        }
    }

    /**
     * Every update also sets the controls' play icon, showing playing only for Playing, even when
     * the state does not change.
     */
    inner class StateManager {
        private val _state = MutableStateFlow<PlaybackState>(PlaybackState.Stopped)
        val state: StateFlow<PlaybackState> = _state

        fun updateState(newState: PlaybackState, why: String) {
            log(TAG, "updateState: state updated from ${_state.value} to $newState because $why")
            _state.value = newState
            if (newState is PlaybackState.Playing) {
                nativePlayerControlsUi.playStateChange(true)
            } else {
                nativePlayerControlsUi.playStateChange(false)
            }
        }
    }
}
