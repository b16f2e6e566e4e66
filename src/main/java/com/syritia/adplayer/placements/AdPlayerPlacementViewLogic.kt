/*
 * Holds the placement state that the placements manager reads through PlayerPlacement, while
 * AdPlayerPlacementView pushes window attachment, exposure, tag and player changes into it. Each
 * change updates the fields, recomputes the PlacementRank state flow and, where needed, notifies
 * the placements manager, analytics and the performance trace. Visibility transitions count
 * displays, time them, and tell child placements whether this parent is in view. Parents and
 * children find each other only by id through the manager's allPlacements map, so a placement that
 * is not registered there is skipped. A closed placement ignores later window attaches.
 */
package com.syritia.adplayer.placements

import android.os.SystemClock
import android.view.ViewGroup
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.performance.PerformanceRecorder
import com.syritia.adplayer.tags.PlayerGuiState
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.utils.Percent
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.debugbridge.performance.PlacementEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.concurrent.withLock

/**
 * A key that is used to retrieve the last host placement of a player.
 * */
internal val playerPreviousPlacementKey = Any()

/**
 * The [PlayerPlacement] of an [AdPlayerPlacementView]: what the placements and playback managers
 * know of the view. The view reports its window attachment, exposure, tag and player to it; it
 * keeps the rank and the display statistics and tells the managers.
 */
internal class AdPlayerPlacementViewLogic(
    private val configuration: PlacementConfiguration,
    override val placementId: PlacementId,
    private val label: () -> String?,
) : PlayerPlacement {

    // The tag is named after the view class, so the logic's log lines read like the view's.
    private val TAG = AdPlayerPlacementView::class.simpleName.toString()

    // Each dependency delegate is obtained from the DI container while holding the shared lock.
    private val placementsManager by lock.lock.withLock { di.inject(PlacementsManager::class) }
    private val sdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }
    private val analytics by lock.lock.withLock { di.inject(Analytics::class) }
    private val performanceRecorder by lock.lock.withLock { di.inject(PerformanceRecorder::class) }

    override var allowFloatingAbove: Boolean = false
    override val appearOnPlay: Boolean = false
    override val animateTransition: Boolean = false
    override val parentPlacementId: PlacementId? = configuration.parentPlacementId
    override var parentHiddenOffset: HiddenOffset = HiddenOffset.NONE
        private set
    override var playerTag: PlayerTag? = null
        private set
    override var tagId: TagId? = null
        private set
    override val type: PlacementType = configuration.type
    override val who: String
        get() = label() ?: placementId.value
    // Only the skip, sound, play and fullscreen flags are carried into PlayerGuiState.
    override val allowedGuiState: PlayerGuiState = configuration.allowedGuiState.let {
        PlayerGuiState(it.showSkip, it.showSound, it.showPlay, it.showFullscreen)
    }

    private var priority = DEFAULT_PRIORITY
    private var attached = false
    private var closed = false
    // This is a set because a child registers both at creation and on every window attach, and a
    // repeated id must not appear twice.
    private val childPlacements = mutableSetOf<PlacementId>()

    private val _exposure = MutableStateFlow(Exposure(Percent.ZERO))
    override val exposure: StateFlow<Exposure> = _exposure

    // The rank flow is created on first use, when computeRank first reads exposure, priority, SDK
    // config and tag; the first updateRank call also creates it.
    private val _rank by lazy { MutableStateFlow(computeRank()) }
    override val rank: StateFlow<PlacementRank>
        get() = _rank

    private val _floatingScope = MutableStateFlow<ViewGroup?>(null)
    override val floatingScope: StateFlow<ViewGroup?> = _floatingScope
    override var floatingScopeIdBeforeConfigChange: Int? = null
        private set

    override var isInInitialState: Boolean = true
        private set

    // A detached placement is never visible, whatever its last exposure says.
    override val placementVisible: Boolean
        get() = attached && placementsManager.isVisible(exposure.value)

    private var displayCount = 0
    // Holds the time the current display began, and is null while the placement is out of view.
    private var displayedSinceMilli: Long? = null
    private var attachedSinceMilli = 0L

    // The result is in milliseconds since the display began, for example 13500 - 10000 = 3500, and
    // 0 while out of view.
    override val displayDuration: Long
        get() = displayedSinceMilli?.let { SystemClock.elapsedRealtime() - it } ?: 0L

    /**
     * Asks the view to measure its exposure again; set by the view.
     */
    internal var exposureRequest: () -> Unit = {}

    init {
        performanceRecorder.tracePlacement(placementId).start()
        analytics.onAnalyticsEvent(AnalyticsEvent.PlacementCreated(placementId, null, type))
        // The parent is told only if the manager already knows it; onAttachedToWindow registers
        // the child again later.
        parentPlacementId?.let { placementOf(it)?.onChildPlacementCreated(placementId) }
    }

    private fun placementOf(placementId: PlacementId): PlayerPlacement? =
        placementsManager.allPlacements.value[placementId]

    private fun computeRank() = PlacementRank(
        exposure = exposure.value,
        priority = priority,
        isVisible = placementVisible,
        placementType = type,
        sdkConfig = sdkConfigProvider.config.value,
        playerTag = playerTag,
        label = who,
    )

    private fun updateRank() {
        // Every state change rebuilds the whole rank, and the state flow emits it only when it
        // differs from the last one.
        _rank.value = computeRank()
    }

    fun setPriority(priority: Int) {
        this.priority = priority
        updateRank()
    }

    // Without a downloaded tag only the rank is refreshed, and onTagAvailable supplies the tag
    // later. An attached, open placement reports to the manager again so that the new tag id is
    // taken into account.
    fun attachTag(tagId: TagId, tag: PlayerTag?) {
        log(TAG, "attachTag() called with: tagId = $tagId ($who)")
        this.tagId = tagId
        performanceRecorder.tracePlacement(placementId).event(PlacementEvent.TagAttached(tagId.value))
        tag?.let { onTagAvailable(it) } ?: updateRank()
        if (attached && !closed) placementsManager.onAttached(this)
    }

    override fun onTagAvailable(tag: PlayerTag) {
        log(TAG, "onTagAvailable() called with: tag = ${tag.who} ($who)")
        playerTag = tag
        performanceRecorder.tracePlacement(placementId).event(PlacementEvent.TagAvailable(tag.tagId.value))
        updateRank()
    }

    fun onAttachedToWindow(floatingScope: ViewGroup?, previousFloatingScopeId: Int?) {
        // A closed placement stays out of play even if its view is attached again.
        if (closed) return
        attached = true
        // onDestroyed unregistered this child on the previous detach, so it registers again here.
        parentPlacementId?.let { placementOf(it)?.onChildPlacementCreated(placementId) }
        attachedSinceMilli = SystemClock.elapsedRealtime()
        floatingScopeIdBeforeConfigChange = previousFloatingScopeId
        _floatingScope.value = floatingScope
        performanceRecorder.tracePlacement(placementId).event(PlacementEvent.Attached())
        analytics.onAnalyticsEvent(AnalyticsEvent.PlacementAttached(placementId, tagId?.value, type))
        // The rank is refreshed after attached becomes true, so the manager sees a current rank
        // when onAttached runs.
        updateRank()
        placementsManager.onAttached(this)
    }

    fun onDetachedFromWindow() {
        // Detaching twice does nothing, which also makes the view's detach after close harmless.
        if (!attached) return
        // Exposure is zeroed while attached is still true, so the visible-to-hidden branch runs
        // once: it sends PlacementHidden with the display duration and tells children before the
        // placement counts as detached.
        onExposureChanged(Exposure(Percent.ZERO))
        attached = false
        _floatingScope.value = null
        performanceRecorder.tracePlacement(placementId).event(PlacementEvent.Detached())
        analytics.onAnalyticsEvent(
            AnalyticsEvent.PlacementDetached(
                placementId, tagId?.value, type, SystemClock.elapsedRealtime() - attachedSinceMilli
            )
        )
        placementsManager.onDetached(placementId)
        updateRank()
    }

    /**
     * Takes the placement out of play for good: the managers forget it, which detaches its player.
     */
    fun close() {
        log(TAG, "close() called ($who)")
        // Detaching comes first and closing second, so this detach still runs normally and only
        // later attaches are refused.
        onDetachedFromWindow()
        closed = true
    }

    fun onPlayerAdded() {
        isInInitialState = false
    }

    /**
     * Counts a display when the placement becomes visible and its duration when it stops being
     * visible; child placements learn whether their parent is in view.
     */
    fun onExposureChanged(newExposure: Exposure) {
        // Visibility is judged before and after storing the new exposure, and only a change
        // counts. For example, a third entry into view raises displayCount to 3 and starts a new
        // display timer.
        val wasVisible = placementVisible
        _exposure.value = newExposure
        val isVisible = placementVisible
        if (isVisible && !wasVisible) {
            displayCount++
            displayedSinceMilli = SystemClock.elapsedRealtime()
            performanceRecorder.tracePlacement(placementId).event(PlacementEvent.InView())
            // A placement with no tag id gets a separate event without placement details.
            if (tagId == null) {
                analytics.onAnalyticsEvent(AnalyticsEvent.PlacementDisplayedWithoutTag())
            } else {
                analytics.onAnalyticsEvent(
                    AnalyticsEvent.PlacementDisplayed(placementId, tagId?.value, type, displayCount, playerTag != null)
                )
            }
            childPlacements.forEach { placementOf(it)?.onParentInView() }
        } else if (!isVisible && wasVisible) {
            performanceRecorder.tracePlacement(placementId).event(PlacementEvent.OutOfView())
            // displayDuration is read here, before displayedSinceMilli is cleared just below; the
            // reverse order would always report 0.
            analytics.onAnalyticsEvent(AnalyticsEvent.PlacementHidden(placementId, tagId?.value, type, displayDuration))
            displayedSinceMilli = null
            // Children receive how this parent is hidden, taken from the new exposure.
            childPlacements.forEach { placementOf(it)?.onParentOutOfView(newExposure.hiddenOffset) }
        }
        updateRank()
    }

    // This runs the view's posted measurement, so callers get a fresh exposure later rather than
    // synchronously.
    override fun reportExposureExternal() = exposureRequest()

    override fun onParentInView() {
        parentHiddenOffset = HiddenOffset.NONE
        updateRank()
    }

    override fun onParentOutOfView(offset: HiddenOffset) {
        parentHiddenOffset = offset
        updateRank()
    }

    override fun onChildPlacementCreated(placementId: PlacementId) {
        childPlacements.add(placementId)
    }

    override fun onChildPlacementDestroyed(placementId: PlacementId) {
        childPlacements.remove(placementId)
    }

    fun onDestroyed() {
        // The parent is told only if the manager still knows it; a missing parent is skipped.
        parentPlacementId?.let { placementOf(it)?.onChildPlacementDestroyed(placementId) }
    }

    override fun toString(): String = "Placement($who, $type, tag=${tagId?.value})"

    companion object {
        /**
         * The priority of an in-read placement; floating ones use the same value.
         */
        const val DEFAULT_PRIORITY = PlayerPlacement.FLOATING_PRIORITY
    }
}
