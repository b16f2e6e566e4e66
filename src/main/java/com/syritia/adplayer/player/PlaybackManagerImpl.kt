/*
 * Decides which single tag should play and publishes it through tagToPlay, where null means
 * nothing plays. After start(), it collects the placement and tag maps in singleCoroutineScope. It
 * keeps one job per placement rank and one per tag playing state, and cancels the jobs of entries
 * that disappear. Rank and state changes, user play and pause requests, and finished downloads all
 * lead to pickPlayingTag. That method prefers a user-chosen tag that can still play, and otherwise
 * takes the highest-ranked playable tag not paused by the user. UserTagsManager holds those user
 * choices across all these paths.
 */
package com.syritia.adplayer.player

import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.placements.PlacementType
import com.syritia.adplayer.placements.PlacementsManager
import com.syritia.adplayer.placements.PlayerPlacement
import com.syritia.adplayer.tags.AdPlayerTag
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.tags.TagsProvider
import com.syritia.adplayer.utils.copyOf
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.debug.DebugBridge
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.logw
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.adplayermp.utils.onFailure
import com.syritia.adplayermp.utils.onSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.sample
import kotlin.concurrent.withLock

internal class PlaybackManagerImpl: PlaybackManager {

    /**
     * Built from the PlaybackManager interface name, so log lines from this class carry that name.
     */
    val TAG = PlaybackManager::class.simpleName.toString()

    private val coroutineContextProvider: CoroutineContextProvider by lock.lock.withLock { di.inject(CoroutineContextProvider::class) }
    /**
     * Observer jobs, external play and pause requests, and start() all launch their work in this
     * scope, built from the provider's single-thread context.
     */
    private val singleCoroutineScope = CoroutineScope(coroutineContextProvider.newSingleThreadCoroutineContext())

    internal val placementsManager by lock.lock.withLock { di.inject(PlacementsManager::class) }

    internal val tagsProvider by lock.lock.withLock { di.inject(TagsProvider::class) }

    internal val sdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }

    private val debugBridge by lock.lock.withLock { di.inject(DebugBridge::class) }

    private val analytics by lock.lock.withLock { di.inject(Analytics::class) }

    private val userTagsManager = UserTagsManager()

    /**
     * Written only by pickPlayingTag, either directly when no placements remain or through
     * onTagSelectedToPlay.
     */
    override val tagToPlay = MutableStateFlow<TagId?>(null)

    /**
     * Holds one collector job per tag id; its keys are compared with each new map to spot tags
     * that were added or removed.
     */
    private val tagsStateObserving = mutableMapOf<TagId, Job>()
    /**
     * Holds one rank collector job per placement id, kept in the same way as tagsStateObserving.
     */
    private val placementsRankObserving = mutableMapOf<PlacementId, Job>()

    /**
     * An id that localTags no longer holds can never play, so a user choice pointing at a removed
     * tag is dropped by userSelectedTag.
     */
    private fun canPlay(tagId: TagId): Boolean {
        val tag = tagsProvider.localTags.value[tagId]
            ?: return false
        return canPlay(tag)
    }

    /**
     * A null pick keeps the user's choice, so that tag wins again once it becomes playable; only a
     * different non-null pick clears it.
     */
    private fun clearUserPlayedTagIfNeeded(tagId: TagId?) {
        if (userTagsManager.playedByUser != null && tagId != null && userTagsManager.playedByUser != tagId) {
            log(TAG, "pickPlayingTag: clearing played by user")
            userTagsManager.onPlayedByUser(null)
        }
    }

    /**
     * Rebuilds the map with only the ids still present and cancels the jobs of the rest; returns
     * true when at least one was removed, so the caller knows a new pick may be needed.
     */
    private fun handleRemovedPlacements(placements: Map<PlacementId, PlayerPlacement>): Boolean {
        var placementRemoved = false
        val placementsObserving = placementsRankObserving.mapNotNull {
            if (!placements.containsKey(it.key)) {
                log(TAG, "observePlacementsRanks: placement ${it.key} was removed")
                it.value.cancel()
                placementRemoved = true
                null
            } else {
                Pair(it.key, it.value)
            }
        }.toMap()
        placementsRankObserving.clear()
        placementsRankObserving.putAll(placementsObserving)
        return placementRemoved
    }

    /**
     * Works like handleRemovedPlacements but reports nothing back, because observeTags does not
     * pick again on removal.
     */
    private fun handleRemovedTags(tags: Map<TagId, AdPlayerTag>) {
        val tagsObserving = tagsStateObserving.mapNotNull {
            if (!tags.containsKey(it.key)) {
                log(TAG, "observeTags: tag ${it.key} was removed")
                it.value.cancel()
                null
            } else {
                Pair(it.key, it.value)
            }
        }.toMap()
        tagsStateObserving.clear()
        tagsStateObserving.putAll(tagsObserving)
    }

    private fun highestRankedTag(
        placements: Map<TagId, PlayerPlacement>,
        tags: Map<TagId, PlayerTag>
    ): TagId? {

        // Ordering comes from RankedTag, so the first element after a descending sort is the
        // winner; with no playable tag the list is empty and the result is null.
        val rankedTags = rankedTagsFromPlacements(placements, tags).sortedDescending()

        log(TAG, "pickPlayingTag: ranked tags: $rankedTags")

        val tag = rankedTags.firstOrNull()?.tag
        log(TAG, "pickPlayingTag: picked highest priority tag ${tag?.tagId ?: "null"}")

        return tag?.tagId
    }

    /**
     * The tag's placement must exist and placementsManager must report that placement id as
     * visible.
     */
    private fun isVisible(tag: PlayerTag): Boolean {
        val placement = placementsManager.placementsByTag.value[tag.tagId]
        return placement != null && placementsManager.isVisible(placement.placementId)
    }

    private fun observePlacementRank(placement: PlayerPlacement) {
        placementsRankObserving[placement.placementId] = singleCoroutineScope.launch {
            // The throttle is read once, when this job starts, so later config changes do not
            // affect placements already observed; within each window only the latest rank is
            // delivered.
            placement.rank.sample(sdkConfigProvider.config.value.uiUpdatesThrottleMilli).collect { rank ->
                log(TAG, "observePlacementRank: rank of placement ${placement.who} changed to $rank")
                val tagId = placement.tagId
                if (tagId != null) {
                    val tag = tagsProvider.localTags.value[tagId]
                    if (tag != null && placementsManager.isTagInTransition(tag)
                        && placement.exposure.value.visiblePercent.value <= 0) {
                        // a placement that disappears while its tag is in transition does not trigger a new pick
                        log(TAG, "observePlacementRank: ignoring placement disappearing during transition")
                    } else {
                        pickPlayingTag()
                    }
                } else {
                    // No pick happens for a placement that carries no tag id.
                    logw(TAG, "placement without tag id")
                }
            }
        }
    }

    /**
     * Removals are handled before additions. When any placement was added, no pick is made here
     * and the new observer's collection is left to trigger one. Example: removing A and adding B
     * in one update picks nothing directly, while removing A alone picks once.
     */
    @Synchronized
    internal fun observePlacementsRanks(placements: Map<PlacementId, PlayerPlacement>) {
        val placementRemoved = handleRemovedPlacements(placements)

        var pickedAfterScanning = false
        placements.forEach { placement ->
            if (!placementsRankObserving.containsKey(placement.value.placementId)) {
                log(TAG, "observePlacementsRanks: placement ${placement.value.who} was added")
                observePlacementRank(placement.value)
                pickedAfterScanning = true
            } else {
                log(TAG, "observePlacementsRanks: already observing placement ${placement.value.who}")
            }
        }

        if (placementRemoved && !pickedAfterScanning) {
            pickPlayingTag()
        }
    }

    /**
     * Each newly seen tag gets a collector that picks again on every playingState change; existing
     * tags keep their job.
     */
    @Synchronized
    internal fun observeTags(tags: Map<TagId, PlayerTag>) {

        handleRemovedTags(tags)

        tags.forEach { tag ->
            if (!tagsStateObserving.containsKey(tag.value.tagId)) {
                log(TAG, "observeTags: tag ${tag.value.who} was added")
                tagsStateObserving[tag.value.tagId] = singleCoroutineScope.launch {
                    tag.value.playingState.collect {
                        log(TAG, "observeTags: state of tag ${tag.value.who} changed to $it")
                        pickPlayingTag()
                    }
                }
            }
        }
    }

    /**
     * Emits the selection, notifies debugBridge and sends analytics only when the selection
     * actually changes; a null selection or a tag absent from the map sends no analytics event.
     */
    private fun onTagSelectedToPlay(newTagId: TagId?, tags: Map<TagId, PlayerTag>) {
        if (tagToPlay.value != newTagId) {
            log(TAG, "pickPlayingTag: picked tag ${newTagId ?: "null"}")
            tagToPlay.value = newTagId
            debugBridge.onPlayingTag(newTagId?.value)
            tags[newTagId]?.let {
                analytics.onAnalyticsEvent(AnalyticsEvent.PlayerSelectedToPlay(it))
            }
        } else {
            log(TAG, "pickPlayingTag: selected tag remains ${newTagId ?: "null"}")
        }
    }

    // picks again once the tag has been downloaded
    private fun pickAgainAfterDownload(newTagId: TagId, placementId: PlacementId, placementType: PlacementType) {
        // Success runs a full pick again and failure only logs. Every pick calls this once for
        // each placement whose tag could not be ranked.
        tagsProvider.observeTagDownload(newTagId) {
            it.onSuccess {
                log(TAG, "pickPlayingTag: tag downloaded")
                pickPlayingTag()
            }
            it.onFailure {
                log(TAG, "pickPlayingTag: tag failed to download")
            }
        }
    }

    /**
     * Works on copies of both maps taken at the start, so the whole computation sees one set of
     * placements and tags.
     */
    internal fun pickPlayingTag() {
        val placements = placementsManager.placementsByTag.value.copyOf()
        val tags = tagsProvider.localTags.value.copyOf()

        log(TAG, "pickPlayingTag() called with: userTagsManager = $userTagsManager, placements = $placements")
        log(TAG, "pickPlayingTag: localTags = ${ tags.map { "${it.key} = ${it.value.who}" } }")

        // This branch clears the selection without sending analytics. With no placements and
        // nothing already selected, the else branch runs instead: canPlay fails for every tag and
        // the ranking is empty, so the result stays null.
        if (placements.isEmpty() && tagToPlay.value != null) {
            // no placements left, so no tag can play

            log(TAG, "pickPlayingTag: picked tag null")
            tagToPlay.value = null
            debugBridge.onPlayingTag(null)
        } else {
            // A tag the user chose to play outranks every placement rank.
            var newTagId = userSelectedTag()
            if (newTagId == null) {
                newTagId = highestRankedTag(placements, tags)
            }

            // Must run before onTagSelectedToPlay so that the user's choice is dropped as soon as
            // another tag takes over.
            clearUserPlayedTagIfNeeded(newTagId)

            onTagSelectedToPlay(newTagId, tags)
        }
    }

    private fun playingTagInTransition(tag: PlayerTag): Boolean {
        return tagToPlay.value != null && tagToPlay.value == tag.tagId
                && placementsManager.isTagInTransition(tag)
    }

    /**
     * Each placement entry is keyed by its tag id. A local tag that can play and is not paused by
     * the user becomes a RankedTag with the placement's current rank. An unknown, unplayable or
     * paused tag gets a download watch instead, as long as the placement names a tag id.
     */
    private fun rankedTagsFromPlacements(
        placements: Map<TagId, PlayerPlacement>,
        tags: Map<TagId, PlayerTag>
    ): List<RankedTag> = buildList {
        placements.forEach {
            val placement = it.value
            val localTag = tags[it.key]
            val rankedTag = if (localTag != null) {
                val canPlay = canPlay(localTag)
                val pausedByUser = userTagsManager.isPausedByUser(localTag.tagId)
                if (canPlay && !pausedByUser) {
                    RankedTag(localTag, placement.rank.value)
                } else {
                    log(
                        TAG,
                        "pickPlayingTag: tag ${localTag.who} can't play (canPlay=$canPlay)"
                                + " or paused by user (pausedByUser=$pausedByUser)"
                    )
                    null
                }
            } else {
                null
            }
            if (rankedTag != null) {
                add(rankedTag)
            } else {
                placement.tagId?.let {
                    pickAgainAfterDownload(
                        newTagId = it,
                        placementId = placement.placementId,
                        placementType = placement.type
                    )
                }
            }
        }
    }

    /**
     * Returns the user's choice only while canPlay still accepts it; the choice itself stays
     * stored even when null is returned.
     */
    private fun userSelectedTag(): TagId? {
        var newTagId = userTagsManager.playedByUser
        if (newTagId != null) {
            if (canPlay(newTagId)) {
                log(TAG, "pickPlayingTag: picked selected by user tag $newTagId (${placementsManager.placementsByTag.value[newTagId]?.rank?.value})")
            } else {
                newTagId = null
            }
        }
        return newTagId
    }

    /**
     * Inner so that it can reach TAG and debugBridge. A tag stays in the paused set until the user
     * plays it again.
     */
    inner class UserTagsManager {
        var playedByUser: TagId? = null
            private set

        private val pausedByUser = mutableSetOf<TagId>()

        fun isPausedByUser(tagId: TagId) = pausedByUser.contains(tagId)

        /**
         * Pausing the tag the user chose to play also withdraws that choice, so it cannot win
         * through userSelectedTag.
         */
        fun onPausedByUser(tagId: TagId) {
            log(TAG, "onPausedByUser() called with: tagId = $tagId")
            pausedByUser.add(tagId)
            debugBridge.onPausedByUserAdded(tagId.value)
            if (playedByUser == tagId) {
                playedByUser = null
            }
        }

        /**
         * Null clears the choice. A non-null tag is removed from the paused set, and debugBridge
         * hears of the removal only when the tag was actually paused.
         */
        fun onPlayedByUser(tagId: TagId?) {
            log(TAG, "onPlayedByUser() called with: tagId = ${tagId ?: "null"}")
            playedByUser = tagId
            debugBridge.onPlayedByUser(tagId?.value)
            tagId?.let {
                if (pausedByUser.remove(tagId)) {
                    debugBridge.onPausedByUserRemoved(tagId.value)
                }
            }
        }

        override fun toString(): String = "playedByUser=${playedByUser}, pausedByUser=$pausedByUser"
    }

    /**
     * A tag that is already selected and in transition may keep playing even while its placement
     * is not visible.
     */
    override fun canPlay(tag: PlayerTag): Boolean {
        val visible = isVisible(tag)
        val playingTagInTransition = playingTagInTransition(tag)
        log(TAG, "canPlay() called with: tag = ${tag.who} visible = $visible " +
                "playingTagInTransition = $playingTagInTransition")
        return visible || playingTagInTransition
    }

    override fun externalPause(tag: PlayerTag, source: ExternalSource) {
        // The pause is recorded before picking, so the pick already excludes this tag from both
        // the user choice and the ranking.
        singleCoroutineScope.launch {
            log(TAG, "externalPause() called with: tag = ${tag.who}")
            userTagsManager.onPausedByUser(tag.tagId)
            pickPlayingTag()
        }
    }

    override fun externalPlay(tag: PlayerTag, source: ExternalSource) {
        singleCoroutineScope.launch {
            log(TAG, "externalPlay() called with: tag = ${tag.who}")
            // Playability is checked when the coroutine runs; a refused request is logged and not
            // remembered.
            if (canPlay(tag)) {
                userTagsManager.onPlayedByUser(tag.tagId)
                pickPlayingTag()
            } else {
                log(TAG, "externalPlay: can't play!")
            }
        }
    }

    override fun start() {
        singleCoroutineScope.launch {
            // Rekeys the tag-keyed map by placement id and drops entries whose placement id is
            // null.
            placementsManager.placementsByTag.collect {
                log(TAG, "placementsByTag changed to ${it.map { "${it.key}:${it.value.who}" }}")
                val placements = it
                    .mapNotNull { entry ->
                        Pair(entry.value.placementId?: return@mapNotNull null, entry.value)
                    }.toMap()
                observePlacementsRanks(placements)
            }
        }
        singleCoroutineScope.launch {
            // Each emission of localTags updates the tag observers.
            tagsProvider.localTags.collect {
                log(TAG, "tags changed to ${it.values.map { tag -> tag.who }}")
                observeTags(it)
            }
        }
    }
}
