/*
 * Accumulates in-memory session statistics from analytics events: tag request outcomes and
 * latency, playback counts and durations per tag, placement attach and display counts and
 * durations, and inventory and impression totals. init must run first, because onSessionEnded
 * derives the session duration from the start time it records. Request times are stored per tag on
 * TagRequested and read when the matching TagReceived or TagRequestFailed arrives. Placement
 * events only update data that PlacementCreated has already made. Each duration is built from a
 * start timestamp that opens an interval and is cleared when the interval is added to the running
 * total.
 */
package com.syritia.adplayer.analytics.statistics

import android.content.Context

import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.AnalyticsProvider
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.getTagId
import com.syritia.adplayermp.platform.log

/**
 * analytics implementation that collects info from events
 */
internal class StatisticsCollector: AnalyticsProvider {
    companion object {
        private val TAG = StatisticsCollector::class.simpleName.toString()
    }

    /**
     * Set only by init and null until then, in which case onSessionEnded logs and leaves
     * sessionDuration unset.
     */
    private var sessionStartTime: Long? = null
    private var sessionDuration: Long? = null

    /**
     * Latest request time per tag. A repeated TagRequested overwrites it, so latency is measured
     * from the most recent request.
     */
    private val requestedTagsTimes = mutableMapOf<TagId, Long>()
    private var impressionCount: Int = 0
    private var inventoryCount: Int = 0
    /**
     * Holds one record per tag, so a later success or failure replaces the earlier one.
     */
    private val tagsData = mutableMapOf<TagId, TagInitializeData>()

    private val playbackData = mutableMapOf<TagId, PlaybackData>()

    private val placementsData = mutableMapOf<PlacementId, PlacementData>()

    override fun init(context: Context) {
        sessionStartTime = getTime()
    }

    override fun onAnalyticsEvent(event: AnalyticsEvent) {
        when (event) {
            is AnalyticsEvent.TagRequested -> {
                requestedTagsTimes[event.tagId.getTagId()] = getTime()
            }
            is AnalyticsEvent.TagReceived -> {
                // A reply with no earlier TagRequested records nothing. Example: requested at 1000
                // and received at 1250 stores success true, duration 250 and the event's
                // tryNumber.
                requestedTagsTimes[event.tagId.getTagId()]?.let { startTime ->
                    tagsData[event.tagId.getTagId()] = TagInitializeData(true, getTime() - startTime, event.tryNumber)
                }
            }
            is AnalyticsEvent.TagRequestFailed -> {
                requestedTagsTimes[event.tagId.getTagId()]?.let { startTime ->
                    tagsData[event.tagId.getTagId()] = TagInitializeData(false, getTime() - startTime, event.tryNumber)
                }
            }
            is AnalyticsEvent.PlayerStateChanged -> {
                // The first state change for a tag creates its PlaybackData seeded with that
                // state, and then the same event is applied to it.
                playbackData.getOrPut(event.tag.tagId) { PlaybackData(event.newState) }
                    .updatePlayerStateData(event)
            }
            is AnalyticsEvent.PlacementCreated -> {
                // Creating the same placement id again replaces its data and resets all counters.
                placementsData[event.placementId] = PlacementData()
            }
            is AnalyticsEvent.PlacementAttached -> {
                // attachedTime opens the current attached interval. Attaching again before a
                // detach restarts it and drops the earlier open interval.
                placementsData[event.placementId]?.let { data ->
                    data.attachedCount++
                    data.attachedTime = getTime()
                } ?: log(TAG, "PlacementData not found for PlacementAttached event")
            }
            is AnalyticsEvent.PlacementDetached -> {
                // A detach also closes any open display interval, so displayed time is counted
                // even without a PlacementHidden event.
                placementsData[event.placementId]?.let { data ->
                    data.attachedTime?.let {
                        data.attachedDurationMilli += getTime() - it
                    }
                    data.attachedTime = null
                    data.onPlacementHidden()
                } ?: log(TAG, "PlacementData not found for PlacementDetached event")
            }
            is AnalyticsEvent.PlacementDisplayed -> {
                placementsData[event.placementId]?.let { placementData ->
                    placementData.displayedCount++
                    placementData.displayedTime = getTime()
                    placementData.placementTypes.add(event.placementType)
                } ?: log(TAG, "PlacementData not found for PlacementDisplayed event")
            }
            is AnalyticsEvent.PlacementHidden -> {
                // Unknown placement ids are ignored here without logging, unlike the other
                // placement events.
                placementsData[event.placementId]?.onPlacementHidden()
            }
            is AnalyticsEvent.PlayerEvent -> when (event.event) {
                is AdPlayerEvent.Inventory -> inventoryCount++
                is AdPlayerEvent.AdImpression -> impressionCount++
                else -> {}
            }
            else -> {}
        }
    }

    override suspend fun onSessionEnded() {
        log(TAG, "onSessionEnded() called")
        sessionDuration = sessionStartTime?.let { getTime() - it } ?: run {
            log(TAG, "Session start time not found")
            // This return exits onSessionEnded itself, so sessionDuration keeps its previous
            // value.
            return
        }
    }

    /**
     * A Playing state opens an ad or content interval only if none is open, so repeated Playing
     * events count one play. Closed and NotPlaying close both intervals. Example: ad Playing at
     * 500 and NotPlaying at 3500 adds 3000 to adsDurationMilli.
     */
    private fun PlaybackData.updatePlayerStateData(playerStateChanged: AnalyticsEvent.PlayerStateChanged) {
        currentState = playerStateChanged.newState
        when (playerStateChanged.newState) {
            is AdPlayerPlayingState.Playing -> {
                if (playerStateChanged.newState.isAd) {
                    if (lastAdStartTime == null) {
                        lastAdStartTime = getTime()
                        adsPlayed++
                    }
                } else {
                    if (lastContentStartTime == null) {
                        lastContentStartTime = getTime()
                        contentVideosPlayed++
                    }
                }
            }
            is AdPlayerPlayingState.Initial -> {
                // Initial state, do nothing
            }
            is AdPlayerPlayingState.Closed,
            is AdPlayerPlayingState.NotPlaying -> {
                lastAdStartTime?.let {
                    adsDurationMilli += getTime() - it
                    // A skip is counted only when an ad interval was open.
                    if (playerStateChanged.newState.wasSkipped)
                        adsSkipped++
                }
                lastContentStartTime?.let {
                    contentVideosDurationMilli += getTime() - it
                }
                // Both markers are cleared so that the next Playing state counts a new play.
                lastAdStartTime = null
                lastContentStartTime = null
            }
        }
    }

    /**
     * Adds the open display interval to the total and clears it, so a second call adds nothing.
     */
    private fun PlacementData.onPlacementHidden() {
        displayedTime?.let {
            displayedDurationMilli += getTime() - it
        }
        displayedTime = null
    }
}
