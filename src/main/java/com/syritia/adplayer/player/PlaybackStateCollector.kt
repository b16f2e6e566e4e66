package com.syritia.adplayer.player

import com.syritia.adplayer.player.native_.NativeAdsPresenter
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects playback state changes from the ads presenter and dispatches them
 * to the playback handler.
 */
internal suspend fun PlayerWrapperView.collectPlaybackState(
    adsPresenter: NativeAdsPresenter,
) {
    // collectLatest cancels handling of the previous state when a new one arrives, even partway
    // through a view switch.
    adsPresenter.playbackState.collectLatest { state ->
        handlePlaybackState(state)
    }
}
