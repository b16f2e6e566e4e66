/*
 * Defines tag lifecycle events, each named for display and stamped with elapsed realtime at
 * construction, which TagTracer checks against the sequence rules.
 */
package com.syritia.debugbridge.performance

import android.os.SystemClock

sealed class TagEvent(name: String) : TracedEvent(
    name = name,
    time = SystemClock.elapsedRealtime()
) {
    override fun toString() = name

    class TagRequested : TagEvent("tag requested")
    class Inventory : TagEvent("inventory")
    class Impression : TagEvent("impression")
    class ContentStarted : TagEvent("content started")
    class WebviewCreated : TagEvent("webview created")
    /**
     * placementType stays a field so FullscreenDisplayRule can match on it; the placement id only
     * goes into the name.
     */
    class AttachedToPlacement(placementId: String, val placementType: String) :
        TagEvent("attached to placement $placementId of type $placementType")

    class PlayerCreated : TagEvent("player created")
    class FullscreenRequested : TagEvent("fullscreen requested")
    class ConfigRequested : TagEvent("config requested")
    class ConfigReceived : TagEvent("config received")
}
