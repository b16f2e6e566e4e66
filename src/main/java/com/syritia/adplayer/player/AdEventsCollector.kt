package com.syritia.adplayer.player

import com.syritia.adplayer.player.native_.NativeAdsPresenter
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects outgoing events from the ads presenter (user interactions, progress updates)
 * and dispatches them for processing.
 */
internal suspend fun PlayerWrapperView.collectAdEvents(
    adsPresenter: NativeAdsPresenter,
) {
    // collectLatest cancels an unfinished handleOutgoingJsEvent when a newer event arrives, so a
    // slow handler can be cut short.
    adsPresenter.adEvents.collectLatest { outgoing ->
        handleOutgoingJsEvent(outgoing)
    }
}
