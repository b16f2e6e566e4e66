/*
 * Wraps an IMA AdsManager so that callers see its activity as a state flow and an event flow.
 * Construction registers the error and event listeners and then initialises the manager. Each
 * control method first records the state the caller asked for in requestedState and then forwards
 * the call to the manager. The event listener changes state on STARTED, PAUSED or RESUMED only
 * when the event matches that request, but it always moves to Stopped on completion or skip.
 * destroy detaches the listeners, destroys the manager on the main scope and resets the state.
 */
package com.syritia.adplayer.player.native_.ima

import com.syritia.adplayer.utils.MutableSharedFlowConfigured
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType.*
import com.google.ads.interactivemedia.v3.api.AdsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
internal class ImaAdsManagerWrapper(
    private val adsManager: AdsManager
) {

    /**
     * Prefix passed to every log call in this class.
     */
    private val TAG = ImaAdsManagerWrapper::class.simpleName.toString()

    /**
     * Resolved through di.inject while holding the shared DI lock.
     */
    private val coroutineContextProvider: CoroutineContextProvider by lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }
    /**
     * Runs on the provider's main context; in this class it is used only to run
     * adsManager.destroy().
     */
    private val uiScope: CoroutineScope = CoroutineScope(coroutineContextProvider.main)


    /**
     * Stays Loading until the first event the listener accepts, or until destroy().
     */
    private val _state = MutableStateFlow<ImaAdsManagerState>(ImaAdsManagerState.Loading)

    val state: StateFlow<ImaAdsManagerState> = _state

    /**
     * Carries errors, generic and mapped events, impressions and progress updates.
     */
    private val _events = MutableSharedFlowConfigured<ImaAdsManagerEvent>()
    val events = _events

    // State last requested by the caller; events from the ads manager that don't match it are ignored
    private var requestedState: ImaAdsManagerState? = null

    /**
     * Null error events are dropped without emitting anything.
     */
    private val errorListener = AdErrorEvent.AdErrorListener {
        log(TAG, "addAdErrorListener() called with: adErrorEvent = $it")
        it?.let {
            _events.tryEmit(ImaAdsManagerEvent.Error(it))
        }
    }

    private val eventsListener = AdEvent.AdEventListener {
        log(TAG, "addAdEventListener() called with: adEvent = $it")

        // Progress events skip the generic mapping because the AD_PROGRESS branch below emits them
        // as Progress events with times attached.
        if (it.type == AdEvent.AdEventType.AD_PROGRESS) { /*ignore*/ }
        else {
            _events.tryEmit(getManagerEvent(it))
        }

        when (it.type) {
            // Stops whatever was requested. The flag is true only for SKIPPED, so COMPLETED emits
            // Stopped(false).
            ALL_ADS_COMPLETED, COMPLETED, SKIPPED -> {
                requestedState = null
                _state.tryEmit(ImaAdsManagerState.Stopped(it.type == SKIPPED))
            }
            STARTED -> {
                // start() and resume() both request Playing. Clearing the request means a second
                // STARTED before the next request is ignored, so the impression is emitted at most
                // once per request.
                if (requestedState is ImaAdsManagerState.Playing) {
                    requestedState = null
                    _events.tryEmit(ImaAdsManagerEvent.Impression(it))
                    _state.tryEmit(ImaAdsManagerState.Playing)
                } else {
                    log(
                        TAG,
                        "AdsManager has started but state $requestedState was requested. Ignoring started event."
                    )
                }
            }
            PAUSED -> {
                // The Paused request is not cleared, so repeated PAUSED events keep being accepted
                // until another method changes it.
                if (requestedState is ImaAdsManagerState.Paused) {
                    _state.tryEmit(ImaAdsManagerState.Paused)
                } else {
                    log(
                        TAG,
                        "AdsManager has been paused but state $requestedState was requested. Ignoring paused event."
                    )
                }
            }
            RESUMED -> {
                if (requestedState is ImaAdsManagerState.Playing) {
                    _state.tryEmit(ImaAdsManagerState.Playing)
                } else {
                    log(
                        TAG,
                        "AdsManager has resumed but state $requestedState was requested. Ignoring resumed event."
                    )
                }
            }
            // If adProgressInfo is null, nothing is emitted. For a duration of 30 and a current
            // time of 12, remaining is 18, and the event carries 18 and 12.
            AD_PROGRESS -> adsManager.adProgressInfo?.let { progressInfo ->
                val currentTime = progressInfo.currentTime
                val remaining = (progressInfo.duration - currentTime).toFloat()
                _events.tryEmit(ImaAdsManagerEvent.Progress(it, remaining, currentTime.toFloat()))
            }
            else -> {
                //ignore
            }
        }
    }

    init {

        // Listeners are added before init() so that events raised during initialisation reach
        // them.
        adsManager.addAdErrorListener(errorListener)
        adsManager.addAdEventListener(eventsListener)
        adsManager.init()
    }

    /**
     * Read fresh from adsManager.adProgress on each access; nothing is cached here.
     */
    val currentTimeMilli: Long
        get() = run {
            val adProgress = adsManager.adProgress
            adProgress.currentTimeMs
        }

    val durationMilli: Long
        get() = run {
            val adProgress = adsManager.adProgress
            adProgress.durationMs
        }

    val remainingTimeMilli: Long
        get() = run {
            val adProgress = adsManager.adProgress
            val diff = adProgress.durationMs - adProgress.currentTimeMs
            // Clamped so that overshoot never goes negative: a duration of 10000 with a current
            // time of 10200 gives 0.
            return@run diff.coerceAtLeast(0L)
        }

    fun destroy(){
        log(TAG, "destroy() called")
        // Listeners are removed first, so events from the destroyed manager no longer reach the
        // flows.
        adsManager.removeAdErrorListener(errorListener)
        adsManager.removeAdEventListener(eventsListener)
        // The manager is destroyed later on the main scope, while the state below is set to
        // Stopped right away.
        uiScope.launch {
            adsManager.destroy()
        }

        requestedState = null
        _state.value = ImaAdsManagerState.Stopped()
    }

    fun pause() {
        log(TAG, "pause() called")
        requestedState = ImaAdsManagerState.Paused
        adsManager.pause()
    }

    fun resume() {
        log(TAG, "resume() called")
        requestedState = ImaAdsManagerState.Playing
        adsManager.resume()
    }

    fun skip() {
        log(TAG, "skip() called")
        requestedState = ImaAdsManagerState.Stopped()
        adsManager.skip()
    }

    fun start() {
        log(TAG, "start() called")
        requestedState = ImaAdsManagerState.Playing
        adsManager.start()
    }

    fun stop() {
        log(TAG, "stop() called")
        // Stop requests the same state as skip() and also calls adsManager.skip(). The listener
        // never checks a Stopped request, because completion and skip events stop unconditionally.
        requestedState = ImaAdsManagerState.Stopped()
        adsManager.skip()
    }

}
