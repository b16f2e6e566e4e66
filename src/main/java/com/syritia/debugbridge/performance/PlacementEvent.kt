/*
 * Defines placement lifecycle events; each subclass fixes a readable name and is stamped with
 * elapsed realtime at construction, so an event must be created when it happens.
 */
package com.syritia.debugbridge.performance

import android.os.SystemClock

sealed class PlacementEvent(name: String) : TracedEvent(
    name = name,
    time = SystemClock.elapsedRealtime()
) {
    override fun toString() = name

    class Created : PlacementEvent("placement created")
    class Attached : PlacementEvent("placement attached")
    class OutOfView : PlacementEvent("placement out of view")
    class InView : PlacementEvent("placement in view")
    class Detached : PlacementEvent("placement detached")
    class TagAvailable(tagId: String) : PlacementEvent("tag $tagId available for placement")
    class TagAttached(tagId: String) : PlacementEvent("tag $tagId attached to placement")
}
