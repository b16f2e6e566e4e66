/*
 * Turns two event sources, the web player bridge's events and an optional native ad presenter's
 * playback state, into one `PlayerState` flow and a stream of `AdPlayerEvent`s for a single player
 * tag. A collector launched when the object is built reads each JS event against a snapshot of the
 * current state. Depending on that state, it either moves the state through `updateState` or only
 * emits an event, then forwards the event to the debug bridge. `setNativeAdsPresenter` starts a
 * second collector that does the same for native playback; `clearNativeAdsPresenter` and `release`
 * cancel these collectors. Both collectors share `_state`, the play-time counters, the last
 * reported volumes and the last touch time; that touch time marks events within 100 ms of
 * `onUserInteraction` as caused by the user. `detach` wraps the state as `Detached` and freezes
 * it, and only `attach` restores the state held inside it.
 */
package com.syritia.adplayer.player

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.performance.PerformanceRecorder
import com.syritia.adplayer.placements.PlacementsManager
import com.syritia.adplayer.player.native_.NativeAdsPresenter
import com.syritia.adplayer.player.native_.PlaybackState
import com.syritia.adplayer.player.web.PlayerJsBridge
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.tags.PlayerType
import com.syritia.adplayermp.debug.DebugBridge
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.player.web.JsPlayerIncoming
import com.syritia.debugbridge.performance.TagEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlin.concurrent.withLock

/**
 * Holds the state for one tag. Both collectors are launched in `coroutineScope`, so cancelling
 * that scope also stops them, just as `release()` does.
 */
internal class PlayerWrapperStateManager(private val playerJsBridge: PlayerJsBridge, private val _playerEvents: MutableSharedFlow<AdPlayerEvent>,
                                private val playerTag: PlayerTag,
                                private val playerWrapper: PlayerWrapper,
                                private val coroutineScope: CoroutineScope) {
    /**
     * Log tag built from `PlayerWrapper`'s class name plus `playerTag.who`, so this class logs
     * under the wrapper's name for that tag.
     */
    private val TAG = "${PlayerWrapper::class.simpleName}_${playerTag.who}"

    /**
     * Starts in `Initial`. Every transition goes through `updateStateInternal`, which also keeps
     * play time and analytics in step with it.
     */
    private val _state = MutableStateFlow<PlayerState>(PlayerState.Initial())
    val state: StateFlow<PlayerState> = _state

    /**
     * Sum of all finished playing stretches, in elapsed-realtime milliseconds. A stretch still
     * running is not in it until it stops.
     */
    private var totalPlayTimeMilli = 0L
    /**
     * Start time of the current playing stretch. It is only meaningful while `isPlaying` is true.
     */
    private var startPlayingRealTimeMilli: Long = 0
    /**
     * Guards the play-time bookkeeping so that a start is only counted when not already playing,
     * and a stop only when playing.
     */
    private var isPlaying = false

    /**
     * Both start at 0.0, so a first report of level 0.0 is not emitted. A later change away from
     * 0.0 is emitted.
     */
    private var lastAdVolumeReported = 0.0
    private var lastContentVolumeReported = 0.0

    // time of the last user touch; player events within TIME_BETWEEN_TOUCH_AND_RESULT_MILLI of it count as caused by the user
    private var lastTouchTimeMillie = 0L

    /**
     * The lock is held while `di.inject` returns the delegate, which happens during construction,
     * before the JS collector below is launched.
     */
    private val playbackManager by lock.lock.withLock { di.inject(PlaybackManager::class) }
    private val placementsManager by lock.lock.withLock { di.inject(PlacementsManager::class) }
    private val debugBridge by lock.lock.withLock { di.inject(DebugBridge::class) }
    private val performanceRecorder by lock.lock.withLock { di.inject(PerformanceRecorder::class) }
    private val analytics by lock.lock.withLock { di.inject(Analytics::class) }

    /**
     * Job of the native playback collector. It stays null until `setNativeAdsPresenter` is called.
     */
    private var nativeAdsPresenterObserving: Job? = null

    /**
     * Declared after the injected properties, so their delegates already exist when the first
     * event is handled. It runs until `release()` or until the scope is cancelled.
     */
    private val jsPlayerObserving = coroutineScope.launch {
        playerJsBridge.events.collect {
            log(TAG, "jsPlayerEvent: $it")

            // During a placement transition the event is dropped completely. `return@collect` also
            // skips the debug bridge forwarding at the end.
            if (placementsManager.isTagInTransition(playerTag)) {
                log(TAG, "ignoring events while in transition")
                return@collect
            }

            // Read once per event. Branches compare against this snapshot even after `updateState`
            // has changed `_state` inside them.
            val oldState = _state.value

            when (it) {
                is JsPlayerIncoming.AdPlaying, is JsPlayerIncoming.Play -> {
                    // JsPlayer's 'play' is an ad play event
                    handleAdPlayEvent(it)
                }
                is JsPlayerIncoming.AdPaused -> {
                    // Only a playing JS ad changes state on pause. A paused native ad ignores it,
                    // and a detached JS ad only gets the event.
                    when (oldState) {
                        is PlayerState.Playing.Ad.Js -> {
                            // A pause within the touch window is also reported to the playback
                            // manager as a user action. `wasTouchedByUser()` is evaluated again
                            // below with a later clock reading.
                            if (wasTouchedByUser()) {
                                log(TAG, "handleAdPlayEvent: ad paused by user")
                                playbackManager.externalPause(playerTag, ExternalSource.USER)
                            }

                            updateState(PlayerStateInternal.Paused.Ad.Js, "js ad was paused")
                            _playerEvents.tryEmit(AdPlayerEvent.AdPaused(wasTouchedByUser()))
                        }
                        is PlayerState.Paused.Ad.Native -> {
                            // ignore
                        }
                        is PlayerState.Detached -> {
                            // The state stays `Detached` here, and `updateState` would refuse to
                            // change it anyway. The pause is only reported when the player was
                            // detached while a JS ad was playing.
                            if (oldState.prevState is PlayerState.Playing.Ad.Js) {
                                _playerEvents.tryEmit(AdPlayerEvent.AdPaused(wasTouchedByUser()))
                            }
                        }
                        else -> {
                            log(TAG, "invalid js player event $it while player view state is $oldState")
                        }
                    }
                }
                is JsPlayerIncoming.ContentPaused -> {
                    when (oldState) {
                        is PlayerState.Playing.Content -> {
                            // Set when the pause comes from a native ad starting to load, so the
                            // state stays `Playing.Content` until the native presenter reports
                            // playing.
                            var ignore = false

                            // ignore content pause while a native ad is loading
                            if (playerWrapper.nativeAdsPresenter?.playbackState?.value is PlaybackState.Loading) {
                                // A loading native presenter makes the web content pause itself;
                                // the state change for this case is left to the native collector
                                // instead.
                                log(TAG, "ignoring content pause because native ad is loading")
                                ignore = true
                            }

                            if (!ignore) {
                                // Moving out of `Playing` stops the play-time stretch in
                                // `updateStateInternal`.
                                updateState(PlayerStateInternal.Paused.Content, "content paused")
                                _playerEvents.tryEmit(AdPlayerEvent.ContentPaused(wasTouchedByUser()))
                            }
                        }
                        is PlayerState.Playing.Ad -> {
                            // Content pausing under a running ad is reported as an event only; the
                            // state stays on the ad.
                            _playerEvents.tryEmit(AdPlayerEvent.ContentPaused(wasTouchedByUser()))
                        }
                        else -> {
                            log(TAG, "invalid js player event $it while player view state is $oldState")
                        }
                    }
                }
                is JsPlayerIncoming.ContentPlaying -> {
                    // The pause is requested, but the state below still follows this play event,
                    // so a later pause event from the player is what moves the state.
                    if (playerTag.shouldPlay.value == false) {
                        log(TAG, "content is playing but shouldn't play")
                        playerWrapper.pause()
                    }

                    // Only `Initial` and `Paused.Content` change state; other states at most emit
                    // the event.
                    when (oldState) {
                        is PlayerState.Initial -> {
                            // first play event
                            performanceRecorder.traceTag(playerTag.tagId).event(TagEvent.ContentStarted())
                            // Leaving `Initial` starts play-time counting and sends
                            // `PlayerFirstPlay` if the tag has a placement.
                            updateState(PlayerStateInternal.Playing.Content, "content started")
                            _playerEvents.tryEmit(AdPlayerEvent.ContentPlaying(wasTouchedByUser()))

                            // check again after the state change
                            if (playerTag.shouldPlay.value == false) {
                                // `shouldPlay` can change while the state update and event
                                // emission above run, so it is read a second time here.
                                log(TAG, "player loaded but shouldn't play")
                                playerWrapper.pause()
                            }
                        }
                        is PlayerState.Paused.Content -> {
                            // Resuming from `Paused.Content` starts a new play-time stretch.
                            updateState(PlayerStateInternal.Playing.Content, "content resumed")
                            _playerEvents.tryEmit(AdPlayerEvent.ContentPlaying(wasTouchedByUser()))
                        }
                        else -> {
                            // For example, a `Detached` state whose `prevState` is `Playing.Ad.Js`
                            // emits `ContentPlaying` while the state stays `Detached`.
                            if (oldState.prevState is PlayerState.Playing.Ad) {
                                _playerEvents.tryEmit(AdPlayerEvent.ContentPlaying(wasTouchedByUser()))
                            } else {
                                log(TAG, "invalid js player event $it while player view state is $oldState")
                            }
                        }
                    }
                }
                is JsPlayerIncoming.DebugItem -> {
                    log(TAG, "JsPlayer debug: $it")
                }
                is JsPlayerIncoming.Error -> {
                    // Player errors are only logged and passed on; no state changes.
                    loge(TAG, "JsPlayer error: $it")
                    _playerEvents.tryEmit(AdPlayerEvent.Error(it.message))
                }
                is JsPlayerIncoming.Play100 -> {
                    // `Play100` marks the JS ad as complete. The next state depends on the tag
                    // type: instream returns to content, outstream waits for the next ad.
                    when (oldState) {
                        is PlayerState.Playing.Ad.Js -> {
                            // This `when` covers both `PlayerType` values. Both targets are still
                            // `Playing` or not `Playing` as their types say, which decides whether
                            // play time keeps running.
                            when (playerTag.type) {
                                PlayerType.INSTREAM -> {
                                    updateState(PlayerStateInternal.Playing.Content, "js ad finished")
                                }
                                PlayerType.OUTSTREAM -> {
                                    updateState(PlayerStateInternal.InBetweenAds, "js ad finished without content")
                                }
                            }
                            _playerEvents.tryEmit(AdPlayerEvent.AdVideoComplete())
                        }
                        else -> {
                            // Reports completion when `prevState` is a playing native ad, for
                            // example while `Detached`.
                            if (oldState.prevState is PlayerState.Playing.Ad.Native) {
                                _playerEvents.tryEmit(AdPlayerEvent.AdVideoComplete())
                            } else {
                                log(TAG, "invalid js player event $it while player view state is $oldState")
                            }
                        }
                    }
                }
                is JsPlayerIncoming.Skip -> {
                    // Skipping leaves the JS ad for content (instream) or for `InBetweenAds`
                    // (outstream). It is accepted from both a playing and a paused JS ad.
                    when (oldState) {
                        is PlayerState.Playing.Ad.Js -> {
                            // The flag is set on the outgoing state object itself, not on a new
                            // state, before that object is replaced.
                            oldState.wasSkipped = true
                            updateState(if (playerTag.type == PlayerType.OUTSTREAM)
                                PlayerStateInternal.InBetweenAds
                            else
                                PlayerStateInternal.Playing.Content, "js ad was skipped")
                            _playerEvents.tryEmit(AdPlayerEvent.AdSkipped(wasTouchedByUser()))
                        }
                        is PlayerState.Paused.Ad.Js -> {
                            // Same as the playing case: the flag is set on the paused state
                            // instance before it is replaced.
                            oldState.wasSkipped = true
                            updateState(if (playerTag.type == PlayerType.OUTSTREAM)
                                PlayerStateInternal.InBetweenAds
                            else
                                PlayerStateInternal.Playing.Content, "js ad was skipped")

                            // After a skip from a paused outstream ad, the wrapper is resumed and
                            // the playback manager is told of a user play.
                            if (playerTag.type == PlayerType.OUTSTREAM) {
                                resumeOnSkipClickInOutstream()
                            }

                            _playerEvents.tryEmit(AdPlayerEvent.AdSkipped(wasTouchedByUser()))
                        }
                        else -> {
                            if (oldState.prevState is PlayerState.Playing.Ad.Native) {
                                _playerEvents.tryEmit(AdPlayerEvent.AdSkipped(wasTouchedByUser()))
                            } else if (oldState is PlayerState.InBetweenAds) {
                                if (playerTag.type == PlayerType.OUTSTREAM) {
                                    resumeOnSkipClickInOutstream()
                                }
                            } else {
                                // Any other state with no native ad in `prevState` only gets a log
                                // line.
                                log(TAG, "invalid js player event $it while player view state is $oldState")
                            }
                        }
                    }
                }
                is JsPlayerIncoming.AdError -> {
                    // Ad errors are logged and passed on without a state change.
                    loge(TAG, "JsPlayer ad error: $it")
                    _playerEvents.tryEmit(AdPlayerEvent.AdError(it.message))
                }
                is JsPlayerIncoming.AdFetchingCompleted -> {
                    // Completion of ad fetching is reported to listeners as `AdErrorLimit`.
                    _playerEvents.tryEmit(AdPlayerEvent.AdErrorLimit())
                }
                is JsPlayerIncoming.AdVolumeChanged -> {
                    // A null level is ignored. For example, with a last reported value of 0.0, a
                    // level of 0.5 while `Playing.Ad` emits 0.5 and stores it, and a repeated 0.5
                    // emits nothing. Outside ad states nothing is stored.
                    it.level?.toDouble()?.let { volume ->
                        // report only changed values while an ad is showing
                        if (volume != lastAdVolumeReported &&
                            (oldState is PlayerState.Playing.Ad || oldState is PlayerState.Paused.Ad)) {
                            lastAdVolumeReported = volume
                            _playerEvents.tryEmit(AdPlayerEvent.AdVolumeChange(volume.toFloat(), wasTouchedByUser()))
                        }
                    }
                }
                is JsPlayerIncoming.ClickThrough -> {
                    _playerEvents.tryEmit(AdPlayerEvent.AdClickThrough(wasTouchedByUser()))
                }
                is JsPlayerIncoming.ContentPlay100 -> {
                    _playerEvents.tryEmit(AdPlayerEvent.ContentVideoComplete())
                }
                is JsPlayerIncoming.ContentPlay25 -> {
                    _playerEvents.tryEmit(AdPlayerEvent.ContentVideoFirstQuartile())
                }
                is JsPlayerIncoming.ContentPlay50 -> {
                    _playerEvents.tryEmit(AdPlayerEvent.ContentVideoMidpoint())
                }
                is JsPlayerIncoming.ContentPlay75 -> {
                    _playerEvents.tryEmit(AdPlayerEvent.ContentVideoThirdQuartile())
                }
                is JsPlayerIncoming.ContentStarted -> {
                    _playerEvents.tryEmit(AdPlayerEvent.ContentVideoStart())
                }
                is JsPlayerIncoming.ContentVolumeChanged -> {
                    // While the app process is below `RESUMED`, content volume changes are
                    // dropped, and `return@collect` also skips the debug bridge.
                    if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        log(TAG, "ignoring volume change while in background")
                        return@collect
                    }

                    // Same rule as for the ad volume, but it applies only to content states and
                    // uses `lastContentVolumeReported`.
                    it.level?.toDouble()?.let { volume ->
                        // report only changed values while content is showing
                        if (volume != lastContentVolumeReported &&
                            (oldState is PlayerState.Playing.Content || oldState is PlayerState.Paused.Content)) {
                            // Stored only when emitted, so a level seen outside the content states
                            // is reported again once one of them is entered.
                            lastContentVolumeReported = volume
                            _playerEvents.tryEmit(AdPlayerEvent.ContentVolumeChange(volume.toFloat(), wasTouchedByUser()))
                        }
                    }
                }
                is JsPlayerIncoming.FullScreenRequest -> {
                    // A full-screen request is only passed on with the user flag; this class
                    // changes no layout.
                    _playerEvents.tryEmit(AdPlayerEvent.FullScreenToggleRequested(wasTouchedByUser()))
                }
                is JsPlayerIncoming.Inventory -> {
                    // Inventory is traced for performance and then passed on.
                    performanceRecorder.traceTag(playerTag.tagId).event(TagEvent.Inventory())
                    _playerEvents.tryEmit(AdPlayerEvent.Inventory())
                }
                is JsPlayerIncoming.Load -> {
                    // `Load` from the JS player is reported as `AdSourceLoaded`.
                    _playerEvents.tryEmit(AdPlayerEvent.AdSourceLoaded())
                }
                is JsPlayerIncoming.Mute -> {
                    // A mute emits level 0 to the ad or to the content, depending on the state.
                    // `lastAdVolumeReported` and `lastContentVolumeReported` keep their previous
                    // values. `Initial`, `InBetweenAds`, `Stopped` and `Detached` emit nothing.
                    when (oldState) {
                        is PlayerState.Paused.Content -> {
                            _playerEvents.tryEmit(AdPlayerEvent.ContentVolumeChange(0.0f, wasTouchedByUser()))
                        }
                        is PlayerState.Paused.Ad -> {
                            _playerEvents.tryEmit(AdPlayerEvent.AdVolumeChange(0.0f, wasTouchedByUser()))
                        }
                        is PlayerState.Playing.Content -> {
                            _playerEvents.tryEmit(AdPlayerEvent.ContentVolumeChange(0.0f, wasTouchedByUser()))
                        }
                        is PlayerState.Playing.Ad -> {
                            _playerEvents.tryEmit(AdPlayerEvent.AdVolumeChange(0.0f, wasTouchedByUser()))
                        }
                        else -> {}
                    }
                }
                is JsPlayerIncoming.Play25 -> {
                    // Ad quartile events are passed on without checking the state.
                    _playerEvents.tryEmit(AdPlayerEvent.AdVideoFirstQuartile())
                }
                is JsPlayerIncoming.Play50 -> {
                    _playerEvents.tryEmit(AdPlayerEvent.AdVideoMidpoint())
                }
                is JsPlayerIncoming.Play75 -> {
                    _playerEvents.tryEmit(AdPlayerEvent.AdVideoThirdQuartile())
                }
                is JsPlayerIncoming.SkipAvailable -> {
                    // Only a playing JS ad can report that it became skippable. `state.value` is
                    // the same snapshot as `oldState`, because nothing before this changes the
                    // state.
                    if (state.value is PlayerState.Playing.Ad.Js) {
                        _playerEvents.tryEmit(AdPlayerEvent.AdSkippableStateChange())
                    } else {
                        log(TAG, "ignoring skip available event from js player while in state $oldState")
                    }
                }
                is JsPlayerIncoming.Unmute -> {
                    // The same state-to-target mapping as for mute. A missing volume is reported
                    // as full level 1.0.
                    when (oldState) {
                        is PlayerState.Paused.Content -> {
                            _playerEvents.tryEmit(AdPlayerEvent.ContentVolumeChange(it.volume ?: 1.0f, wasTouchedByUser()))
                        }
                        is PlayerState.Paused.Ad -> {
                            _playerEvents.tryEmit(AdPlayerEvent.AdVolumeChange(it.volume ?: 1.0f, wasTouchedByUser()))
                        }
                        is PlayerState.Playing.Content -> {
                            _playerEvents.tryEmit(AdPlayerEvent.ContentVolumeChange(it.volume ?: 1.0f, wasTouchedByUser()))
                        }
                        is PlayerState.Playing.Ad -> {
                            _playerEvents.tryEmit(AdPlayerEvent.AdVolumeChange(it.volume ?: 1.0f, wasTouchedByUser()))
                        }
                        else -> {}
                    }
                }
                is JsPlayerIncoming.ContentPlayClicked -> {
                    // Play, next and previous clicks all become a user play request to the
                    // playback manager; pause clicks become a user pause.
                    playbackManager.externalPlay(playerTag, ExternalSource.USER)
                }
                is JsPlayerIncoming.ContentPauseClicked -> {
                    playbackManager.externalPause(playerTag, ExternalSource.USER)
                }
                is JsPlayerIncoming.PlayerClicked -> {
                    // Stamps the touch time, so events in the next 100 ms carry `true` as their
                    // user flag.
                    onUserInteraction()
                }
                is JsPlayerIncoming.ContentNextClicked -> {
                    playbackManager.externalPlay(playerTag, ExternalSource.USER)
                }
                is JsPlayerIncoming.ContentPrevClicked -> {
                    playbackManager.externalPlay(playerTag, ExternalSource.USER)
                }
                is JsPlayerIncoming.Close -> {
                    // `Closed` is emitted regardless of the state.
                    _playerEvents.tryEmit(AdPlayerEvent.Closed(wasTouchedByUser()))
                }
                else -> {}
            }

            // Reached for every event not dropped by an early `return@collect`, after its handling
            // has finished.
            debugBridge.onWebViewEvent(playerTag.tagId.value, it)
        }
    }

    /**
     * Only the `Playing` supertype counts, so a move from `Playing.Content` to `Playing.Ad.Js` is
     * neither a start nor a stop, and one stretch keeps running.
     */
    private fun didStartPlaying(oldState: PlayerState, newState: PlayerState): Boolean =
        newState is PlayerState.Playing && oldState !is PlayerState.Playing


    private fun didStopPlaying(oldState: PlayerState, newState: PlayerState): Boolean =
        newState !is PlayerState.Playing && oldState is PlayerState.Playing

    /**
     * Handles both `AdPlaying` and `Play`. From `Initial`, content, `InBetweenAds` or a playing
     * native ad it counts a new impression; from a paused JS ad it counts a resume.
     */
    private fun handleAdPlayEvent(it: JsPlayerIncoming) {
        // A play within the touch window is let through even when the tag should not play;
        // otherwise the wrapper is paused. The state below still follows the event.
        if (playerTag.shouldPlay.value == false && !wasTouchedByUser()) {
            log(TAG, "ad is playing but shouldn't play")
            playerWrapper.pause()
        }

        val oldState = _state.value

        when (oldState) {
            is PlayerState.Initial -> {
                // first play event
                performanceRecorder.traceTag(playerTag.tagId).event(TagEvent.Impression())
                // The first ad after `Initial` is muted before the state changes. `AdPlaying` is
                // reported with `false` as the user flag.
                playerWrapper.setAdMuted(true)
                updateState(PlayerStateInternal.Playing.Ad.Js, "js ad started")
                _playerEvents.tryEmit(AdPlayerEvent.AdPlaying(false))
                _playerEvents.tryEmit(AdPlayerEvent.AdImpression())
            }
            is PlayerState.Playing.Content -> {
                performanceRecorder.traceTag(playerTag.tagId).event(TagEvent.Impression())
                updateState(PlayerStateInternal.Playing.Ad.Js, "js ad started")
                // An ad starting over content pauses the waterfall after the state becomes
                // `Playing.Ad.Js`.
                playerWrapper.pauseWaterfall()
                _playerEvents.tryEmit(AdPlayerEvent.AdPlaying(false))
                _playerEvents.tryEmit(AdPlayerEvent.AdImpression())
            }
            is PlayerState.Paused.Ad.Js -> {
                // A resume within the touch window is passed to the playback manager as a user
                // play.
                if (wasTouchedByUser()) {
                    log(TAG, "handleAdPlayEvent: ad resumed by user")
                    playbackManager.externalPlay(playerTag, ExternalSource.USER)
                }

                updateState(PlayerStateInternal.Playing.Ad.Js, "js ad resumed")
                _playerEvents.tryEmit(AdPlayerEvent.AdPlaying(wasTouchedByUser()))
            }
            is PlayerState.Playing.Ad.Native -> {
                // A JS play during a native ad counts another impression but leaves the state as
                // the native ad.
                performanceRecorder.traceTag(playerTag.tagId).event(TagEvent.Impression())
                _playerEvents.tryEmit(AdPlayerEvent.AdPlaying(false))
                _playerEvents.tryEmit(AdPlayerEvent.AdImpression())
            }
            is PlayerState.InBetweenAds -> {
                // Outstream path: the next JS ad starts from `InBetweenAds`, which starts a new
                // play-time stretch.
                performanceRecorder.traceTag(playerTag.tagId).event(TagEvent.Impression())
                updateState(PlayerStateInternal.Playing.Ad.Js, "js ad started")
                _playerEvents.tryEmit(AdPlayerEvent.AdPlaying(false))
                _playerEvents.tryEmit(AdPlayerEvent.AdImpression())
            }
            else -> {
                log(TAG, "invalid js player event $it while player view state is $oldState")
            }
        }
    }

    /**
     * Used only for outstream skips: it resumes the wrapper and tells the playback manager of a
     * user play.
     */
    private fun resumeOnSkipClickInOutstream() {
        log(TAG, "resumeOnSkipClickInOutstream() called")
        playerWrapper.resume()

        playbackManager.externalPlay(playerTag, ExternalSource.USER)
    }

    @Synchronized
    private fun updateState(newState: PlayerStateInternal, because: String) {
        val oldState = _state.value

        log(TAG, "updateState from $oldState to $newState, because $because")

        if (oldState is PlayerState.Detached) {
            log(TAG, "updateState: ignoring update because detached")
            return
        }

        // The target is built by `toPlayerState` from the old state, so the same
        // `PlayerStateInternal` can give different `PlayerState`s depending on where it comes
        // from.
        updateStateInternal(newState.toPlayerState(oldState), oldState)
    }

    /**
     * Publishes the state first, then updates play time and analytics. It is also called directly
     * by `attach()`, which bypasses the `Detached` guard.
     */
    private fun updateStateInternal(newState: PlayerState, oldState: PlayerState) {
        _state.value = newState

        // For example, a start at 5,000 ms and a move to `Paused.Content` at 8,000 ms add 3,000 to
        // `totalPlayTimeMilli`. This runs before the `Detached` report, so that report includes
        // the stretch that detaching ends.
        if (!isPlaying && didStartPlaying(oldState, newState)) {
            isPlaying = true
            startPlayingRealTimeMilli = SystemClock.elapsedRealtime()
            log(TAG, "updateState: started playing (${totalPlayTimeMilli})")
        } else if (isPlaying && didStopPlaying(oldState, newState)) {
            isPlaying = false
            totalPlayTimeMilli += SystemClock.elapsedRealtime() - startPlayingRealTimeMilli
            log(TAG, "updateState: stopped playing (${totalPlayTimeMilli})")
        }

        if (newState is PlayerState.Detached) {
            // Sent on each entry into `Detached`, with the play time summed so far.
            analytics.onAnalyticsEvent(AnalyticsEvent.PlayerDetached(playerTag, totalPlayTimeMilli))
        }

        // Fires on the transition that leaves Initial for any state other than Detached. Nothing is
        // reported when the tag is not attached to a placement.
        if (oldState is PlayerState.Initial && newState !is PlayerState.Detached) {
            // Logs the time from web view creation to the first state change.
            log(TAG, "first play time is ${SystemClock.elapsedRealtime() - playerWrapper.webViewCreatedTimeMilli}")

            val placement = playerTag.attachedToPlacement.value

            placement?.let {
                analytics.onAnalyticsEvent(AnalyticsEvent.PlayerFirstPlay(playerTag, it.displayDuration))
            }
        }
    }

    /**
     * For example, a touch at 20,000 ms makes an event at 20,060 user-caused (60 < 100). An event
     * at 20,100 is not user-caused, because the comparison is strict.
     */
    private fun wasTouchedByUser(): Boolean {
        return (SystemClock.elapsedRealtime() - lastTouchTimeMillie) < TIME_BETWEEN_TOUCH_AND_RESULT_MILLI
    }

    /**
     * Only acts on `Detached`, and restores its `prevState` directly. Restoring a `Playing` state
     * starts a new play-time stretch. `Initial` is not the old state here, so no first-play report
     * is sent.
     */
    fun attach() {
        val oldState = _state.value

        log(TAG, "attach() called. state is $oldState")

        when (oldState) {
            is PlayerState.Detached -> {
                // restore the state from before detaching
                updateStateInternal(oldState.prevState, oldState)
            }
            else -> {}
        }
    }

    /**
     * Cancels the native collector. The field keeps the cancelled job until
     * `setNativeAdsPresenter` replaces it.
     */
    fun clearNativeAdsPresenter() {
        nativeAdsPresenterObserving?.cancel()
    }

    /**
     * Goes through `updateState`, so a repeated detach is ignored; `attach()` later reads
     * `prevState` from the resulting `Detached` state.
     */
    fun detach() {
        log(TAG, "detach() called. state is ${_state.value}")

        updateState(PlayerStateInternal.Detached, "player was detached")
    }

    internal fun onUserInteraction() {
        // Uses `elapsedRealtime`, the same clock `wasTouchedByUser()` compares against.
        lastTouchTimeMillie = SystemClock.elapsedRealtime()
    }

    /**
     * Stops both collectors but leaves `_state` and the play-time totals as they are.
     */
    fun release() {
        jsPlayerObserving.cancel()
        clearNativeAdsPresenter()
    }

    /**
     * Stores the new collector's job in `nativeAdsPresenterObserving`, in place of any earlier
     * job; `clearNativeAdsPresenter` cancels only the job stored here.
     */
    fun setNativeAdsPresenter(nativeAdsPresenter: NativeAdsPresenter) {
        nativeAdsPresenterObserving = coroutineScope.launch {
            nativeAdsPresenter.playbackState.collect { playbackState ->
                log(TAG, "nativeAdsPresenter state changed to: $playbackState")

                // Snapshot used by every branch for this playback value.
                val oldState = _state.value

                when (playbackState) {
                    is PlaybackState.Playing -> {
                        // The native ad is paused when the tag should not play, but the state
                        // below still moves to `Playing.Ad.Native`.
                        if (!playerTag.shouldPlay.value) {
                            log(TAG, "native ad is playing but shouldn't play")
                            nativeAdsPresenter.pause()
                        }

                        // Native playback can start from `Initial`, content or `InBetweenAds`, or
                        // resume from a paused native ad. `Stopped` and other states only log.
                        when (oldState) {
                            is PlayerState.Initial -> {
                                // Starting a native ad only changes the state; no `AdPlaying` or
                                // impression is emitted in this branch.
                                updateState(PlayerStateInternal.Playing.Ad.Native, "Native ad started")
                            }
                            is PlayerState.Playing.Content -> {
                                updateState(PlayerStateInternal.Playing.Ad.Native, "Native ad started")
                            }
                            is PlayerState.Paused.Ad.Native -> {
                                // Only a resume emits `AdPlaying`, with the user flag taken from
                                // the touch window.
                                updateState(PlayerStateInternal.Playing.Ad.Native, "Native ad resumed")
                                _playerEvents.tryEmit(AdPlayerEvent.AdPlaying(wasTouchedByUser()))
                            }
                            is PlayerState.Stopped -> {
                                log(TAG, "Ad was stopped")
                            }
                            is PlayerState.InBetweenAds -> {
                                updateState(PlayerStateInternal.Playing.Ad.Native, "Native ad started")
                            }
                            else -> {
                                log(TAG, "invalid native ads presenter state $playbackState while player view state is $oldState")
                            }
                        }
                    }
                    is PlaybackState.Paused -> {
                        when (oldState) {
                            is PlayerState.Playing.Ad.Native -> {
                                // Only a playing native ad can be paused here, and the pause is
                                // emitted with the user flag.
                                updateState(PlayerStateInternal.Paused.Ad.Native, "Native ad paused")
                                _playerEvents.tryEmit(AdPlayerEvent.AdPaused(wasTouchedByUser()))
                            }
                            else -> {
                                log(TAG, "invalid native ads presenter state $playbackState while player view state is $oldState")
                            }
                        }
                    }
                    is PlaybackState.Ready -> {
                        // ignore
                    }
                    is PlaybackState.Loading -> {
                        // ignore
                    }
                    is PlaybackState.Stopped -> {
                        // native ad ended: resume content or wait for the next ad
                        when (playerTag.type) {
                            // Instream returns to content. For example, a native ad whose state
                            // has `wasPlayingContent` true returns to `Playing.Content`; if it is
                            // false, it returns to `Paused.Content`.
                            PlayerType.INSTREAM -> {
                                when (oldState) {
                                    is PlayerState.Playing.Ad.Native -> {
                                        updateState(
                                            if (oldState.wasPlayingContent)
                                                PlayerStateInternal.Playing.Content
                                            else
                                                PlayerStateInternal.Paused.Content, "Native ad finished (or skipped)")
                                    }
                                    is PlayerState.Paused.Ad.Native -> {
                                        updateState(
                                            if (oldState.wasPlayingContent)
                                                PlayerStateInternal.Playing.Content
                                            else
                                                PlayerStateInternal.Paused.Content, "Native ad skipped")
                                    }
                                    else -> {
                                        log(TAG, "invalid native ads presenter state $playbackState while player view state is $oldState")
                                    }
                                }
                            }
                            // Outstream has no content, so both a finished and a skipped native ad
                            // wait in `InBetweenAds`.
                            PlayerType.OUTSTREAM -> {
                                when (oldState) {
                                    is PlayerState.Playing.Ad.Native -> {
                                        updateState(PlayerStateInternal.InBetweenAds, "Native ad finished (or skipped) with no content")
                                    }
                                    is PlayerState.Paused.Ad.Native -> {
                                        updateState(PlayerStateInternal.InBetweenAds, "Native ad skipped with no content")
                                    }
                                    else -> {
                                        log(TAG, "invalid native ads presenter state $playbackState while player view state is $oldState")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Width of the touch window, in milliseconds, that `wasTouchedByUser()` checks.
         */
        private const val TIME_BETWEEN_TOUCH_AND_RESULT_MILLI = 100L
    }
}
