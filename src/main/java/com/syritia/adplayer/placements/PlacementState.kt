/*
 * Models a placement as detached or attached, with a mutable reported-to-manager flag.
 */
package com.syritia.adplayer.placements

sealed class PlacementState {
    class Detached : PlacementState()
    class Attached(var didReportToManager: Boolean) : PlacementState()
}
