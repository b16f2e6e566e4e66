/*
 * Implements one ad player tag: it owns an optional player view, moves it between placement views,
 * and publishes the tag's playing, GUI, volume and event state as flows. The init block starts
 * collectors for several inputs: placement assignments, the playback manager's chosen tag (which
 * sets shouldPlay and pauses the view), the events flow (which updates the skippable flag and
 * calls the listener), discarded placements and SDK config changes. createPlayerViewIfNeeded
 * builds the view once and announces the tag to waiting placements. attachToPlacement then places
 * the view, either directly through doAttachToPlacement or after an animated move across the
 * common parent's overlay. Detaching schedules a delayed releasePlayer unless a later attach
 * cancels the timer. close releases the view and cancels the background scope, after which pause,
 * resume and the fullscreen calls refuse to act.
 */
package com.syritia.adplayer.tags

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.MainThread
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.transition.ChangeBounds
import androidx.transition.ChangeScroll
import androidx.transition.ChangeTransform
import androidx.transition.Scene
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.syritia.adplayer.R
import com.syritia.adplayer.activities.AdPlayerFullscreenActivity
import com.syritia.adplayer.activities.AdPlayerInterstitialActivity
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.performance.PerformanceRecorder
import com.syritia.adplayer.placements.AdPlayerPlacementView
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayer.placements.PlacementsManager
import com.syritia.adplayer.placements.PlacementsProvider
import com.syritia.adplayer.placements.PlayerPlacement
import com.syritia.adplayer.player.ExternalSource
import com.syritia.adplayer.player.PlaybackManager
import com.syritia.adplayer.player.PlayerState
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayer.player.PlayerWrapperView
import com.syritia.adplayer.utils.ContextProvider
import com.syritia.adplayer.utils.MutableSharedFlowConfigured
import com.syritia.adplayer.utils.PlacementTransitionAnimator
import com.syritia.adplayer.utils.getDrawingRectRelative
import com.syritia.adplayer.utils.getPx
import com.syritia.adplayer.web.HtmlProvider
import com.syritia.adplayer.web.config.PlayerConfig
import com.syritia.adplayermp.web.config.Position
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.config.SdkConfig
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.developerMessage
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.platform.logw
import com.syritia.adplayermp.platform.Severity
import com.syritia.adplayermp.player.Height
import com.syritia.adplayermp.player.PlayerDisplayData
import com.syritia.adplayermp.player.Width
import com.syritia.adplayermp.player.getAsHeight
import com.syritia.adplayermp.player.getAsWidth
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.adplayermp.utils.DeviceInformationResolver
import com.syritia.adplayermp.utils.DisplayData
import com.syritia.debugbridge.performance.TagEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.concurrent.withLock
import kotlin.math.roundToInt

/**
 * initData supplies the ids, label, colors and listener; playerConfig decides the player type and
 * the close button position.
 */
internal class PlayerTagImpl(private val initData: TagInitData, override val playerConfig: PlayerConfig, override val script: HtmlProvider) : PlayerTag {
    override val publisherId: String = initData.publisherId.value
    override val id: String = initData.tagId.value
    override var label: String? = initData.label
    @ColorInt
    override val backgroundColor: Int? = initData.backgroundColor
    /**
     * Receives every event through the events collector in init, and receives the final Closed
     * event directly from close.
     */
    override var eventsListener: AdPlayerTagEventsListener? = initData.eventsListener
    override var playingStateListener: AdPlayerPlayingStateListener? = null
        set(value) {
            field = value
            value?.onStateChanged(_playingState.value)
        }
    override val tagId: TagId = initData.tagId
    /**
     * The withLock block runs once, during construction, while holding the shared DI lock, and
     * whatever inject returns becomes this property's delegate; the same pattern holds for the
     * injected properties below.
     */
    private val placementsManager: PlacementsManager by lock.lock.withLock { di.inject(PlacementsManager::class) }
    private val playbackManager: PlaybackManager by lock.lock.withLock { di.inject(PlaybackManager::class) }
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock { di.inject(CoroutineContextProvider::class) }
    /**
     * Background scope for the collectors, the view observers and the release timer, which close
     * cancels. Initializers run top to bottom, so coroutineContextProvider must be declared above
     * this line.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)
    /**
     * Main-thread scope for view work; close does not cancel it, only the placements job launched
     * on it.
     */
    internal val uiScope = CoroutineScope(coroutineContextProvider.main)
    private val playerViewProvider: PlayerViewProvider by lock.lock.withLock { di.inject(PlayerViewProvider::class) }
    private val contextProvider: ContextProvider by lock.lock.withLock { di.inject(ContextProvider::class) }
    private val sdkConfigProvider: SdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }
    internal val analytics: Analytics by lock.lock.withLock { di.inject(Analytics::class) }
    private val deviceInformationResolver: DeviceInformationResolver by lock.lock.withLock { di.inject(DeviceInformationResolver::class) }
    internal val performanceRecorder: PerformanceRecorder by lock.lock.withLock { di.inject(PerformanceRecorder::class) }
    internal val placementsProvider: PlacementsProvider by lock.lock.withLock { di.inject(PlacementsProvider::class) }

    /**
     * Player height is width times this ratio; see getPlayerHeightForWidth.
     */
    private val aspectRatio = ASPECT_RATIO_9_16

    /**
     * True only while the playback manager names this tag as the one to play; the second collector
     * in init writes it.
     */
    internal val _shouldPlay = MutableStateFlow(false)
    override val shouldPlay: StateFlow<Boolean> = _shouldPlay

    /**
     * Reported as the volume of content and stopped states by playerToPlayingState.
     */
    internal val _contentVolumeState = MutableStateFlow(0f)
    /**
     * Ads start muted, so ad states report volume 0 until setAdMuted(false).
     */
    internal val _adMutedState: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * The placement the view sits in, or the one it is moving to during an animated move;
     * displayMode, the GUI state and the fullscreen checks all read it.
     */
    private val _attachedToPlacement = MutableStateFlow<PlayerPlacement?>(null)
    override val attachedToPlacement: StateFlow<PlayerPlacement?> = _attachedToPlacement
    /**
     * Null until createPlayerViewIfNeeded runs, and null again after releasePlayer.
     */
    internal var playerView: PlayerWrapper? = null

    /**
     * Baseline for the creation latency reported in the PlayerCreated analytics event.
     */
    private val tagCreatedRealTimeMilli = SystemClock.elapsedRealtime()

    /**
     * Reset on every attach; detachFromPlacement reports the time elapsed since it.
     */
    private var attachedRealTimeMilli = 0L

    override val contentVolumeState: StateFlow<Float> = _contentVolumeState

    /**
     * Set true only by canShowPlaylist, and only for a playlist tag; shouldHidePlaylist sets it
     * false.
     */
    override val showPlaylist = MutableStateFlow(false)
    override val playlistEnabled = MutableStateFlow(false)

    override var adMutedState: StateFlow<Boolean>  = _adMutedState

    /**
     * TOP_RIGHT is used when the config has no close style or the style has no position.
     */
    override val closeButtonPosition: Position = playerConfig.objCloseStyle?.position ?: Position.TOP_RIGHT
    /**
     * Set true just before the fullscreen activity is started, and back to false if starting it
     * throws.
     */
    override var didLaunchFullscreenActivity = false
    /**
     * Calling playerToPlayingState here works only because its Initial branch reads no other
     * property; the ad branches read playingState, which is not yet assigned at this point.
     */
    internal val _playingState = MutableStateFlow(playerToPlayingState(PlayerState.Initial()))
    override val playingState: StateFlow<AdPlayerPlayingState> = _playingState
    /**
     * Starts with every control shown. Fullscreen is shown only when the SDK config enables it and
     * the tag is not outstream; refreshPlayerGuiState recomputes this later.
     */
    internal val _playerGuiState = MutableStateFlow(
        PlayerGuiState(
            showSkip = true,
            showSound = true,
            showPlay = true,
            showFullscreen = sdkConfigProvider.config.value.enableFullscreen && type != PlayerType.OUTSTREAM
        )
    )
    override var playerGuiState = _playerGuiState

    /**
     * Jobs are kept so that a new view's observers replace the old ones instead of running
     * alongside them; placementsObserving runs on uiScope, so close has to cancel it by itself.
     */
    private var playerViewEventsObserving: Job? = null
    private var playerStateObserving: Job? = null
    private var viewReleaseTimer: Job? = null
    private var placementsObserving: Job? = null

    /**
     * Non-null only while an animated move runs; doAttachToPlacement cancels it and the
     * animation's end handler clears it.
     */
    private var placementTransitionAnimator: PlacementTransitionAnimator? = null

    /**
     * Every event emitted here passes through the init collector, which updates the skippable flag
     * and then calls eventsListener.
     */
    internal val _eventsFlow = MutableSharedFlowConfigured<AdPlayerEvent>()
    override val eventsFlow: SharedFlow<AdPlayerEvent> = _eventsFlow

    /**
     * releasePlayer resets this to null together with the view.
     */
    internal val _internalPlayerState = MutableStateFlow<PlayerState?>(null)
    override val internalPlayerState: StateFlow<PlayerState?> = _internalPlayerState


    init {
        log(TAG, "Created tag $this")
        // Runs on uiScope because the handler attaches and detaches views; collectLatest abandons
        // an unfinished handler call when a newer map arrives.
        placementsObserving = uiScope.launch {
            // The placement picked for this tag gets the player; with none, the player is detached.
            val placementsUpdated = PlacementsUpdatedHandler(this@PlayerTagImpl, this)
            placementsManager.placementsByTag.collectLatest { placementsUpdated(it) }
        }

        coroutineScope.launch {
            // Only one tag is named at a time, so every other tag sets shouldPlay false and pauses
            // its view; for example, when tagToPlay switches from this tag to another, this branch
            // pauses the player.
            playbackManager.tagToPlay.collectLatest { tagToPlay ->
                if (tagToPlay == tagId) {
                    log("AdPlayerTag", "tag $id should start playing")
                    _shouldPlay.value = true
                } else {
                    log("AdPlayerTag", "tag $id should stop playing")
                    _shouldPlay.value = false
                    playerView?.pause()
                }
            }
        }

        coroutineScope.launch {
            // The skippable flag is updated before the listener runs, so a listener that reads
            // playingState sees the change the event implies.
            eventsFlow.collectLatest { event ->
                log(TAG, "onEvent $event")
                updateSkippableStateIfNeeded(event)
                eventsListener?.onAdPlayerEvent(event)
            }
        }

        coroutineScope.launch {
            placementsManager.allPlacements.collectLatest { allPlacements ->
                if (attachedToPlacement.value != null && attachedToPlacement.value?.placementId !in allPlacements.keys) {
                    log(TAG, "currently attached placement was discarded! detaching.")
                    // Detached on the main thread, if the player still sits in a discarded placement
                    // by then.
                    uiScope.launch {
                        if (attachedToPlacement.value != null && attachedToPlacement.value?.placementId !in placementsManager.allPlacements.value.keys) {
                            detachFromPlacement()
                        }
                    }
                }
            }
        }

        coroutineScope.launch {
            // Any config change recomputes the GUI state, because enableFullscreen feeds the
            // fullscreen control.
            sdkConfigProvider.config.collectLatest {
                refreshPlayerGuiState()
            }
        }
    }

    /**
     * For example, with the label "top" this gives "AdPlayerTag_top"; with no label the tag id is
     * used instead.
     */
    internal val TAG: String
        get() = AdPlayerTag::class.simpleName + "_$who"

    override val who: String
        get() = label ?: id

    /**
     * Attaches this tag's player to the given placement.
     * Does nothing if the player is already attached to that placement.
     * Transitions to a fullscreen placement are not animated.
     */
    @MainThread
    internal fun attachToPlacement(placement: PlayerPlacement) {
        val currentPlacement = attachedToPlacement.value
        log(TAG, "attachToPlacement() called with: placementView = ${placement.who}, current placement = ${currentPlacement?.who}")
        if (currentPlacement?.placementId == placement.placementId) {
            log(TAG, " already attached")
            return
        }
        val playerView = playerView
        // A stopped player is never attached again; the call returns without changing the
        // attachment.
        if (playerView?.state?.value is PlayerState.Stopped) {
            log(TAG, "player is stopped!")
            return
        }
        playerView?.let {
            // The pending release is cancelled before moving, so a timer started by an earlier
            // detach cannot free the view this placement is about to show.
            log(TAG, "canceling releasePlayer - attachToPlacement")
            viewReleaseTimer?.cancel()
            log(TAG, "attachToPlacement: animate = ${placement.animateTransition}, current = ${currentPlacement?.type}")
            // Animating needs a source placement and API 18 or later. For example, a move from
            // floating to inread with animateTransition set is animated, while any first attach or
            // any move into fullscreen is done directly.
            if (placement.animateTransition && currentPlacement != null && placement.type !is PlacementType.Fullscreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                transitionPlayerWithAnimation(it, currentPlacement, placement)
            } else {
                doAttachToPlacement(placement, it)
            }
        }
            ?: run {
                // With no view, only an error is reported and attachedToPlacement is left as it
                // was.
                log(TAG, "No player view!")
                analytics.onAnalyticsEvent(AnalyticsEvent.Error("attachToPlacementButNoView", null))
            }
    }

    @MainThread
    internal fun createPlayerViewIfNeeded(placement: PlayerPlacement, view: AdPlayerPlacementView) {
        if (playerView == null) {
            // The measured width is divided by the display scale and rounded, for example 1080 /
            // 3.0 = 360; the height is then derived from that width through
            // getPlayerHeightForWidth.
            val widthPx =
                (view.measuredWidth / deviceInformationResolver.displayData.scale).roundToInt()
            val widthDp = widthPx.getAsWidth()
            val playerDisplayData = PlayerDisplayData(
                widthDp, getPlayerHeightForWidth(widthDp, placement.type)
            )
            log(TAG, "createPlayerViewIfNeeded() called with: displayData = $playerDisplayData")
            val playerView = playerViewProvider.createPlayerView(
                contextProvider.context, this, playerDisplayData
            )
            performanceRecorder.traceTag(tagId).event(TagEvent.PlayerCreated())
            playerView.setLabel(label ?: "null")
            playerView.setTransitionName(tagId.value)
            // Old observers are cancelled before new ones start, so only the current view's events
            // and state feed this tag.
            playerViewEventsObserving?.cancel()
            playerViewEventsObserving = coroutineScope.launch {
                PlayerEventsCollector(playerView, this@PlayerTagImpl)()
            }
            playerStateObserving?.cancel()
            playerStateObserving = coroutineScope.launch {
                collectPlayerState(playerView)
            }
            // The view is stored before notifyTagAvailable runs, because that method returns early
            // while playerView is null.
            this@PlayerTagImpl.playerView = playerView
            notifyTagAvailable()
            // Reports the time elapsed from tag construction to view creation.
            analytics.onAnalyticsEvent(AnalyticsEvent.PlayerCreated(this@PlayerTagImpl, SystemClock.elapsedRealtime() - tagCreatedRealTimeMilli))
        }
    }

    /**
     * Detaches the player view from its current placement, optionally scheduling its release.
     */
    @MainThread
    internal fun detachFromPlacement(scheduleRelease: Boolean = true) {
        log(TAG, "detachFromPlacement() called")
        playerView?.let { playerView ->
            if (playerView.detachFromParent()) {
                attachedToPlacement.value?.let {
                    analytics.onAnalyticsEvent(
                        AnalyticsEvent.PlayerDetachedFromPlacement(
                            it.placementId,
                            tagId.value,
                            it.type,
                            SystemClock.elapsedRealtime() - attachedRealTimeMilli
                        )
                    )
                }
                    ?: analytics.onAnalyticsEvent(AnalyticsEvent.Error("playerHasParentButNotAttachedToPlacement"))
            }

            // This is read before _attachedToPlacement is cleared at the end of the method; if the
            // order were reversed, the MovedFromFullscreen event could never fire.
            if (attachedToPlacement.value?.type is PlacementType.Fullscreen) {
                _eventsFlow.tryEmit(AdPlayerEvent.MovedFromFullscreen())
            }
            // The animated move passes false here because the same view is about to be shown
            // again.
            if (scheduleRelease) {
                log(TAG, "scheduling releasePlayer on detach")
                schedulePlayerRelease(sdkConfigProvider.config.value.playerViewRetentionTimeMilli)
            }
        }
        // The attachment is cleared even when there is no player view.
        _attachedToPlacement.value = null
    }

    /**
     * Attaching the playerView to the placement that is sent. this is done after an animation if one has made.
     */
    private fun doAttachToPlacement(
        placement: PlayerPlacement, view: PlayerWrapper
    ) {
        log(TAG, "doAttachToPlacement() called with: placementView = $placement, view = ${view.hashCode()}")
        // Any animated move still in progress is cancelled, so this attach alone decides where the
        // view ends up; this method is also the animation's end action.
        placementTransitionAnimator?.cancel()
        placementsProvider.getPlacementView(placement.placementId)
            ?.let { placementView ->
                if (view.hasParent()) {
                    log(TAG, "doAttachToPlacement: attaching a player while it has a parent. removing from parent.")
                    // detachFromPlacement schedules a release here, and the cancel just below
                    // undoes it, so these two steps must stay in this order.
                    detachFromPlacement()
                }
                log(TAG, "canceling releasePlayer - dpAttachToPlacement")
                viewReleaseTimer?.cancel()
                if (placement.appearOnPlay) {
                    //we only hide player when the placement appears on play and if we're at the initial state
                    if (placement.isInInitialState) {
                        log(TAG, "doAttachToPlacement: setting player invisible")
                        view.setInvisible()
                    }
                }
                log(TAG, "doAttachToPlacement: adding player to ${placement.who}")
                placementView.addPlayerView(view)
                // Set before the playing state is derived, since playerToPlayingState takes
                // displayMode from this value.
                _attachedToPlacement.value = placement
                attachedRealTimeMilli = SystemClock.elapsedRealtime()

                when (placement.type) {
                    is PlacementType.Fullscreen -> {
                        _eventsFlow.tryEmit(AdPlayerEvent.MovedToFullscreen())
                        analytics.onAnalyticsEvent(AnalyticsEvent.MovedToFullscreen(this))
                    }
                    is PlacementType.Floating -> {
                        log(TAG, "moved to floating")
                        analytics.onAnalyticsEvent(AnalyticsEvent.MovedToFloating(this))
                    }
                    is PlacementType.Inread, is PlacementType.Interstitial -> {
                    }
                }
                _playingState.value = playerToPlayingState(view.state.value)
                // A player still in the Initial state reports a first attach; any other state
                // reports a re-attach.
                if (view.state.value is PlayerState.Initial) {
                    analytics.onAnalyticsEvent(
                        AnalyticsEvent.PlayerFirstAttachedToPlacement(
                            placement.placementId, tagId.value, placement.type, placement.displayDuration
                        )
                    )
                } else {
                    analytics.onAnalyticsEvent(
                        AnalyticsEvent.PlayerAttachedToPlacement(
                            placement.placementId, tagId.value, placement.type, placement.displayDuration
                        )
                    )
                }
            }
            ?: run {
                log(TAG, "doAttachToPlacement: placement view not found")
                analytics.onAnalyticsEvent(AnalyticsEvent.Error("placementViewNotFound", null))
            }
    }

    /**
     * Returns the nearest view group containing both placements, falling back to a parent of the first placement.
     */
    private fun findCommonParent(
        placement1: PlayerPlacement?,
        placement2: PlayerPlacement,
    ): ViewGroup? {
        val parentList1 = getParentGroups(placement1 as View)
        val parentList2 = getParentGroups(placement2 as View)
        log(TAG, "placement1 (${placement1.who}) parents: ${parentList1.map {
            "${it::class.simpleName}(${it.hashCode()})"
        }}")
        log(TAG, "placement2 (${placement2.who}) parents: ${parentList2.map {
            "${it::class.simpleName}(${it.hashCode()})"
        }}")
        // The first of placement1's groups that also appears among placement2's groups wins, so
        // which group is returned depends on the order getParentGroups gives. With no match, the
        // first group of placement1 is returned, or null when it has none.
        parentList1.forEach {
            if (parentList2.contains(it)) {
                log(TAG, "returning common parent ${it::class.simpleName}(${it.hashCode()})")
                return it
            }
        }
        log(TAG, "returning placement 1 parent ${parentList1.firstOrNull()}")
        return parentList1.firstOrNull()
    }

    /**
     * For example, a released tag gives {tagId: its id, state: "no player"}.
     */
    private val analyticsData: Map<String, String>
        get() = mapOf(
            "tagId" to id, "state" to (playerView?.state?.value?.toString() ?: "no player")
        )

    private val displayModeInternal: DisplayModeInternal
        get() = attachedToPlacement.value?.let {
            // Inread and interstitial placements both count as INREAD; an unattached tag is
            // NOT_DISPLAYED. During an animated move the destination's type decides.
            when (it.type) {
                is PlacementType.Floating -> DisplayModeInternal.FLOATING
                is PlacementType.Inread, is PlacementType.Interstitial -> DisplayModeInternal.INREAD
                is PlacementType.Fullscreen -> DisplayModeInternal.FULLSCREEN
            }
        } ?: DisplayModeInternal.NOT_DISPLAYED

    internal fun isInFullScreen(): Boolean {
        return displayModeInternal == DisplayModeInternal.FULLSCREEN
    }

    private fun isPlaylistTag(): Boolean {
        // All three must hold: the SDK config enables playlists, the player config has a playlist
        // object, and its content has a cmsId.
        return sdkConfigProvider.config.value.enablePlaylist
                && playerConfig.objPlaylist != null && playerConfig.objContent?.cmsId != null
    }

    internal fun notifyTagAvailable() {
        log(TAG, "notifyTagAvailable() called")
        val view = playerView
        if (view != null) {
            // Only placements waiting for this tag id that hold no tag yet are told. Without a
            // view nothing is sent, so the view has to be created first.
            placementsManager.allPlacements.value.values.forEach { placementWrapper ->
                if (placementWrapper.tagId == tagId && placementWrapper.playerTag == null) {
                    placementWrapper.onTagAvailable(this)
                }
            }
        } else {
            log(TAG, "no player view")
        }
    }

    internal fun playerToPlayingState(state: PlayerState?): AdPlayerPlayingState {
        // Ad states take their volume from the mute flag (0 or 1) and keep the current isSkippable
        // value; content and stopped states use the content volume and are never skippable. For
        // example, Paused.Ad with the ad muted gives NotPlaying(volume 0, isAd true, isSkippable
        // as before).
        return when {
            state is PlayerState.Playing.Ad -> {
                AdPlayerPlayingState.Playing(
                    volume = if (adMutedState.value) 0f else 1f,
                    isAd = true,
                    wasSkipped = wasSkipped(state),
                    isSkippable = playingState.value.isSkippable,
                    displayMode = displayMode
                )
            }
            state is PlayerState.Playing.Content -> {
                AdPlayerPlayingState.Playing(
                    _contentVolumeState.value,
                    isAd = false,
                    isSkippable = false,
                    displayMode = displayMode
                )
            }
            state is PlayerState.Paused.Ad -> {
                AdPlayerPlayingState.NotPlaying(
                    volume = if (adMutedState.value) 0f else 1f,
                    isAd = true,
                    wasSkipped = wasSkipped(state),
                    isSkippable = playingState.value.isSkippable,
                    displayMode = displayMode
                )
            }
            state is PlayerState.Paused.Content -> {
                AdPlayerPlayingState.NotPlaying(
                    _contentVolumeState.value,
                    isAd = false,
                    isSkippable = false,
                    displayMode = displayMode
                )
            }
            state is PlayerState.Detached -> {
                // A detached player reports the state it had before it was detached.
                playerToPlayingState(state.prevState)
            }
            state is PlayerState.Stopped -> {
                AdPlayerPlayingState.NotPlaying(
                    _contentVolumeState.value,
                    isAd = false,
                    isSkippable = false,
                    displayMode = displayMode
                )
            }
            state is PlayerState.Initial -> {
                AdPlayerPlayingState.Initial()
            }
            state is PlayerState.InBetweenAds -> {
                // Between ads the volume is reported as 0, whatever the mute flag says.
                AdPlayerPlayingState.NotPlaying(
                    volume = 0f,
                    isAd = true,
                    wasSkipped = wasSkipped(state),
                    isSkippable = playingState.value.isSkippable,
                    displayMode = displayMode
                )
            }
            else -> {
                // A null state also ends up here, as non-ad NotPlaying.
                AdPlayerPlayingState.NotPlaying(
                    _contentVolumeState.value,
                    isAd = false,
                    isSkippable = false,
                    displayMode = displayMode
                )
            }
        }
    }

    internal fun refreshPlayerGuiState() {
        // An attached placement limits the controls. When unattached, all controls show and only
        // fullscreen depends on the SDK config. An outstream player never shows fullscreen.
        _playerGuiState.value = attachedToPlacement.value?.let { placement ->
            PlayerGuiState(
                showSkip = placement.allowedGuiState.showSkip,
                showSound = placement.allowedGuiState.showSound,
                showPlay = placement.allowedGuiState.showPlay,
                showFullscreen = placement.allowedGuiState.showFullscreen && sdkConfigProvider.config.value.enableFullscreen && type != PlayerType.OUTSTREAM
            )
        } ?: run {
            PlayerGuiState(
                showSkip = true,
                showSound = true,
                showPlay = true,
                showFullscreen = sdkConfigProvider.config.value.enableFullscreen && type != PlayerType.OUTSTREAM
            )
        }
    }

    /**
     * Called by the release timer and by close.
     */
    internal fun releasePlayer() {
        log(TAG, "releasePlayer() called")
        if (attachedToPlacement.value != null) {
            // The detach is launched on uiScope, so it may run after this method has returned.
            uiScope.launch { detachFromPlacement() }
        }
        playerView?.releasePlayer()
        playerView?.let {
            // The release event reports the configured retention time and the view's lifetime
            // since its creation.
            analytics.onAnalyticsEvent(
                AnalyticsEvent.PlayerReleased(
                    this,
                    sdkConfigProvider.config.value.playerViewRetentionTimeMilli,
                    SystemClock.elapsedRealtime() - it.createdRealTimeMilli
                )
            )
        }
        // After this, hasPlayer is false, and a later createPlayerViewIfNeeded builds a fresh
        // view.
        _internalPlayerState.value = null
        playerView = null
    }

    /**
     * Only one release can be pending, since each call replaces the previous timer. The timer
     * lives in coroutineScope, so close cancels it, and any attach cancels it too. For example,
     * with a retention of 30000 ms, a detach followed by no attach within 30 s frees the view.
     */
    private fun schedulePlayerRelease(delayMillis: Long) {
        log(TAG, "schedulePlayerRelease() called with: delay = $delayMillis")
        viewReleaseTimer?.cancel()
        viewReleaseTimer = coroutineScope.launch {
            delay(delayMillis)
            releasePlayer()
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @MainThread
    private fun transitionPlayerWithAnimation(
        view: PlayerWrapper, source: PlayerPlacement, destination: PlayerPlacement
    ) {
        try {
            log(TAG, "transitionPlayerWithAnimation called (source: ${source.who}, dest: ${destination.who})")

            // Between two inread placements the animation is skipped when the source is not
            // visible at all, for example when its visiblePercent is 0.
            if (source.type is PlacementType.Inread && destination.type is PlacementType.Inread &&
                source.exposure.value.visiblePercent.value <= 0
            ) {
                log(TAG, "source placement is far. no animation required")
                doAttachToPlacement(destination, view)
                return
            }

            // The common parent is the scene root; the overlay and all rects below are relative to
            // it.
            val sceneRoot = findCommonParent(source, destination)
            if (sceneRoot == null) {
                logw(TAG, "transitionPlayerWithAnimation: no common parent for placements")
                doAttachToPlacement(destination, view)
                return
            }

            val targetPlacementRect = Rect().apply {
                (destination as View).getDrawingRectRelative(this, sceneRoot)
            }
            placementTransitionAnimator?.let {
                // A move already running is redirected: the view is added to the overlay again and
                // the animator is given the new destination, without starting a new animation.
                log(TAG, "placement changed while animating to $targetPlacementRect")
                (view as? PlayerWrapperView)?.let { playerView ->
                    sceneRoot.overlay.add(playerView)
                }
                it.updateDestinationPlacement(destination, sceneRoot)
                return
            }


            // Detached without a release timer because the view is being moved, not dropped. This
            // also clears attachedToPlacement until the destination is set below.
            detachFromPlacement(false)
            (view as? PlayerWrapperView)?.let {
                Rect().apply {
                    sceneRoot.overlay.add(it)
                    sceneRoot.getDrawingRect(this)
                }
            }

            val startPlacementRect =
                Rect().apply { (source as View).getDrawingRectRelative(this, sceneRoot) }
            val endPlacementRect =
                Rect().apply { (destination as View).getDrawingRectRelative(this, sceneRoot) }
            placementTransitionAnimator?.cancel()
            // Animates from the source rect towards the destination over the configured duration.
            val animator = PlacementTransitionAnimator(
                startPlacementRect, destination, sceneRoot, 5,
                sdkConfigProvider.config.value.transitionAnimationDurationMilli
            ).apply {
                doOnUpdate {
                    log(TAG, "animation update $it")
                    // Each frame lays the view out at the interpolated rect and asks the web
                    // player to resize to that rect's width and height.
                    view.layout(
                        it.left, it.top, it.right, it.bottom
                    )
                    view.requestWebPlayerResize(it.width().getAsWidth(), it.height().getAsHeight())
                }

                doOnEnd {
                    log(TAG, "animation ended")
                    // destPlacement is the animator's current destination, which
                    // updateDestinationPlacement may have changed since the animation started.
                    doAttachToPlacement(destPlacement, view)
                    placementTransitionAnimator = null
                }
            }
            log(TAG, "start values: $startPlacementRect")
            log(TAG, "end values: $endPlacementRect")
            animator.start()
            placementTransitionAnimator = animator
            // Set at once, so attachedToPlacement names the destination for the whole animation
            // and a repeated request for it returns early.
            _attachedToPlacement.value = destination
        } catch (e: Throwable) {
            // Any failure during setup falls back to placing the view directly.
            loge(TAG, "failed to animate placement transition: ${e.message}")
            doAttachToPlacement(destination, view)
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @MainThread
    private fun transitionPlayerWithSceneTransition(
        view: PlayerWrapper, source: PlayerPlacement, destination: PlayerPlacement
    ) {
        // Throws when the two placements share no parent group.
        val sceneRoot = findCommonParent(source, destination)!!
        val playerWrapperView = view as? PlayerWrapperView
        playerWrapperView?.let {
            sceneRoot.overlay.add(it)
        }
        val scene = Scene(sceneRoot)
        // Entering the scene performs the attach. The transition itself runs only for a
        // PlayerWrapperView and targets only that view.
        scene.setEnterAction {
            log(TAG, "scene enter action")
            doAttachToPlacement(destination, view)
        }

        scene.setExitAction {
            log(TAG, "scene enter action")
        }
        if (playerWrapperView != null) {
            TransitionManager.go(
                scene, TransitionSet().apply {
                    addTransition(ChangeBounds())
                    addTransition(ChangeTransform())
                    addTransition(ChangeScroll())
                    addTarget(playerWrapperView)
                }
            )
        }
    }

    internal fun updateSkippableStateIfNeeded(event: AdPlayerEvent) {
        // Events that end an ad or move to content clear the skippable flag, and
        // AdSkippableStateChange sets it true; the flow is written only when the flag actually
        // changes.
        if (event is AdPlayerEvent.AdSkipped
            || event is AdPlayerEvent.AdVideoComplete
            || event is AdPlayerEvent.AdErrorLimit
            || event is AdPlayerEvent.Closed
            || event is AdPlayerEvent.ContentPlaying
            || event is AdPlayerEvent.ContentVideoStart
            || event is AdPlayerEvent.Error
            || event is AdPlayerEvent.AdError
        ) {
            if (playingState.value.isSkippable) {
                log(TAG, "skippable state changed to false")
                _playingState.value = playingState.value.copyWithSkippable(false)
            }
        } else if (event is AdPlayerEvent.AdSkippableStateChange) {
            if (!playingState.value.isSkippable) {
                log(TAG, "skippable state changed to true")
                _playingState.value = playingState.value.copyWithSkippable(true)
            }
        }
    }

    private fun wasSkipped(state: PlayerState?): Boolean {
        // True only for an ad state, paused or playing, that carries the skipped flag.
        return (state is PlayerState.Paused.Ad && state.wasSkipped) || (state is PlayerState.Playing.Ad && state.wasSkipped)
    }

    internal fun addXSec() {
        log(TAG, "addXSec() called")
        playerView?.addXSec()
    }

    override fun canShowPlaylist() {
        // Only ever sets the flag to true, and only for a playlist tag.
        if (isPlaylistTag()) {
            showPlaylist.value = true
        }
    }

    override fun close() {
        log(TAG, "0close() called")

        // A second close is reported as misuse and changes nothing.
        if (_playingState.value is AdPlayerPlayingState.Closed) {
            logw(TAG, "close: player already closed")
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse(
                    "close", REASON_PLAYER_CLOSED, analyticsData
                )
            )
            return
        }
        analytics.onAnalyticsEvent(AnalyticsEvent.ApiCall("close", analyticsData))
        // Closed is set before any teardown, so later calls to close, pause, resume or the
        // fullscreen methods see it and stop.
        _playingState.value = AdPlayerPlayingState.Closed()
        if (attachedToPlacement.value != null) {
            uiScope.launch { detachFromPlacement() }
        }
        releasePlayer()
        // Cancelling coroutineScope stops the playback, event, placement and config collectors,
        // the view observers and any pending release timer. Coroutines on uiScope keep running,
        // apart from the placements collector cancelled below.
        coroutineScope.cancel("Stopped")
        placementsObserving?.cancel()
        // The events collector has stopped by now, so the listener is told about the close directly.
        _eventsFlow.tryEmit(AdPlayerEvent.Closed(false))
        eventsListener?.onAdPlayerEvent(AdPlayerEvent.Closed(false))
    }

    override fun enterFullScreen() {
        log(TAG, "enterFullScreen() called")
        // The guards run in this order: fullscreen disabled in the config (silent), closed
        // (misuse), outstream (log only), already fullscreen (misuse). Only then is the activity
        // started.
        if (!sdkConfigProvider.config.value.enableFullscreen) {
            log(TAG, "fullscreen is disabled")
            return
        }
        if (_playingState.value is AdPlayerPlayingState.Closed) {
            logw(TAG, "enterFullScreen: player was closed")
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse(
                    "enterFullScreen", REASON_PLAYER_CLOSED, analyticsData
                )
            )
            return
        }
        if (type == PlayerType.OUTSTREAM) {
            logw(TAG, "toggleFullScreen: fullscreen is not supported for outstream")
            return
        }
        if (displayModeInternal == DisplayModeInternal.FULLSCREEN) {
            logw(TAG, "enterFullScreen: already in full screen mode")
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse(
                    "enterFullScreen", "already in full screen", analyticsData
                )
            )
            return
        }
        analytics.onAnalyticsEvent(
            AnalyticsEvent.ApiCall(
                "enterFullScreen", analyticsData
            )
        )
        try {
            didLaunchFullscreenActivity = true
            performanceRecorder.traceTag(tagId).event(TagEvent.FullscreenRequested())
            loge(TAG, "enterFullScreen: no activity or not using fragment")
            val intent = Intent(contextProvider.context, AdPlayerFullscreenActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The fullscreen activity receives the tag id under this extra key.
            intent.putExtra("adplayer_fullscreen_tag_id", tagId.value)
            contextProvider.context.startActivity(intent)
        } catch (e: Throwable) {
            didLaunchFullscreenActivity = false
            e.printStackTrace()
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    "enterFullScreenError", e.message, analyticsData
                )
            )
        }
    }

    override val hasPlayer: Boolean
        get() = playerView != null

    override fun getCloseButtonSize(config: SdkConfig, displayData: DisplayData): Int {
        // The same size is used for every placement: the floating size from the config, scaled by
        // the display data.
        return displayData.getScaled(config.floatingCloseButtonSize)
    }

    private fun getPlaylistHeightForWidth(width: Width): Height {
        // Zero when no view exists.
        return (playerView?.getPlaylistHeight(width) ?: 0).getAsHeight()
    }

    override fun getPlacementHeightForWidth(width: Width, type: PlacementType): Height {
        // For example, a player height of 203 plus a playlist height of 100 gives 303.
        return getPlayerHeightForWidth(width, type) + getPlaylistHeightForWidth(width)
    }

    override fun getPlayerHeightForWidth(width: Width, type: PlacementType): Height {
        // The height is capped at the display's heightPx minus getPx of the playlist height.
        val availableHeight =
            deviceInformationResolver.displayData.heightPx - getPx(getPlaylistHeightForWidth(width).value)
        // For example, a width of 360 gives 360 × 0.5625 = 202.5, rounded to 203; with no playlist
        // and heightPx of 2000 the cap does not apply, so the result is 203.
        val heightByAspectRatio = (width.value * aspectRatio).roundToInt()
            .coerceAtMost(availableHeight)
        return heightByAspectRatio.getAsHeight()
    }

    override val playlistBackgroundColor: Int
        get() = initData.playlistConfiguration?.backgroundColor ?: backgroundColor ?: 0

    override val playlistHighlightColor: Int
        get() = initData.playlistConfiguration?.highlightColor ?: ContextCompat.getColor(
            contextProvider.context, R.color.ad_player_light_blue
        )

    override val type: PlayerType
        get() = when {
            playerConfig.playerType == PLAYER_TYPE_INSTREAM -> PlayerType.INSTREAM
            playerConfig.playerType == PLAYER_TYPE_OUTSTREAM -> PlayerType.OUTSTREAM
            playerConfig.playerType == PLAYER_TYPE_INSTREAM_MOBILE -> PlayerType.INSTREAM
            playerConfig.playerType == PLAYER_TYPE_OUTSTREAM_MOBILE -> PlayerType.OUTSTREAM
            playerConfig.templateType == "${PLAYER_TYPE_INSTREAM}" -> PlayerType.INSTREAM
            playerConfig.templateType == "${PLAYER_TYPE_OUTSTREAM}" -> PlayerType.OUTSTREAM
            playerConfig.templateType == "${PLAYER_TYPE_INSTREAM_MOBILE}" -> PlayerType.INSTREAM
            playerConfig.templateType == "${PLAYER_TYPE_OUTSTREAM_MOBILE}" -> PlayerType.OUTSTREAM
            else -> PlayerType.INSTREAM
        }

    override fun hidePlayer() {
        playerView?.setInvisible()
    }

    override val isPlaying: Boolean
        get() = playingState.value is AdPlayerPlayingState.Playing

    override fun nextContent() {
        // Content navigation is refused while an ad is showing, and reported as a developer
        // message when no view exists.
        if (playingState.value.isAd) {
            developerMessage(
                TAG,
                "nextContent: player is playing an ad. this method will only work when content is displayed.",
                Severity.ERROR
            )
            return
        }
        playerView?.nextContent() ?: run {
            developerMessage(TAG, "nextContent: player view was not created yet.", Severity.ERROR)
        }
    }

    override fun onPlayerSizeChanged() {
        // Forwards the size change to the attached placement's view, so that placement can adjust;
        // does nothing when unattached.
        attachedToPlacement.value?.let {
            placementsProvider.getPlacementView(it.placementId)?.onPlayerSizeChanged()
        }
    }

    override fun pause() {
        log(TAG, "pause() called")
        if (_playingState.value is AdPlayerPlayingState.Closed) {
            logw(TAG, "pause: player was closed")
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse(
                    "pause", REASON_PLAYER_CLOSED, analyticsData
                )
            )
            return
        }
        // Pausing goes through the playback manager instead of the view, so the manager knows the
        // pause came from the API.
        playbackManager.externalPause(this, ExternalSource.API)
        analytics.onAnalyticsEvent(AnalyticsEvent.ApiCall("pause", analyticsData))
    }

    override fun previousContent() {
        if (playingState.value.isAd) {
            developerMessage(
                TAG,
                "previousContent: player is playing an ad. this method will only work when content is displayed.",
                Severity.ERROR
            )
            return
        }
        playerView?.prevContent() ?: run {
            developerMessage(TAG, "previousContent: player view was not created yet.", Severity.ERROR)
        }
    }

    internal fun reduceXSec() {
        log(TAG, "reduceXSec() called")
        playerView?.reduceXSec()
    }

    override fun requestPlayerLayout() {
        playerView?.requestWebPlayerResize()
        refreshPlayerGuiState()
    }

    override fun resume() {
        log(TAG, "resume() called")
        if (_playingState.value is AdPlayerPlayingState.Closed) {
            logw(TAG, "resume: player was closed")
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse(
                    "resume", REASON_PLAYER_CLOSED, analyticsData
                )
            )
            return
        }
        // The playback manager decides whether this tag may play; if not, the call is reported as
        // misuse and nothing starts.
        if (playbackManager.canPlay(this)) {
            playbackManager.externalPlay(this, ExternalSource.API)
            analytics.onAnalyticsEvent(AnalyticsEvent.ApiCall("resume", analyticsData))
        } else {
            loge(TAG, "resume: tag $who playback requested but it doesn't meet the playback criteria.")
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse(
                    "resume", "cannot play", analyticsData
                )
            )
        }
    }

    override fun setAdMuted(muted: Boolean) {
        // Only the flow is updated; playerToPlayingState reads it as volume 0 or 1 for ad states.
        _adMutedState.value = muted
    }

    override fun setContentByIndex(index: Int) {
        playerView?.let {
            // The index is passed on unchecked.
            it.setContentByIndex(index)
        } ?: run {
            developerMessage(
                TAG,
                "setContentByIndex: player view was not created yet.",
                Severity.ERROR
            )
        }
    }

    override fun setContentVolume(volume: Float) {
        _contentVolumeState.value = volume
    }

    override fun shouldHidePlaylist() {
        showPlaylist.value = false
    }

    override fun shouldShowCloseButton(placementType: PlacementType): Boolean {
        // Returns false for every placement type.
        return when (placementType) {
            is PlacementType.Floating,
            is PlacementType.Inread,
            is PlacementType.Interstitial,
            is PlacementType.Fullscreen,
            -> false
        }
    }

    override fun showPlayer() {
        playerView?.setVisible()
    }

    override fun skipAd() {
        playerView?.skipAd()
    }

    override fun toString(): String {
        return "AdPlayerTag(initData=$initData)"
    }

    override fun toggleFullScreen() {
        // Unlike enterFullScreen and exitFullScreen, the closed case here only logs and reports no
        // misuse.
        if (_playingState.value is AdPlayerPlayingState.Closed) {
            logw(TAG, "toggleFullScreen: player was closed")
            return
        }
        if (type == PlayerType.OUTSTREAM) {
            logw(TAG, "toggleFullScreen: fullscreen is not supported for outstream")
            return
        }
        if (!isInFullScreen()) {
            enterFullScreen()
        } else {
            exitFullScreen()
        }
    }

    override fun exitFullScreen() {
        log(TAG, "exitFullScreen() called")
        if (_playingState.value is AdPlayerPlayingState.Closed) {
            logw(TAG, "exitFullScreen: player was closed")
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse(
                    "exitFullScreen", REASON_PLAYER_CLOSED, analyticsData
                )
            )
            return
        }
        if (!isInFullScreen()) {
            loge(TAG, "exitFullScreen: not in full screen mode!")
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Misuse(
                    "exitFullScreen", "not in full screen", analyticsData
                )
            )
            return
        }
        analytics.onAnalyticsEvent(
            AnalyticsEvent.ApiCall(
                "exitFullScreen", analyticsData
            )
        )
        try {
            val intent = Intent(contextProvider.context, AdPlayerFullscreenActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // This action tells the fullscreen activity to close; the view's move out of
            // fullscreen is reported by detachFromPlacement as MovedFromFullscreen.
            intent.action = "adplayer_fullscreen_close"
            contextProvider.context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
            analytics.onAnalyticsEvent(
                AnalyticsEvent.Error(
                    "exitFullScreenError", e.message, analyticsData
                )
            )
        }
    }

    /**
     * Written only by launchInterstitial, and still set after dismissInterstitial.
     */
    override var interstitialConfiguration: AdPlayerInterstitialConfiguration? = null
        private set

    /**
     * Each call returns a new builder bound to this tag.
     */
    override fun interstitial(): AdPlayerInterstitialBuilder = InterstitialBuilderImpl(this)

    override fun launchInterstitial(configuration: AdPlayerInterstitialConfiguration?) {
        log(TAG, "launchInterstitial() called with: configuration = $configuration")
        // Kept on the tag, where the interstitial activity reads it.
        interstitialConfiguration = configuration
        val intent = Intent(contextProvider.context, AdPlayerInterstitialActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("adplayer_interstitial_tag_id", tagId.value)
        contextProvider.context.startActivity(intent)
    }

    override fun dismissInterstitial() {
        log(TAG, "dismissInterstitial() called")
        // The interstitial activity closes itself on this action.
        val intent = Intent(contextProvider.context, AdPlayerInterstitialActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The close action is delivered as a new intent to the interstitial activity.
        intent.action = "adplayer_interstitial_close"
        contextProvider.context.startActivity(intent)
    }

    override val displayMode: AdPlayerDisplayMode
        get() = when (displayModeInternal) {
            DisplayModeInternal.NOT_DISPLAYED -> AdPlayerDisplayMode.NOT_DISPLAYED
            DisplayModeInternal.FULLSCREEN -> AdPlayerDisplayMode.FULLSCREEN
            DisplayModeInternal.INREAD -> AdPlayerDisplayMode.INREAD
            DisplayModeInternal.FLOATING -> AdPlayerDisplayMode.FLOATING
        }

    companion object {
        /**
         * 9 / 16 = 0.5625.
         */
        const val ASPECT_RATIO_9_16 = 0.5625f
        /**
         * Matched against playerConfig.playerType as ints and against templateType as strings: 2
         * and 5 mean instream, 1 and 3 mean outstream.
         */
        private const val PLAYER_TYPE_INSTREAM = 2
        private const val PLAYER_TYPE_INSTREAM_MOBILE = 5
        private const val PLAYER_TYPE_OUTSTREAM = 1
        private const val PLAYER_TYPE_OUTSTREAM_MOBILE = 3
        /**
         * Reason attached to every misuse report for calls made after close.
         */
        private const val REASON_PLAYER_CLOSED = "player closed"
    }
}
