/*
 * Decides which attached placement should host each tag and publishes that choice as a
 * tag-to-placement state flow. onAttached and onDetached hand their work to a single-thread
 * coroutine scope, which edits allPlacements and the per-placement rank watchers. start() must be
 * called to begin collecting allPlacements; that collector and each rank watcher rerun
 * pickPlacements on every change. pickPlacements takes a snapshot of the attached placements and
 * the previous assignment, picks the highest-ranked eligible placement per tag, applies the
 * keep-current rules and writes placementsByTag only when the map differs.
 */
package com.syritia.adplayer.placements

import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.utils.copyOf
import com.syritia.adplayer.utils.put
import com.syritia.adplayer.utils.remove
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.utils.CoroutineContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.concurrent.withLock

internal class PlacementsManagerImpl : PlacementsManager {
    private val TAG = PlacementsManager::class.simpleName.toString()
    /**
     * Resolved lazily from the DI container while holding the shared lock, so the first access is
     * what triggers injection.
     */
    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock {
        di.inject(CoroutineContextProvider::class)
    }
    /**
     * Coroutines launched here run one at a time on one thread, so the map edits in
     * onAttached/onDetached and the pickPlacements reruns do not interleave.
     */
    private val singleCoroutineScope = CoroutineScope(coroutineContextProvider.newSingleThreadCoroutineContext())
    private val coroutineScope = CoroutineScope(coroutineContextProvider.default)
    private val sdkConfigProvider: SdkConfigProvider by lock.lock.withLock {
        di.inject(SdkConfigProvider::class)
    }

    override val allPlacements: MutableStateFlow<Map<PlacementId, PlayerPlacement>> = MutableStateFlow(mutableMapOf())
    /**
     * Rank-collecting job per placement id, kept so that re-attaching or detaching can cancel the
     * previous watcher.
     */
    private val rankObserving = mutableMapOf<PlacementId, Job>()
    override val placementsByTag: MutableStateFlow<Map<TagId, PlayerPlacement>> = MutableStateFlow(mutableMapOf())

    private fun isFloatingPlacementLocatedAboveParent(placement: PlayerPlacement): Boolean {
        // True only for a Floating placement with a parent whose parent's hidden bottom offset is
        // positive; a null offset counts as 0, so it yields false.
        return placement.parentPlacementId != null && placement.type is PlacementType.Floating && (placement.parentHiddenOffset?.bottom ?: 0) > 0
    }

    private fun isOtherPlacementVisibleForTag(tag: PlayerTag): Boolean {
        val activePlacementId = tag.attachedToPlacement.value?.placementId
        // Looks for any visible placement with the same tag, excluding the one the tag is attached
        // to now.
        return allPlacements.value.values
            .filter { it.placementId != activePlacementId }
            .any { it.tagId == tag.tagId && isVisible(it) }
    }

    internal fun observePlacementRank(placement: PlayerPlacement) {
        log(TAG, "observePlacementRank() called with: placement = ${placement.who}")
        // Cancels any older watcher first, so one placement never has two collectors triggering
        // duplicate picks.
        rankObserving[placement.placementId]?.cancel()
        rankObserving[placement.placementId] = singleCoroutineScope.launch {
            // collectLatest reruns the whole selection whenever this placement's rank changes, not
            // just when the set of placements changes.
            placement.rank.collectLatest {
                pickPlacements()
            }
        }
    }

    @Synchronized private fun pickPlacements() {
        // Snapshot taken so concurrent edits to the flow cannot change the collection while it is
        // iterated.
        val placements: Collection<PlayerPlacement> = allPlacements.value.values.copyOf()

        log(TAG, "pickPlacements() called with: placements = $placements")

        val newPlacementsByTag = LinkedHashMap<TagId, PlayerPlacement>()
        val currentPlacementsByTag = placementsByTag.value.copyOf()

        placements.asSequence()
            .filter { placement ->
                if (placement.tagId != null) {
                    true
                } else {
                    log(TAG, "pickPlacements: placement ${placement.who} has no tag")
                    false
                }
            }
            .filter { placement ->
                // pick only "visible" placements
                if (placementsByTag.value.containsKey(placement.tagId)) {
                    // A placement whose tag already has an assignment passes even when not
                    // visible, so it can still compete on rank below.
                    true
                } else if (isVisible(placement)) {
                    log(TAG, "pickPlacements: placement ${placement.who} is not assigned yet")
                    true
                } else {
                    log(
                        TAG,
                        "pickPlacements: placement ${placement.who} is not visible (${placement.exposure.value})"
                    )
                    false
                }
            }
            .forEach { placement ->
                val tagId = placement.tagId
                if (tagId != null) {
                    val existingPlacement = newPlacementsByTag[tagId]
                    if (existingPlacement != null) {
                        log(TAG, "pickPlacements: more than one placement for $tagId")

                        // Skipped when a floating child sits above its parent, unless the
                        // placement opts in with allowFloatingAbove.
                        if (!placement.allowFloatingAbove && isFloatingPlacementLocatedAboveParent(placement)) {
                            log(
                                TAG,
                                "pickPlacements: placement ${placement.who} is floating above it's parent so not picked"
                            )
                        } else if (placement.rank.value > existingPlacement.rank.value) {
                            log(
                                TAG,
                                "pickPlacements: picking placement ${placement.who} over ${existingPlacement.who} for tag $tagId"
                            )
                            newPlacementsByTag[tagId] = placement
                        }
                    } else {
                        // The first candidate for a tag must itself be visible, even if it passed
                        // the earlier filter only because its tag was already assigned.
                        if(isVisible(placement)) {
                            if (!placement.allowFloatingAbove && isFloatingPlacementLocatedAboveParent(placement)) {
                                log(
                                    TAG,
                                    "pickPlacements: placement ${placement.who} is floating above it's parent so not picked"
                                )
                            } else {
                                log(
                                    TAG,
                                    "pickPlacements: picking placement ${placement.who} for tag $tagId"
                                )
                                newPlacementsByTag[tagId] = placement
                            }
                        } else {
                            log(TAG, "pickPlacements: placement ${placement.who} is not visible so not picked")
                        }
                    }
                }
            }

        currentPlacementsByTag.forEach { (tagId, currentPlacement) ->
            // keep last changed placement if current placement is no longer present in new placements
            if (!newPlacementsByTag.containsKey(tagId) && placements.contains(currentPlacement)) {
                log(
                    TAG,
                    "keeping placement ${currentPlacement.placementId} because it's still attached and no new placement was selected for its tag"
                )
                newPlacementsByTag[tagId] = currentPlacement
            }

            // keep main video tag on main placement as long as its a sidescrolling placement
            if (newPlacementsByTag.containsKey(tagId) && newPlacementsByTag[tagId] != currentPlacement && currentPlacement.rank.value.isSideScrolling && newPlacementsByTag[tagId]?.type is PlacementType.Floating && newPlacementsByTag[tagId]?.parentPlacementId == currentPlacement.placementId) {
                log(
                    TAG,
                    "keeping placement ${currentPlacement.placementId} because not moving into floating placement while scrolling to the side"
                )
                newPlacementsByTag[tagId] = currentPlacement
            }
        }

        // Map equality compares entries, so a rerun that rebuilds the same assignment publishes
        // nothing.
        if (newPlacementsByTag != currentPlacementsByTag) {
            log(TAG, "pickPlacements: new placements: $newPlacementsByTag (${placementsByTag.subscriptionCount.value})")
            placementsByTag.value = newPlacementsByTag
        } else {
            log(TAG, "pickPlacements: placements unchanged (${placementsByTag.value.size})")
        }
    }

    private fun wasNewPlacementSelected(tag: PlayerTag): Boolean {
        var selected = false
        tag.attachedToPlacement.value?.let {
            // Because ?: binds tighter than ==, an absent assignment compares the id to false, so
            // the result is true whenever the attached placement is not the one chosen for the
            // tag.
            selected =
                !(it.placementId == placementsByTag.value.get(tag.tagId)?.placementId ?: false)
        }
        return selected
    }

    override fun isTagInTransition(tag: PlayerTag): Boolean {
        val wasNewPlacementSelected = wasNewPlacementSelected(tag)
        val activePlacement = tag.attachedToPlacement.value
        val activePlacementVisible = activePlacement != null && isVisible(activePlacement)
        val otherPlacementVisible = isOtherPlacementVisibleForTag(tag)
        val didLaunchFullscreenActivity = tag.didLaunchFullscreenActivity

        // In transition if the selection moved, the attached placement went out of view while
        // another one for the tag is visible, or a fullscreen activity was launched.
        return wasNewPlacementSelected
                || (!activePlacementVisible && otherPlacementVisible)
                || didLaunchFullscreenActivity
    }

    override fun isVisible(placement: PlayerPlacement) = isVisible(placement.exposure.value)

    /**
     * An id that is not attached counts as not visible.
     */
    override fun isVisible(placementId: PlacementId) = allPlacements.value[placementId]?.let { placement ->
        isVisible(placement)
    } ?: false

    override fun onAttached(placement: PlayerPlacement) {
        log(TAG, "onAttached() called with: placement = ${placement.who}(${placement.placementId})")
        // The outer launch on the default scope only forwards the work; the map edit and watcher
        // setup run on the single-thread scope.
        coroutineScope.launch {
            singleCoroutineScope.launch {
                // Placements without a tag are never added to allPlacements, so they are never
                // watched or considered.
                if (placement.tagId != null) {
                    allPlacements.put(placement.placementId, placement)
                    observePlacementRank(placement)
                }
            }
        }
    }

    override fun onDetached(placementId: PlacementId) {
        log(TAG, "onDetached() called with: placementId = $placementId")
        coroutineScope.launch {
            singleCoroutineScope.launch {
                rankObserving[placementId]?.cancel()
                // map each placement id back to the tag it is assigned to
                placementsByTag.value.copyOf()
                    .map { (tagId, placement) -> placement.placementId to tagId }
                    .toMap()[placementId]?.let {
                        placementsByTag.remove(it)
                    }
                // Removing from allPlacements emits a new value, which makes the start() collector
                // rerun pickPlacements.
                allPlacements.remove(placementId)
            }
        }
    }

    override fun onLayoutChanged() {
        // Asks every attached placement to re-report its exposure, which may change visibility and
        // rank for the next pick.
        allPlacements.value.values.forEach { placement -> placement.reportExposureExternal() }
    }

    override fun start() {
        // iterate over all placements to find active ones
        singleCoroutineScope.launch {
            // collectLatest drops a pick still in progress when a newer placements map arrives.
            allPlacements.collectLatest { placements ->
                log(TAG, "placements changed (${placements.values})")
                pickPlacements()
            }
        }
    }

    override fun isVisible(exposure: Exposure) =
        exposure.visiblePercent.value > sdkConfigProvider.config.value.playPauseViewabilityPercent
}
