/*
 * Defines the fullscreen placement: all three constructors chain into the last one, which creates
 * an AdPlayerPlacementView of type Fullscreen and sets FULLSCREEN_PRIORITY.
 */
package com.syritia.adplayer.placements

import android.content.Context
import android.util.AttributeSet

internal class FullscreenPlacementView : AdPlayerPlacementView {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle, PlacementType.Fullscreen) {
        // high priority to override floating players
        setPriorityInternal(PlayerPlacement.FULLSCREEN_PRIORITY)
    }
}
