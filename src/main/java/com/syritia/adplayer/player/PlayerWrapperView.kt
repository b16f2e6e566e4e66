/*
 * Hosts a player inside a constraint layout: a web player in a frame container with a fixed id, an
 * optional native ad presenter swapped into that same container, and an optional playlist view
 * constrained below it. Control calls such as pause, resume, skip, mute and content navigation
 * become outgoing JS events on the web view's player bridge. When a native ad is active they also
 * become direct presenter calls, chosen from the state held by the state manager. In the other
 * direction, coroutine collectors started in the init block react to tag flows, JS bridge events
 * and native presenter events. Window attach and detach move the state manager between attached
 * and detached, and releasePlayer tears everything down and cancels the shared scope, after which
 * none of these collectors run again.
 */
package com.syritia.adplayer.player

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.syritia.adplayer.PlayerInteractionCallbacks
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.placements.AdPlayerPlacementView
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayer.placements.PlacementsProvider
import com.syritia.adplayer.player.native_.NativeAdData
import com.syritia.adplayer.player.native_.NativeAdsPresenter
import com.syritia.adplayer.player.native_.NativeAdsPresenterFactory
import com.syritia.adplayer.player.playlist.PlaylistView
import com.syritia.adplayer.player.web.PlayerWebView
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.utils.MutableSharedFlowConfigured
import com.syritia.adplayer.utils.getActivity
import com.syritia.adplayermp.debug.DebugBridge
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.platform.logw
import com.syritia.adplayermp.player.Height
import com.syritia.adplayermp.player.PlayerDisplayData
import com.syritia.adplayermp.player.Width
import com.syritia.adplayermp.player.getAsHeight
import com.syritia.adplayermp.player.getAsWidth
import com.syritia.adplayermp.player.playlist.PlaylistDataManager
import com.syritia.adplayermp.player.web.JsNativeIncoming
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.player.web.JsPlayerOutgoing
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.adplayermp.utils.DeviceInformationResolver
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
@MainThread
internal class PlayerWrapperView(
    playerTag: PlayerTag,
    context: Context,
    playerDisplayData: PlayerDisplayData,
) : ConstraintLayout(context), PlayerWrapper, LifecycleEventObserver {

    /**
     * Mutable so the wrapper can be rebound to another tag; TAG and every playerTag read below
     * always use the current value.
     */
    var playerTag: PlayerTag = playerTag

    /**
     * Dependencies from here on are resolved through the di container while holding the shared
     * lock, so concurrent lookups from other wrappers are serialized.
     */
    private val nativeAdsPresenterFactory: NativeAdsPresenterFactory by lock.lock.withLock {
        di.inject(NativeAdsPresenterFactory::class)
    }
    /**
     * Assigned only at the end of a successful initAd and cleared in releaseNativeAdsPresenter, so
     * a non-null value means a presenter whose collectors are running.
     */
    override var nativeAdsPresenter: NativeAdsPresenter? = null

    /**
     * The load callback is what starts the playlist subscriptions, so playlist visibility is not
     * driven until the web content has loaded.
     */
    internal val webView: PlayerWebView =
        PlayerWebView(
            context,
            playerTag.script,
            playerTag.tagId.value,
            playerDisplayData,
            callback = {
                log(TAG, "webview loaded")
                subscribeToPlaylistState()
            },
        )
    private var mContainer: FrameLayout = FrameLayout(context)
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }

    /**
     * Every collector in this class is launched here, so cancelling this scope in releasePlayer
     * stops all of them at once; it must be declared after coroutineContextProvider, which it
     * reads during construction.
     */
    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)

    internal val playbackManager: PlaybackManager by lock.lock.withLock {
        di.inject(PlaybackManager::class)
    }

    internal val debugBridge: DebugBridge by lock.lock.withLock {
        di.inject(DebugBridge::class)
    }

    internal val analytics: Analytics by lock.lock.withLock {
        di.inject(Analytics::class)
    }

    private val deviceInformationResolver: DeviceInformationResolver by lock.lock.withLock {
        di.inject(DeviceInformationResolver::class)
    }
    private val placementsProvider: PlacementsProvider by lock.lock.withLock {
        di.inject(PlacementsProvider::class)
    }

    /**
     * Handed to the state manager as the writable side; callers only get the read-only
     * playerEvents view.
     */
    internal val _playerEvents  = MutableSharedFlowConfigured<AdPlayerEvent>()
    override val playerEvents: SharedFlow<AdPlayerEvent> = _playerEvents

    /**
     * Kotlin runs initializers in declaration order, so webView and coroutineScope must stay above
     * this line or the state manager would receive uninitialized values.
     */
    internal val stateManager = PlayerWrapperStateManager(
        playerJsBridge = webView.playerJsBridge,
        _playerEvents = _playerEvents,
        playerTag = playerTag,
        playerWrapper = this,
        coroutineScope = coroutineScope,
    )
    override val state: StateFlow<PlayerState> = stateManager.state

    override val createdRealTimeMilli: Long =
        SystemClock.elapsedRealtime() // real time of creation of player wrapper

    /**
     * Read through from the web view on each access rather than copied at construction.
     */
    override val webViewCreatedTimeMilli: Long by webView::initTimeMilli

    /**
     * A getter rather than a stored value, so the log tag follows playerTag if it is reassigned.
     */
    internal val TAG: String
        get() = "${PlayerWrapper::class.simpleName}_${playerTag.who}"
    private var fullscreen = false
    private var label: String? = null

    /**
     * Holds the last size sent to JS in scaled units, so repeated requests with the same size are
     * not re-sent; starting at zero means the first non-zero request always goes out.
     */
    private var lastRequestedPlayerWidth = 0.getAsWidth() // store last request width
    private var lastRequestedPlayerHeight = 0.getAsHeight()// store last request height

    /**
     * Only stored and handed back by getCallbacks; nothing in this class invokes it.
     */
    private var callbacks: PlayerInteractionCallbacks? = null

    internal var playlistView: PlaylistView? = null
    /**
     * Set synchronously by displayWebPlayer and displayAndStartNativePlayer before their posted
     * view work runs, so it reflects the last request rather than what is on screen yet.
     */
    internal var isDisplayingNativePlayer: Boolean = false

    /**
     * Recomputed on every access: null when the tag has no content cmsId, when the container has
     * no manager for it, or when the lookup throws.
     */
    internal val playlistDataManager: PlaylistDataManager?
        get() =
            playerTag.playerConfig.objContent?.cmsId?.let { cmsId ->
                // a failed lookup is treated as "no manager"
                lock.lock.withLock {
                    runCatching { di.getOrNull(PlaylistDataManager::class, cmsId) }.getOrNull()
                } as PlaylistDataManager?
            }


    /**
     * Collectors tied to one native presenter; they are cancelled in releaseNativeAdsPresenter so
     * events from a released presenter stop being handled.
     */
    private var nativeAdEventsObserving: Job? = null
    private var nativeAdsPlaybackStateObserving: Job? = null
    private var nativeJsEventsObserving: Job? = null

    companion object {
        /**
         * Used as the container's view id so the playlist view can be constrained below it in
         * createPlaylistView.
         */
        private const val ID_AD_VIEW = 47000
    }

    /**
     * This block runs after all the property initializers above it, so the web view, scope and
     * state manager already exist when the observers start.
     */
    init {

        mContainer.id = ID_AD_VIEW

        // The web view fills the container's width and sizes its own height; the actual player
        // size is pushed to JS separately through SetSize.
        mContainer.addView(
            webView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
        )

        addView(mContainer)

        // Starts in web mode, which also clears any native presenter from the container, although
        // none exists yet at this point.
        displayWebPlayer()

        observeTag()

        observeNativeJsEvents()

        observePlayerJsEvents()

        // trigger the playlist data loading
        playlistDataManager?.apply {
            // Loading is started eagerly at construction, not on first attach.
            log(TAG, "loading playlist content data")
            loadPlaylistData()
        } ?: run {
            loge(TAG, "playlist is set up but no playlist data manager was found for playlist id")
        }

        // set detected background color
        playerTag.backgroundColor?.let { bgColor ->
            setBackgroundColor(bgColor)
            // The colour is applied to both the wrapper and the web view so no other background
            // shows around or behind the web content.
            webView.setBackgroundColor(bgColor)
        }

        // Registers for process lifecycle events so onStateChanged can restore the ad volume when
        // the app returns to the foreground; the matching removal happens in releasePlayer.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        log(TAG, "onAttachedToWindow() called")

        // Acts only on a Detached to attached transition, so a repeated attach callback does
        // nothing; after attaching, playback is forced to match the tag's shouldPlay flag.
        if (stateManager.state.value is PlayerState.Detached) {
            stateManager.attach()
            restoreAdVolumeIfNeeded()

            // restore state for player
            if (playerTag.shouldPlay.value) {
                log(TAG, "onAttachedToWindow: resuming after attach")
                // resume if should play
                resume()
            } else {
                log(TAG, "onAttachedToWindow: pausing after attach")
                // pause if should not play
                pause()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        log(TAG, "onDetachedFromWindow() called")

        // Guards against detaching twice, which keeps the state manager's detach call to once per
        // attachment.
        if (stateManager.state.value is PlayerState.Detached) {
            // already detached
            return
        }

        stateManager.detach()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        log(TAG, "onStateChanged() called with: source = $source, event = $event")
        when (event) {
            // ON_RESUME is the only event acted on; restoreAdVolumeIfNeeded decides whether the JS
            // ad actually needs unmuting.
            Lifecycle.Event.ON_RESUME -> restoreAdVolumeIfNeeded()
            else -> {
                // nothing
            }
        }
    }

    /**
     * Unregisters the presenter from the state manager, stops its collectors, releases it and
     * drops the bridge's reference, in that order. If any step throws, the later steps are skipped
     * and the error is only logged.
     */
    private fun releaseNativeAdsPresenter() {
        log(TAG, "releaseNativeAdsPresenter() called")
        runCatching {
            stateManager.clearNativeAdsPresenter()

            // cancel
            nativeAdEventsObserving?.cancel()
            nativeAdsPlaybackStateObserving?.cancel()
            nativeJsEventsObserving?.cancel()

            nativeAdsPresenter?.release()
            nativeAdsPresenter = null
            webView.nativeJsBridge.nativeVideoPlayer = null
        }.onFailure {
            loge(TAG, "releaseNativeAdsPresenter: error", it)
        }
    }

    override fun releaseNativePlayer() = releaseNativeAdsPresenter()

    /**
     * Applies only while a JS ad is playing or paused and the tag is not muted; in that case it
     * sends an unmute through setAdMuted, because the JS branch there matches these same states.
     */
    private fun restoreAdVolumeIfNeeded() {
        log(TAG, "restoreAdVolumeIfNeeded() called (state=${stateManager.state.value}, adMuted=${playerTag.adMutedState})")
        // restore volume for web
        if ((stateManager.state.value is PlayerState.Playing.Ad.Js ||
                    stateManager.state.value is PlayerState.Paused.Ad.Js) &&
            !playerTag.adMutedState.value
        ) {
            log(TAG, "restoreAdVolumeIfNeeded: restoring js ad volume")
            setAdMuted(muted = false)
        }
    }


    /**
     * Both collectors use collectLatest, so a new value cancels handling of the previous one; the
     * resize is posted so it runs after the visibility change has been applied on the main thread.
     */
    private fun subscribeToPlaylistState() {
        coroutineScope.launch {
            playerTag.showPlaylist.collectLatest { show ->
                updatePlaylistVisibility(show)
                post { requestWebPlayerResize() }
            }
        }

        coroutineScope.launch {
            playerTag.playlistEnabled.collectLatest { isEnabled ->
                applyPlaylistEnabled(isEnabled)
            }
        }
    }

    /**
     * Order is state manager, native presenter, web view, then observer removal. The scope is
     * cancelled last, so collectors can still see state changes made during the earlier steps.
     */
    override fun releasePlayer() {
        stateManager.release()
        releaseNativeAdsPresenter()
        webView.releasePlayer()
        // The release timer calls this off the main thread, where the lifecycle refuses changes.
        Handler(Looper.getMainLooper()).post { ProcessLifecycleOwner.get().lifecycle.removeObserver(this) }
        coroutineScope.cancel("Stopped")
    }

    /**
     * The four overrides below only log their callback before deferring to the superclass; they
     * change no state.
     */
    override fun onDisplayHint(hint: Int) {
        super.onDisplayHint(hint)
        log(TAG, "(${hashCode()}): onDisplayHint() called with: hint = $hint")
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        log(TAG, "(${hashCode()}): onWindowVisibilityChanged() called with: visibility = $visibility")
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        log(TAG, "(${hashCode()}): onVisibilityAggregated() called with: isVisible = $isVisible (${this.parent})")
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        log(TAG, "(${hashCode()}): onVisibilityChanged() called with: changedView = $changedView, visibility = $visibility (${changedView.context?.getActivity()})")
    }

    /**
     * A size change of this view triggers a resize based on the placement's measured width, not on
     * w and h directly.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        log(TAG, "onSizeChanged() called with: w = $w, h = $h, oldw = $oldw, oldh = $oldh")

        requestWebPlayerResize()
    }

    override fun pause() {
        log(TAG, "pause() called (${stateManager.state.value})")
        // The JS events are posted to the web view's thread and sent in order: first pause the
        // waterfall, then pause playback. The native presenter is paused at once, and any
        // exception is only logged.
        try {
            // proceed to the basic PAUSE logic
            webView.post {
                webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.PauseWaterfall())
                webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.Pause())
            }
            nativeAdsPresenter?.pause()

            debugBridge.onPlayerApiCall(playerTag.tagId.value, "pause()")
        } catch (e: Exception) {
            loge(TAG, "pause: exception", e)
        }
    }

    override fun resume() {
        log(TAG, "resume() called (${stateManager.state.value})")
        // Mirrors pause in reverse order: playback resumes first, then the waterfall, while the
        // native presenter is resumed immediately.
        try {
            // proceed to the basic PLAY logic
            webView.post {
                webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.Resume())
                webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.ResumeWaterfall())
            }
            nativeAdsPresenter?.resume()

            debugBridge.onPlayerApiCall(playerTag.tagId.value, "resume()")
        } catch (e: Exception) {
            loge(TAG, "resume: exception", e)
        }
    }

    override fun skipAd() {
        log(TAG, "skipAd() called")
        // Only a playing ad can be skipped; a paused JS or native ad falls into the warning
        // branch.
        state.value.let { state ->
            when {
                state is PlayerState.Playing.Ad.Js -> {
                    webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.SkipAd())
                }
                state is PlayerState.Playing.Ad.Native -> {
                    nativeAdsPresenter?.skip()
                }
                else -> {
                    logw(TAG, "skipAd() called in wrong state: ${this.state.value}")
                }
            }
        }
    }

    override fun pauseWaterfall() {
        try {
            webView.post {
                webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.PauseWaterfall())
            }
        } catch (e: Exception) {
            loge(TAG, "pauseWaterfall: exception", e)
        }
    }


    /**
     * JS ads get a Mute or Unmute event, while native ads get volume 0 or 100. In any non-ad state
     * only a warning is logged, but the debug bridge records the call in every case.
     */
    override fun setAdMuted(muted: Boolean) {
        log(TAG, "setAdMuted() called with: muted = $muted")
        val stateVal = state.value
        when {
            stateVal is PlayerState.Paused.Ad.Js || stateVal is PlayerState.Playing.Ad.Js -> {
                webView.playerJsBridge.dispatchEventToJs(if (muted) JsPlayerOutgoing.Mute() else JsPlayerOutgoing.Unmute())
            }
            stateVal is PlayerState.Paused.Ad.Native || stateVal is PlayerState.Playing.Ad.Native -> {
                nativeAdsPresenter?.setVolume(if (muted) 0 else 100)
            }
            else -> {
                logw(TAG, "setAdMuted: invalid state ${state.value}")
            }
        }

        debugBridge.onPlayerApiCall(playerTag.tagId.value, "setAdMuted($muted)")
    }

    override fun setContentVolume(volume: Float) {
        log(TAG, "setContentVolume() called with: volume = [${volume}]")
        // Sent directly rather than posted, so the caller must already be on the web view's
        // thread.
        webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.SetVolume(volume))
    }


    fun getCallbacks(): PlayerInteractionCallbacks? = callbacks

    fun setCallbacks(callbacks: PlayerInteractionCallbacks?) {
        this.callbacks = callbacks
    }

    override fun hasParent(): Boolean = parent != null
    /**
     * Returns true only when the parent is a ViewGroup and this view was removed from it; a
     * placement parent is also told about the removal so it can update its own bookkeeping.
     */
    override fun detachFromParent(): Boolean {

        if (parent != null) {
            log(TAG, "detaching $label from placement")
            (parent as? ViewGroup)?.also { parent ->
                parent.removeView(this)

                if (parent is AdPlayerPlacementView) {
                    log("LeakCanary-${parent.hashCode()}", "tag: detached from placement")
                    parent.onPlayerDetached(this)
                }
                return true
            }
        }
        return false
    }

    override fun setInvisible() {
        visibility = INVISIBLE
    }

    override fun setVisible() {
        visibility = VISIBLE
    }

    /**
     * The flag is what isFullscreen reports; the JS side is told the same state so its UI matches.
     */
    override fun setFullscreen(isFullscreen: Boolean) {
        fullscreen = isFullscreen

        webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.SetFullscreenState(isFullscreen))
    }

    override fun nextContent() {
        log(TAG, "nextContent() called")
        // The JS player and the playlist manager are advanced together so the playlist's current
        // item tracks the content; without a manager only JS is told.
        webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.NextContent())
        playlistDataManager?.onNextContent()
    }

    override fun prevContent() {
        log(TAG, "prevContent() called")
        webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.PrevContent())
        playlistDataManager?.onPrevContent()
    }

    override fun setContentByIndex(position: Int) {
        log(TAG, "setContentByIndex() called with: position = [$position]")
        // Positions are passed unchanged to both JS and the playlist manager, so both must use the
        // same indexing.
        webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.SetContentByIndex(position))
        playlistDataManager?.onPlayingContentChanged(position)
    }

    override fun reduceXSec() {
        // Seeking is enabled before each step, so the reduce or add event is never sent while
        // moving is still disabled.
        webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.EnableMoveXSec(true))
        webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.ReduceXSec())
    }

    override fun addXSec() {
        webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.EnableMoveXSec(true))
        webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.AddXSec())
    }

    internal fun changeGui(showSkip: Boolean, showSound: Boolean, showPlay: Boolean, showFullscreen: Boolean) {
        log(

            TAG,
            "changeGui() called with: showSkip = [$showSkip], showSound = [$showSound]" +
                    ", showPlay = [$showPlay], showFullscreen = [$showFullscreen]",
        )

        webView.playerJsBridge.dispatchEventToJs(JsPlayerOutgoing.ChangeGui(showSkip, showSound, showPlay, showFullscreen))
    }

    /**
     * The flag changes now, while the view changes are posted: the web view is made fully opaque
     * and the native presenter is hidden and removed from the shared container.
     */
    internal fun displayWebPlayer() {
        log(TAG, "displayWebPlayer() called")
        isDisplayingNativePlayer = false

        post {
            // bring WEB onto focus
            webView.alpha = 1F // show web

            // hide native
            nativeAdsPresenter?.run {
                hide()
            }
            nativeAdsPresenter?.removeFromContainer(mContainer)
        }
    }

    override fun isFullscreen(): Boolean = fullscreen

    /**
     * Returns 0 whenever the playlist is hidden or no playlist view exists, so height calculations
     * ignore it in those cases.
     */
    override fun getPlaylistHeight(width: Width): Int = if (playerTag.showPlaylist.value) {
        playlistView?.getPlaylistHeight(width.value) ?: 0
    } else {
        0
    }

    @MainThread
    internal fun createPlaylistView(playlistId: String) {
        val playlistView = PlaylistView(
            context,
            playlistId,
            playerTag.playlistBackgroundColor,
            playerTag.playlistHighlightColor,
            onItemClick = { position ->
                log(TAG, "playlist item clicked at position $position")
                setContentByIndex(position)
            },
        )

        this.playlistView = playlistView
        playlistView.visibility = GONE
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )
        // Pins the playlist under the player container and to the bottom of this layout; it
        // depends on the container keeping ID_AD_VIEW.
        params.topToBottom = ID_AD_VIEW
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        addView(playlistView, params)
        // The tag is told its size changed because the playlist can add height, and the web player
        // is then resized for the new layout.
        playerTag.onPlayerSizeChanged()

        requestWebPlayerResize()
    }

    override fun setLabel(label: String) {
        this.label = label
        webView.label = label
    }

    /**
     * Width comes from the attached placement view's measured width and height from the tag for
     * that width and placement type. Nothing happens when no placement is attached or the
     * placement id has no view. Any throwable is caught and only its message is logged.
     */
    override fun requestWebPlayerResize() {
        log(TAG, "requestWebPlayerResize() called")
        try {
            playerTag.attachedToPlacement.value?.let { tagAttachedToPlacement ->
                placementsProvider.getPlacementView(tagAttachedToPlacement.placementId)
                    ?.let { placementView ->
                        val requestedWidth = placementView.measuredWidth.getAsWidth()

                        // get the new height needed
                        val requestedHeight = playerTag.getPlayerHeightForWidth(
                            playerWidthToRequest = requestedWidth,
                            placementType = tagAttachedToPlacement.type,
                        )

                        // resize the web player
                        requestWebPlayerResize(
                            width = requestedWidth,
                            height = requestedHeight,
                        )

                        // attempt to resize the playlist scroll interceptor
                        resizePlaylistScrollInterceptor(requestedWidth, tagAttachedToPlacement.type)

                        // perform the playlist resizing also if needed
                        playlistView?.resizePlaylist(playerWidth = requestedWidth.value)
                    }
            } ?: log(TAG, "requestWebPlayerResize: no placement attached")
        } catch (e: Throwable) {
            loge(TAG, "requestWebPlayerResize: exception: ${e.message}")
        }
    }

    /**
     * Sizes are divided by the display scale before being compared and sent. For example, with
     * scale 2, a width of 720 becomes 360; a later request that also yields 360 by the same height
     * is not dispatched again.
     */
    override fun requestWebPlayerResize(width: Width, height: Height) {
        // send request to the JS player to ping the sizes
        val scale = deviceInformationResolver.displayData.scale
        val scaledWidth = width / scale

        val scaledHeight = height / scale

        if (scaledWidth != lastRequestedPlayerWidth || scaledHeight != lastRequestedPlayerHeight) {
            webView.playerJsBridge.dispatchEventToJs(
                JsPlayerOutgoing.SetSize(
                    width = scaledWidth,
                    height = scaledHeight,
                ),
            )
            lastRequestedPlayerWidth = scaledWidth
            lastRequestedPlayerHeight = scaledHeight
        }
    }

    private fun resizePlaylistScrollInterceptor(playerWidth: Width, placementType: PlacementType) {
    }

    /**
     * The flag is set now and the swap is posted. The presenter is added to the shared container
     * and shown, the web view is hidden by alpha rather than visibility so it keeps running, and
     * playback then starts. If no presenter exists when the posted block runs, nothing changes.
     */
    internal fun displayAndStartNativePlayer() {
        log(TAG, "displayNativePlayer() called")

        isDisplayingNativePlayer = true

        post {
            nativeAdsPresenter?.let { pp ->

                pp.addToContainer(mContainer)

                pp.show()

                webView.alpha = 0f // hide web

                pp.start()
                visibility = VISIBLE
            }
        }
    }

    /**
     * initialize/reinitialize the native ad with the data of the initAd JS call
     */
    internal fun initAd(initAdData: JsNativeIncoming.InitAd) {
        // An existing presenter is hidden and removed first, with the release done in the removal
        // callback; without one, the release still runs to clear collectors and the bridge
        // reference.
        val nativePlayer = nativeAdsPresenter
        if (nativePlayer != null) {
            nativePlayer.hide()
            nativePlayer.removeFromContainer(mContainer) {
                // also release the resources
                releaseNativeAdsPresenter()
            }
        } else {
            // if we have no object, simply reinit
            releaseNativeAdsPresenter()
        }

        // The new presenter is created in a posted block; its collectors are started before it is
        // registered with the state manager and the JS bridge, and it becomes nativeAdsPresenter
        // last. Any failure is logged and reported as an analytics error, leaving no presenter
        // set.
        post {
            runCatching {
                // create the native ads presenter
                val presenter = nativeAdsPresenterFactory.create(
                    contextId = initAdData.contextId,
                    adData = NativeAdData(
                        url = initAdData.vast,
                        timeout = initAdData.timeout,
                    ),
                    playerTag = playerTag,
                )

                nativeAdEventsObserving = coroutineScope.launch {
                    collectAdEvents(presenter)
                }

                nativeAdsPlaybackStateObserving = coroutineScope.launch {
                    collectPlaybackState(presenter)
                }

                stateManager.setNativeAdsPresenter(presenter)

                webView.nativeJsBridge.nativeVideoPlayer = presenter
                nativeAdsPresenter = presenter
            }.onFailure {
                loge(TAG, "initAd: error", it)
                analytics.onAnalyticsEvent(
                    AnalyticsEvent.Error(
                        name = "GoogleInitAdError",
                        message = it.message,
                    ),
                )
            }
        }
    }

    /**
     * Observes the events sent by the JS side over the native bridge
     */
    private fun observeNativeJsEvents() {
        // Null events are skipped; collectLatest cancels handling of an event if a newer one
        // arrives while it is still suspended.
        coroutineScope.launch {
            webView.nativeJsBridge.events.collectLatest { event ->
                event?.let { handleNativeJsEvent(it) }
            }
        }
    }

    private fun observePlayerJsEvents() {
        coroutineScope.launch {
            webView.playerJsBridge.events.collectLatest { event ->
                handlePlayerJsEvent(event)
            }
        }
    }

    /**
     * The four tag flows are collected independently, each with collectLatest, so only the newest
     * value of each is fully applied.
     */
    private fun observeTag() {
        coroutineScope.launch {
            playerTag.shouldPlay.collectLatest { shouldPlay ->
                handlePlayChanged(shouldPlay)
            }
        }

        coroutineScope.launch {
            playerTag.adMutedState.collectLatest { muted ->
                handleMutedChanged(muted)
            }
        }

        coroutineScope.launch {
            playerTag.contentVolumeState.collectLatest { volume ->
                applyContentVolume(volume)
            }
        }

        coroutineScope.launch {
            playerTag.playerGuiState.collectLatest { gui ->
                applyPlayerGuiState(gui)
            }
        }
    }

    internal fun handleNativePlaybackEvent(incoming: JsNativeIncoming) {
        // Requests whose context id differs from the current presenter's are refused with an error
        // event sent back to JS carrying the offending id. With no presenter, the request is only
        // logged.
        nativeAdsPresenter?.let { presenter ->

            if (incoming.contextId != presenter.contextId) {
                log(TAG, "observeNativeJsEvents: wrong context ${incoming.contextId}")
                webView.nativeJsBridge.dispatchEventToJs(
                    JsNativeOutgoing.Error(
                        contextId = incoming.contextId,
                        message = "Unexpected context ID: ${incoming.contextId}",
                    ),
                )
                return
            }

            // handle the playback requests
            when (incoming) {
                is JsNativeIncoming.InitAd -> {
                    // nothing, already handled
                }
                is JsNativeIncoming.PauseAd -> {
                    // try to pause, but only if player says we should not play

                    if (playerTag.shouldPlay.value) {
                        log(TAG, "handleNativePlaybackEvent: ignoring pause request because should play")
                    } else {
                        presenter.pause()
                    }
                }
                is JsNativeIncoming.ResumeAd -> {
                    presenter.resume()
                }
                is JsNativeIncoming.StartAd -> {
                    // StartAd only prepares the presenter; playback itself begins in
                    // displayAndStartNativePlayer.
                    presenter.prepare()
                }
                is JsNativeIncoming.StopAd -> {
                    presenter.stop()
                }
                is JsNativeIncoming.SetAdVolume -> {
                    // the ad volume follows the tag's mute state
                }
            }
        } ?: run {
            log(TAG, "observeNativeJsEvents: no presenter")
        }
    }


}
