package com.syritia.adplayer.tags

import com.syritia.adplayer.AdPlayerError

/**
 * Receives a tag preload's outcome: onReady on success, onError with the cause.
 */
public interface AdPlayerPreloadListener {
    /**
     * Called when the tag preloaded successfully
     */
    public fun onReady()

    /**
     * Called when the tag failed to preload
     */
    public fun onError(error: AdPlayerError)
}
