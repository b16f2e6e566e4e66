/*
 * Turns analytics events into flat maps of report fields for a logger. AnalyticsEvent.toMap is the
 * entry point. It adds the numeric type and the name from getEventName, then any continuous
 * duration, then tag report data, then the per-type fields from getEventData, and finally the
 * provider's basic exception data, in that order. The getDescription overloads reduce player
 * states, player events and JS bridge messages to short strings used as field values. toReportData
 * captures a PlayerTag as TagReportData, using getAnalyticsDescription for its playback state, and
 * DisplayData.toArrayString renders screen metrics as a bracketed list.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.analytics.MockAnalyticsEvent
import com.syritia.adplayer.tags.AdPlayerEvent
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayermp.analytics.AnalyticsDataProvider
import com.syritia.adplayermp.player.web.JsNativeIncoming
import com.syritia.adplayermp.player.web.JsNativeOutgoing
import com.syritia.adplayermp.player.web.JsPlayerIncoming
import com.syritia.adplayermp.utils.DisplayData

/**
 * Relies on the state's own toString, so the reported text follows whatever that implementation
 * prints.
 */
private fun getDescription(state: AdPlayerPlayingState): String {
    return state.toString()
}

/**
 * Uses the name of the event's type, so renaming one of those constants changes the reported
 * value.
 */
private fun getDescription(event: AdPlayerEvent): String {
    return event.type.name
}

/**
 * JS bridge messages are reported by runtime class name only, without their payload. An anonymous
 * class has no simple name and falls back to "unknown".
 */
private fun getDescription(outgoing: JsNativeOutgoing): String {
    return outgoing::class.simpleName ?: "unknown"
}

private fun getDescription(incoming: JsNativeIncoming): String {
    return incoming::class.simpleName ?: "unknown"
}

private fun getDescription(incoming: JsPlayerIncoming): String {
    return incoming::class.simpleName ?: "unknown"
}

// A skipped state is reported as "-skipped" only; "-skippable" is appended only when not skipped.
private fun getAnalyticsDescription(state: AdPlayerPlayingState): String {
    return when (state) {
        is AdPlayerPlayingState.Closed -> "closed"
        is AdPlayerPlayingState.Initial -> "initial"
        is AdPlayerPlayingState.NotPlaying -> "notPlaying-" + (if (state.isAd) "ad" else "content" + if (state.wasSkipped) "-skipped" else "" + if (state.isSkippable) "-skippable" else "")
        is AdPlayerPlayingState.Playing -> "playing-" + if (state.isAd) "ad" else "content" + if (state.wasSkipped) "-skipped" else "" + if (state.isSkippable) "-skippable" else ""
    }
}

/**
 * Builds the per-type fields with an if-else chain, so the first matching branch wins. Types with
 * no branch, such as TagReceived or SessionStart, yield an empty map. Keys like "description" and
 * "durationMilli" are reused across types with different meanings, so a consumer has to read them
 * together with the event name.
 */
private fun getEventData(event: AnalyticsEvent): MutableMap<String, Any?> {
    val eventData: MutableMap<String, Any?> = mutableMapOf<String, Any?>()
    if (event is AnalyticsEvent.ApiCall) {
        eventData.put("name", (event as AnalyticsEvent.ApiCall).name)
        // Params are merged after "name", so a param keyed "name" replaces the API name.
        eventData.putAll((event as AnalyticsEvent.ApiCall).params)
    } else if (event is AnalyticsEvent.TagRequestFailed) {
        eventData.put("message", (event as AnalyticsEvent.TagRequestFailed).message)
    } else if (event is AnalyticsEvent.TagRequested) {
        eventData.put("tryNumber", (event as AnalyticsEvent.TagRequested).tryNumber)
    } else if (event is AnalyticsEvent.Error) {
        eventData.put("name", (event as AnalyticsEvent.Error).name)
        // A null message leaves the "description" key out entirely rather than storing null.
        if (((event as AnalyticsEvent.Error).message != null)) {
            eventData.put("description", (event as AnalyticsEvent.Error).message)
        }
        if (!((event as AnalyticsEvent.Error).additionalData).isEmpty()) {
            eventData.putAll((event as AnalyticsEvent.Error).additionalData)
        }
    } else if (event is AnalyticsEvent.Misuse) {
        eventData.put("name", (event as AnalyticsEvent.Misuse).name)
        eventData.put("description", (event as AnalyticsEvent.Misuse).reason)
        // additionalData goes in last, so its entries can overwrite "name" or "description".
        eventData.putAll((event as AnalyticsEvent.Misuse).additionalData)
    } else if (event is AnalyticsEvent.NetworkConnectionStateChanged) {
        // The connection flag is stored as a Boolean under "description", not as text.
        eventData.put("description", (event as AnalyticsEvent.NetworkConnectionStateChanged).isConnected)
    } else if (event is AnalyticsEvent.JsNativeEvent) {
        eventData.put("description", getDescription((event as AnalyticsEvent.JsNativeEvent).event))
    } else if (event is AnalyticsEvent.JsPlayerEvent) {
        eventData.put("description", getDescription((event as AnalyticsEvent.JsPlayerEvent).event))
    } else if (event is AnalyticsEvent.LifecycleEvent) {
        eventData.put("description", (event as AnalyticsEvent.LifecycleEvent).event.name)
    } else if (event is AnalyticsEvent.NativePlayerEvent) {
        eventData.put("description", getDescription((event as AnalyticsEvent.NativePlayerEvent).event))
    } else if (event is AnalyticsEvent.OrientationChange) {
        eventData.put("description", (event as AnalyticsEvent.OrientationChange).orientation)
    } else if (event is AnalyticsEvent.PlayerEvent) {
        eventData.put("description", getDescription((event as AnalyticsEvent.PlayerEvent).event))
        // Uses the toString-based description rather than getAnalyticsDescription, so this text
        // can differ from the playbackState in tag report data.
        eventData.put("state", getDescription((event as AnalyticsEvent.PlayerEvent).playerState))
    } else if (event is AnalyticsEvent.PlayerAttachedToPlacement) {
        eventData.put("durationMilli", (event as AnalyticsEvent.PlayerAttachedToPlacement).placementDisplayedDurationMilli)
    } else if (event is AnalyticsEvent.PlayerFirstAttachedToPlacement) {
        eventData.put("durationMilli", (event as AnalyticsEvent.PlayerFirstAttachedToPlacement).placementDisplayedDurationMilli)
    } else if (event is AnalyticsEvent.PlayerCreated) {
        eventData.put("durationMilli", (event as AnalyticsEvent.PlayerCreated).tagExistsDurationMilli)
    } else if (event is AnalyticsEvent.PlayerDetachedFromPlacement) {
        eventData.put("durationMilli", (event as AnalyticsEvent.PlayerDetachedFromPlacement).attachedDurationMilli)
    } else if (event is AnalyticsEvent.PlayerReleased) {
        eventData.put("retentionTimeConfigMilli", (event as AnalyticsEvent.PlayerReleased).retentionTimeConfigMilli)
        eventData.put("actualRetentionTime", (event as AnalyticsEvent.PlayerReleased).actualRetentionTimeMilli)
    } else if (event is AnalyticsEvent.PlayerStateChanged) {
        eventData.put("oldState", getDescription((event as AnalyticsEvent.PlayerStateChanged).oldState))
        eventData.put("state", getDescription((event as AnalyticsEvent.PlayerStateChanged).newState))
    } else if (event is AnalyticsEvent.UserInteraction) {
        eventData.put("description", (event as AnalyticsEvent.UserInteraction).name)
    } else if (event is AnalyticsEvent.PlacementHidden) {
        eventData.put("durationMilli", (event as AnalyticsEvent.PlacementHidden).displayedDurationMilli)
        // The placement id is unwrapped to its value so the map holds a plain value rather than
        // the wrapper type.
        eventData.put("placementId", (event as AnalyticsEvent.PlacementHidden).placementId.value)
    } else if (event is AnalyticsEvent.PlacementDisplayed) {
        eventData.put("count", (event as AnalyticsEvent.PlacementDisplayed).displayCount)
        eventData.put("placementId", (event as AnalyticsEvent.PlacementDisplayed).placementId.value)
        // tagAvailable is added only when known; a null value omits the key.
        if (((event as AnalyticsEvent.PlacementDisplayed).tagAvailable != null)) {
            eventData.put("tagAvailable", (event as AnalyticsEvent.PlacementDisplayed).tagAvailable)
        }
    } else if (event is AnalyticsEvent.InitCompleted) {
        eventData.put("durationMilli", (event as AnalyticsEvent.InitCompleted).durationMilli)
    } else if (event is AnalyticsEvent.PlacementDetached) {
        eventData.put("durationMilli", (event as AnalyticsEvent.PlacementDetached).displayDurationMilli)
    } else if (event is AnalyticsEvent.PlayerDetached) {
        eventData.put("durationMilli", (event as AnalyticsEvent.PlayerDetached).totalPlayDurationMilli)
    } else if (event is AnalyticsEvent.PlayerFirstPlay) {
        eventData.put("durationMilli", (event as AnalyticsEvent.PlayerFirstPlay).placementDisplayTimeMilli)
    } else if (event is AnalyticsEvent.ExternalEvent) {
        // Dimensions are copied as they are. Any of their keys can still be replaced by the
        // exception data that toMap merges afterwards.
        eventData.putAll(event.dimensions)
    }
    return eventData
}

/**
 * Having no else branch, this when compiles only while every AnalyticsEvent subtype is listed, so
 * a new event type needs a name here. Names are fixed strings except for ExternalEvent, which
 * reports its own metric.
 */
private fun getEventName(event: AnalyticsEvent): String {
    return when (event) {
        is AnalyticsEvent.ApiCall -> "apiCall"
        is AnalyticsEvent.TagReceived -> "tagConfigSuccess"
        is AnalyticsEvent.TagRequestFailed -> "tagConfigFailure"
        is AnalyticsEvent.TagRequested -> "tagInit"
        is AnalyticsEvent.Error -> "error"
        is AnalyticsEvent.Misuse -> "misuse"
        is AnalyticsEvent.NetworkConnectionStateChanged -> "networkConnection"
        is AnalyticsEvent.JsNativeEvent -> "jsNativeEvent"
        is AnalyticsEvent.JsPlayerEvent -> "jsPlayerEvent"
        is AnalyticsEvent.LifecycleEvent -> "lifecycleEvent"
        is AnalyticsEvent.NativePlayerEvent -> "nativePlayerEvent"
        is AnalyticsEvent.OrientationChange -> "orientationChange"
        is AnalyticsEvent.PlacementAttached -> "placementAttached"
        is AnalyticsEvent.PlacementCreated -> "placementCreated"
        is AnalyticsEvent.PlacementDetached -> "placementDetached"
        is AnalyticsEvent.PlayerEvent -> "playbackEvent"
        is AnalyticsEvent.PlayerAttachedToPlacement -> "playerAttachedToPlacement"
        is AnalyticsEvent.PlayerCreated -> "playerCreated"
        is AnalyticsEvent.PlayerDetachedFromPlacement -> "playerDetachedFromPlacement"
        is AnalyticsEvent.PlayerReleased -> "playerReleased"
        is AnalyticsEvent.PlayerSelectedToPlay -> "playerSelectedToPlay"
        is AnalyticsEvent.PlayerStateChanged -> "playerStateChanged"
        is AnalyticsEvent.UserInteraction -> "userInteraction"
        is AnalyticsEvent.PlacementDisplayed -> "placementDisplayed"
        is AnalyticsEvent.PlacementHidden -> "placementHidden"
        is AnalyticsEvent.SessionStart -> "sessionStart"
        is AnalyticsEvent.InitCompleted -> "initCompleted"
        is AnalyticsEvent.PlayerFirstAttachedToPlacement -> "PlayerFirstAttachedToPlacement"
        is AnalyticsEvent.PlayerDetached -> "playerDetached"
        is AnalyticsEvent.MovedToFloating -> "movedToFloating"
        is AnalyticsEvent.MovedToFullscreen -> "movedToFullscreen"
        is AnalyticsEvent.PlayerFirstPlay -> "playerFirstPlay"
        is AnalyticsEvent.PlacementDisplayedWithoutTag -> "placementDisplayedWithoutTag"
        is MockAnalyticsEvent -> "mockEvent"
        is AnalyticsEvent.ExternalEvent -> event.metric
    }
}

/**
 * Order is height, width, scale, screen size. For example, heightPx 1920, widthPx 1080, scale 2.5
 * and screenSizeInch 6.1 give "[1920,1080,2.5,6.1]".
 */
internal fun DisplayData.toArrayString(): String {
    return "[" + this.heightPx.toString() + "," + this.widthPx.toString() + "," + this.scale.toString() + "," + this.screenSizeInch.toString() + "]"
}

/**
 * A LinkedHashMap keeps keys in insertion order. Each later putAll replaces earlier entries with
 * the same key: event data overrides tag report data and the continuous duration, and the
 * provider's exception data overrides everything. Replaced keys keep their first position.
 * eventType is the ordinal of the type, so reordering those constants changes the reported
 * numbers.
 */
internal fun AnalyticsEvent.toMap(analyticsDataProvider: AnalyticsDataProvider): MutableMap<String, Any?> {
    val result = LinkedHashMap<String, Any?>()
    result.put("eventType", this.type.ordinal)
    result.put("event", getEventName(this))
    // Continuous end and failure events carry a measured duration. Other events get durationMilli
    // only from getEventData.
    if (this is AnalyticsEvent.Continuous.End) {
        result.put("durationMilli", (this as AnalyticsEvent.Continuous.End).durationMilli)
    } else if (this is AnalyticsEvent.Continuous.Failed) {
        result.put("durationMilli", (this as AnalyticsEvent.Continuous.Failed).durationMilli)
    }
    (this.tagReportData)?.let {
        result.putAll(it.toMap())
    }
    result.putAll(getEventData(this))
    result.putAll(analyticsDataProvider.getBasicExceptionData())
    return result
}

/**
 * Reads the current values of attachedToPlacement and playingState once, so the result is a
 * snapshot. With no attached placement, both placementId and placementType are null.
 */
internal fun PlayerTag.toReportData(): TagReportData {
    return TagReportData(
        tagId = this.tagId.value,
        publisherId = this.publisherId,
        placementId = (this.attachedToPlacement.value)?.placementId,
        placementType = (this.attachedToPlacement.value)?.type,
        hasPlayer = this.hasPlayer,
        playbackState = getAnalyticsDescription((this.playingState.value))
    )
}
