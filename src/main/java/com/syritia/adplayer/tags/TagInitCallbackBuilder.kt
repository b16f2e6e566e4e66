package com.syritia.adplayer.tags

import com.syritia.adplayer.AdPlayerError

/**
 * Builder of the tag initialization callbacks.
 */
class TagInitCallbackBuilder {

    /**
     * Both listeners stay null until their setter is called, so code that reads them must handle
     * an unset listener.
     */
    internal var onReady: ((AdPlayerTag) -> Unit)? = null
    internal var onError: ((error: AdPlayerError, errorMessage: String?) -> Unit)? = null

    /**
     * Listener for tag init.
     * @param onReady called when the tag is ready
     */
    fun onTagReady(onReady: (AdPlayerTag) -> Unit): TagInitCallbackBuilder {
        // Calling this again replaces the earlier listener, and returning this lets the calls be
        // chained.
        this.onReady = onReady
        return this
    }

    /**
     * Listener for tag init.
     * @param onError Called on initialization error.
     */
    fun onError(onError: (AdPlayerError, String?) -> Unit): TagInitCallbackBuilder {
        this.onError = onError
        return this
    }
}
