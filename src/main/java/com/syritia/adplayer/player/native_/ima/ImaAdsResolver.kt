/*
 * Connects the Google IMA SDK to a native video player. IMA drives the ad through the
 * VideoAdPlayer methods, and the player's state flow is collected to report playback back to IMA's
 * callbacks. The resolver state moves from Stopped to Preparing in requestAds, then to Loading in
 * loadAd, to Ready when the player is Prepared, and to Playing when the player plays; pauseAd and
 * playAd toggle between Playing and Paused. stopAd and releaseAdManager return it to Stopped.
 * Manager state and events are collected in one shared coroutine scope and turned into
 * JsNativeOutgoing events tagged with contextId, and release cancels that scope.
 */
package com.syritia.adplayer.player.native_.ima

import android.content.Context
import android.media.AudioManager
import android.view.ViewGroup

import com.syritia.adplayer.player.native_.NativeAdsResolverState
import com.syritia.adplayer.player.web.NativePlayerState
import com.syritia.adplayer.player.web.NativeVideoPlayer
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayer.utils.MutableSharedFlowConfigured
import com.syritia.adplayer.utils.copyOf
import com.syritia.adplayer.utils.maxLength
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.Severity
import com.syritia.adplayermp.platform.developerMessage
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.platform.logw
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

import kotlin.concurrent.withLock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Every outgoing event carries contextId. videoViewContainer is used only during construction, to
 * build the display container and the loader.
 */
internal class ImaAdsResolver(
    videoViewContainer: ViewGroup,
    private val nativeVideoPlayer: NativeVideoPlayer,
    internal val contextId: String,
):
    NativePlayerAdsResolver {

    /**
     * IMA calls these methods. They write the outer resolver's _state directly, so each one is
     * guarded by the current state and ignores calls that arrive in the wrong state.
     */
    internal inner class ImaVideoPlayerInterface: VideoAdPlayer {
        /**
         * IMA registers listeners here. They are notified from the resolver's coroutines: progress
         * comes from the tracking loop, and loaded, play, pause and ended come from the native
         * player observer. Notifiers iterate over copyOf() of this list.
         */
        internal val callbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()
        /**
         * The media info from IMA's latest call. Every notifier skips each callback through
         * return@forEach while this is null, so clearing it in release silences all further
         * callbacks.
         */
        internal var adMediaInfo: AdMediaInfo? = null

        override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
            log(getLogTag(), "addCallback() called with: callback = $callback")
            callback?.let {
                callbacks.add(it)
            }
        }

        override fun getAdProgress(): VideoProgressUpdate {
            // Progress is reported only when the player knows its duration and the resolver is
            // Playing or Paused. progressSec is in seconds and is converted to milliseconds, while
            // duration is passed as it is. For example, progressSec 2.5 with duration 10000 gives
            // VideoProgressUpdate(2500, 10000).
            return (if (nativeVideoPlayer.duration <= 0) {
                VideoProgressUpdate.VIDEO_TIME_NOT_READY
            } else {
                when (state.value) {
                    is NativeAdsResolverState.Playing, is NativeAdsResolverState.Paused -> {
                        VideoProgressUpdate(
                            (progressSec.value * 1000).toLong(),
                            nativeVideoPlayer.duration.toLong()
                        )
                    }
                    else -> {
                        VideoProgressUpdate.VIDEO_TIME_NOT_READY
                    }
                }
            }).also { log(getLogTag(), "getAdProgress: returning $it") }
        }

        override fun getVolume(): Int {
            log(getLogTag(), "getVolume() called")
            // Maps the music stream volume to a 0–100 percentage, truncated by toInt. For example,
            // current 7 and max 15 gives 46. It returns 0 when the audio service is unavailable or
            // the max is 0.
            val audioManager = contextProvider.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            if (audioManager != null) {
                val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble()
                val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble()
                return if (max > 0) (current / max * 100).toInt() else 0
            }
            return 0
        }

        override fun loadAd(mediaInfo: AdMediaInfo, podInfo: AdPodInfo) {
            log(getLogTag(), "loadAd() called with: mediaInfo = $mediaInfo, podInfo = $podInfo (${state.value})")
            // adMediaInfo is always stored. The state moves to Loading only from Preparing, which
            // requestAds set before requesting ads, and in any other state it is left unchanged.
            if (mediaInfo != null) {
                adMediaInfo = mediaInfo
                when (val s = state.value) {
                    is NativeAdsResolverState.Preparing -> {
                        _state.value = NativeAdsResolverState.Loading(mediaInfo.url)
                    }
                    else -> log(getLogTag(), "not in loading state ($s)")
                }
            }
        }

        override fun pauseAd(mediaInfo: AdMediaInfo) {
            log(getLogTag(), "pauseAd() called with: mediaInfo = $mediaInfo (${state.value})")
            // Pausing is accepted only from Playing, and the Paused state keeps the same media
            // URL.
            when (val s = state.value) {
                is NativeAdsResolverState.Playing -> {
                    adMediaInfo = mediaInfo
                    _state.value = NativeAdsResolverState.Paused(s.mediaUrl)
                }
                else -> log(getLogTag(), "not in playing state ($s)")
            }
        }

        override fun playAd(mediaInfo: AdMediaInfo) {
            log(getLogTag(), "playAd() called with: mediaInfo = $mediaInfo (${state.value})")
            // This handles only resuming from Paused. The first move to Playing happens in the
            // requestAds observer, from Ready, when the native player reports Playing.
            adMediaInfo = mediaInfo
            when (val s = state.value) {
                is NativeAdsResolverState.Paused -> {
                    _state.value = NativeAdsResolverState.Playing(s.mediaUrl)
                }
                else -> log(getLogTag(), "not in the right state ($s)")
            }
        }

        override fun release() {
            log(getLogTag(), "release() called (${state.value})")
            // Clearing adMediaInfo after the release makes every later player notification skip
            // the IMA callbacks.
            releaseAdManager()
            adMediaInfo = null
        }

        override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
            log(getLogTag(), "removeCallback() called with: callback = $callback")
            callback?.let {
                callbacks.remove(it)
            }
        }

        override fun stopAd(mediaInfo: AdMediaInfo) {
            log(getLogTag(), "stopAd() called with: mediaInfo = $mediaInfo (${state.value})")
            adMediaInfo = mediaInfo
            // let also runs when the manager or its state is null, so the resolver always becomes
            // Stopped. wasSkipped is true only when the manager's own state is Stopped with
            // wasSkipped set.
            adsManager?.state?.value.let {
                _state.value = NativeAdsResolverState.Stopped(
                    (it as? ImaAdsManagerState.Stopped)?.wasSkipped == true
                )
            }
        }
    }

    /**
     * Used by the adsLoader initializer, which logs through this tag rather than getLogTag.
     */
    private val TAG = this::class.simpleName.toString()

    /**
     * This must be created before adDisplayContainer, because property initializers run in order
     * and the container receives this instance.
     */
    internal val videoPlayerInterface = ImaVideoPlayerInterface()

    internal val imaSdkFactory = ImaSdkFactory.getInstance()
    internal var adDisplayContainer = ImaSdkFactory
        .createAdDisplayContainer(videoViewContainer, videoPlayerInterface)
    internal val imaSdkSettings = imaSdkFactory.createImaSdkSettings()

    /**
     * Each dependency is resolved through di while the shared lock is held. coroutineScope reads
     * coroutineContextProvider during construction, so that provider has to be resolvable when the
     * resolver is built.
     */
    private val contextProvider by lock.lock.withLock { di.inject(ContextProvider::class) }
    private val sdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }
    private val coroutineContextProvider by lock.lock.withLock { di.inject(CoroutineContextProvider::class) }

    /**
     * The state observer, event observer, player observer and progress loop all share this scope.
     * Only release cancels it, and after that any coroutine launched in it is cancelled straight
     * away.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)
    private var playerProgressTrackingJob: Job? = null

    /**
     * Emission uses tryEmit from callbacks and the result is ignored, so an event that the flow
     * cannot take without suspending is dropped.
     */
    private val _events = MutableSharedFlowConfigured<JsNativeOutgoing>()
    override val events: Flow<JsNativeOutgoing> = _events

    /**
     * Stopped is the only state from which requestAds will start a request.
     */
    internal val _state = MutableStateFlow<NativeAdsResolverState>(NativeAdsResolverState.Stopped())
    override val state: StateFlow<NativeAdsResolverState> = _state

    internal val _isSkippable = MutableStateFlow<Boolean>(false)
    override val isSkippable: StateFlow<Boolean> = _isSkippable

    /**
     * Holds -1 until it is set elsewhere. getAdProgress reads it in seconds.
     */
    override val progressSec = MutableStateFlow<Float>(-1f)

    // Creating the loader blocks the calling thread for at most one second
    private var adsLoader: AdsLoader? = try {
        // withTimeoutOrNull yields null on timeout, and the outer catch turns any other failure
        // into null as well. With a null loader, requestAds sends nothing and no listeners are
        // attached, so the state stays Preparing until release or an error resets it.
        try {
            runBlocking {
                withTimeoutOrNull(1000) {
                    imaSdkFactory.createAdsLoader(
                        videoViewContainer.context,
                        imaSdkSettings,
                        adDisplayContainer
                    )
                }
            }
        } catch (e: TimeoutCancellationException) {
            null
        }
    } catch (e: Throwable) {
        log(TAG, "Failed to create ads loader")
        null
    }

    /**
     * Set only by the loaded listener and cleared by releaseAdManager. While it is null, the
     * control methods only log and the time getters return -1.
     */
    private var adsManager: ImaAdsManagerWrapper? = null
    private var managerStateObserving: Job? = null
    private var managerEventsObserving: Job? = null

    private var nativePlayerObserving: Job? = null

    /**
     * Cleared when a new manager is loaded, so releaseAdManager destroys each manager at most
     * once.
     */
    var isReleased = false
        private set

    override var label: String? = null

    internal fun getLogTag(): String {
        // A null label appears as "null" in the tag, and hashCode tells apart several resolvers
        // that share a label.
        return "${this::class.simpleName}_${label?.let { it.maxLength(10) }}(${hashCode()})"
    }

    init {
        imaSdkSettings.setDebugMode(false)
        // A loader error is forwarded to JS, and releaseAdManager returns the state to Stopped so
        // that a new requestAds can run.
        adsLoader?.addAdErrorListener { adErrorEvent ->
            loge(getLogTag(), "Error in loader", adErrorEvent.error)
            _events.tryEmit(JsNativeOutgoing.Error(contextId, adErrorEvent.error.message))
            releaseAdManager()
        }
        adsLoader?.addAdsLoadedListener { adsManagerLoadedEvent ->
            log(getLogTag(), "addAdsLoadedListener() called with: adsManagerLoadedEvent = $adsManagerLoadedEvent")
            // Ads loaded but with no manager are logged and dropped, which leaves the state
            // wherever loadAd put it.
            val loadedManager = adsManagerLoadedEvent.adsManager
            if (loadedManager != null) {
                val imaAdManager = ImaAdsManagerWrapper(loadedManager)
                // The observers of any earlier manager are cancelled first, so at most one
                // manager's state and events feed this resolver.
                managerStateObserving?.cancel()
                managerEventsObserving?.cancel()
                managerStateObserving = coroutineScope.launch {
                    imaAdManager.state.collect { state ->
                        log(getLogTag(), "AdManager state: $state")
                        // Only Stopped needs handling here. Playing and pausing are driven through
                        // the VideoAdPlayer methods, not by this state.
                        when (state) {
                            is ImaAdsManagerState.Loading, is ImaAdsManagerState.Paused, is ImaAdsManagerState.Playing -> {
                            }

                            is ImaAdsManagerState.Stopped -> {
                                releaseAdManager()
                            }
                        }
                    }
                }
                managerEventsObserving = coroutineScope.launch {
                    imaAdManager.events.collect { event ->
                        log(getLogTag(), "AdManager event: $event")
                        when (event) {
                            is ImaAdsManagerEvent.Error -> {
                                loge(getLogTag(), "Error in manager", event.error.error)
                                _events.tryEmit(
                                    JsNativeOutgoing.Error(
                                        contextId,
                                        event.error.error.message
                                    )
                                )
                                releaseAdManager()
                            }
                            is ImaAdsManagerEvent.Progress -> {
                                _events.tryEmit(
                                    JsNativeOutgoing.AdProgress(
                                        contextId,
                                        event.remainingSec,
                                        event.currentSec
                                    )
                                )
                            }
                            is ImaAdsManagerEvent.SkippableChanged -> {
                                // Skippable changes count only while Playing. A false value
                                // updates the flow without sending an event, and only true is
                                // forwarded to JS.
                                if (state.value is NativeAdsResolverState.Playing) {
                                    _isSkippable.value = event.isSkippable
                                    if (event.isSkippable) {
                                        _events.tryEmit(
                                            JsNativeOutgoing.SkippableStateChanged(
                                                contextId,
                                                event.isSkippable
                                            )
                                        )
                                    }
                                } else {
                                    log(getLogTag(), "SKIPPABLE_STATE_CHANGED but not playing!")
                                }
                            }
                            is ImaAdsManagerEvent.Skipped -> {
                                _events.tryEmit(JsNativeOutgoing.Skipped(contextId))
                            }
                            else -> {
                                // Every other manager event goes to JS as a Generic event that
                                // carries only its name.
                                _events.tryEmit(
                                    JsNativeOutgoing.Generic(
                                        contextId,
                                        event.name
                                    )
                                )
                            }
                        }
                    }
                }
                // The flag is reset before the manager is stored, so the next releaseAdManager
                // destroys this new manager.
                isReleased = false
                adsManager = imaAdManager
            } else {
                loge(
                    getLogTag(),
                    "Google IMA: Ad loaded but ads manager is null! This ad won't be displayed."
                )
            }
        }
    }

    /**
     * The destroy part runs once per loaded manager, but the cleanup after it runs on every call.
     * This makes the method safe to call repeatedly from errors, stopAd and release.
     */
    internal fun releaseAdManager() {
        log(getLogTag(), "releaseAdManager() called")
        if (!isReleased) {
            isReleased = true
            // adsManager is cleared before destroy, so the time getters return -1 and the control
            // methods log from this point on.
            adsManager?.let {
                adsManager = null
                it.destroy()
            }
        }
        // These steps run on every call, even when the manager was already destroyed, so repeated
        // errors still stop tracking and player observation.
        stopTrackingPlayerProgress()
        nativePlayerObserving?.cancel()
        nativePlayerObserving = null
        // Writing only when the state is not already Stopped keeps an existing Stopped, such as
        // the one stopAd set with wasSkipped.
        if (_state.value !is NativeAdsResolverState.Stopped) {
            _state.value = NativeAdsResolverState.Stopped()
        }
    }

    internal fun startTrackingPlayerProgress() {
        log(getLogTag(), "startTrackingPlayerProgress() called")
        // The previous loop is cancelled first, so at most one sampling loop runs, even when the
        // player reports Playing again after a pause.
        playerProgressTrackingJob?.cancel()
        playerProgressTrackingJob = coroutineScope.launch {
            while (isActive) {
                // Outside Playing the loop keeps running but sends nothing. It ends only through
                // cancellation.
                when (state.value) {
                    is NativeAdsResolverState.Playing -> {
                        nativeVideoPlayer.currentPosition.let { position ->
                            nativeVideoPlayer.duration.let { duration ->
                                log(getLogTag(), "startTrackingPlayerProgress: sampling player progress $position/$duration")
                                // Reads the player's position and duration on each tick and passes
                                // them to IMA unchanged as a VideoProgressUpdate.
                                videoPlayerInterface.callbacks.copyOf().forEach {
                                    it.onAdProgress(
                                        videoPlayerInterface.adMediaInfo ?: return@forEach,
                                        VideoProgressUpdate(position.toLong(), duration.toLong())
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        log(getLogTag(), "startTrackingPlayerProgress: sampling player progress not playing")
                    }
                }
                // The interval is read from the config on every tick, so a config change takes
                // effect on the next sample.
                delay(sdkConfigProvider.config.value.playerProgressSamplingIntervalMilli)
            }
        }
    }

    internal fun stopTrackingPlayerProgress() {
        log(getLogTag(), "stopTrackingPlayerProgress() called")
        playerProgressTrackingJob?.cancel()
        playerProgressTrackingJob = null
    }

    override val currentTime: Long
        get() = adsManager?.currentTimeMilli ?: -1

    override val duration: Long
        get() = adsManager?.durationMilli ?: -1

    override val remainingTime: Long
        get() = adsManager?.remainingTimeMilli ?: -1

    override fun prepare() {
        log(getLogTag(), "prepare() called")
        // Starting the manager is how IMA comes to call loadAd and playAd on the player interface.
        adsManager?.start() ?: loge(getLogTag(), "start: no das manager!")
    }

    override fun pause() {
        log(getLogTag(), "pause() called")
        adsManager?.pause() ?: loge(getLogTag(), "pause: no das manager!")
    }

    override fun release() {
        log(getLogTag(), "release() called")
        // The manager and player observers are torn down first and the scope is cancelled last.
        // After this the resolver cannot observe anything again, even though requestAds still runs
        // from Stopped.
        releaseAdManager()
        stopTrackingPlayerProgress()
        managerStateObserving?.cancel()
        managerStateObserving = null
        managerEventsObserving?.cancel()
        managerEventsObserving = null
        coroutineScope.cancel()
    }

    override fun requestAds(vast: String, timeout: Long) {
        log(getLogTag(), "requestAds() called with: vast = $vast, timeout = $timeout")
        try {
            // A request made while not Stopped is only logged, so an ad has to finish, fail or be
            // released before another can be requested.
            if (state.value is NativeAdsResolverState.Stopped) {

                // Preparing is set before the request is sent, so the loadAd that IMA calls later
                // finds the state it requires.
                _state.value = NativeAdsResolverState.Preparing(vast)

                val ar = imaSdkFactory.createAdsRequest()
                ar.setAdTagUrl(vast)
                // The timeout is converted to a float and passed on in the units the caller
                // supplied.
                ar.setVastLoadTimeout(timeout.toFloat())
                adsLoader?.requestAds(ar)

                nativePlayerObserving?.cancel()
                // This maps native player states to IMA callbacks and resolver states. Any earlier
                // observer is cancelled, so only one observer drives the callbacks.
                nativePlayerObserving = coroutineScope.launch {
                    nativeVideoPlayer.state.collect { state ->
                        log(getLogTag(), "requestAds: native player state changed to $state")
                        when (state) {
                            is NativePlayerState.Error -> {
                                log(getLogTag(), "requestAds: native player error: ${state.message}")
                                // An error stops progress sampling but does not change the
                                // resolver state or notify IMA.
                                stopTrackingPlayerProgress()
                            }
                            is NativePlayerState.Idle -> Unit
                            is NativePlayerState.Paused -> {
                                stopTrackingPlayerProgress()
                                videoPlayerInterface.callbacks.copyOf().forEach {
                                    it.onPause(videoPlayerInterface.adMediaInfo ?: return@forEach)
                                }
                            }
                            is NativePlayerState.PlaybackCompleted -> {
                                stopTrackingPlayerProgress()
                                videoPlayerInterface.callbacks.copyOf().forEach {
                                    it.onEnded(videoPlayerInterface.adMediaInfo ?: return@forEach)
                                }
                            }
                            is NativePlayerState.Playing -> {
                                startTrackingPlayerProgress()
                                videoPlayerInterface.callbacks.copyOf().forEach {
                                    it.onPlay(videoPlayerInterface.adMediaInfo ?: return@forEach)
                                }
                                val current = _state.value
                                // Only Ready moves to Playing here. A Playing report after a pause
                                // leaves the state to playAd.
                                if (current is NativeAdsResolverState.Ready) {
                                    _state.value = NativeAdsResolverState.Playing(current.mediaUrl)
                                }
                            }
                            is NativePlayerState.Prepared -> {
                                videoPlayerInterface.callbacks.copyOf().forEach {
                                    it.onLoaded(videoPlayerInterface.adMediaInfo ?: return@forEach)
                                }
                                val current = _state.value
                                // Prepared moves the state to Ready only from Loading, which means
                                // only after IMA has called loadAd.
                                if (current is NativeAdsResolverState.Loading) {
                                    _state.value = NativeAdsResolverState.Ready(current.mediaUrl)
                                }
                            }
                            is NativePlayerState.Preparing -> Unit
                        }
                    }
                }
            } else {
                logw(getLogTag(), "requestAds: not stopped (${state.value})")
            }
        } catch (e: Throwable) {
            // Any exception thrown while requesting is reported, and the state is reset to Stopped
            // so that a later request can be made.
            developerMessage(getLogTag(), "requestAds: exception: ${e.message}", Severity.ERROR)
            _state.value = NativeAdsResolverState.Stopped()
        }
    }

    override fun resume() {
        log(getLogTag(), "resume() called")
        adsManager?.resume() ?: loge(getLogTag(), "resume: no das manager!")
    }

    override fun skip() {
        log(getLogTag(), "skip() called")
        adsManager?.skip() ?: loge(getLogTag(), "skip: no das manager!")
    }

    override fun stop() {
        log(getLogTag(), "stop() called")
        // stop asks the manager to skip, and the state change that follows arrives through the
        // manager's observers.
        adsManager?.skip() ?: loge(getLogTag(), "stop: no das manager!")
    }
}
