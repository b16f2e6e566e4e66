package com.syritia.debugbridge

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import java.util.LinkedHashMap

/**
 * [AdPlayerDebugBridge] holds debug information and feature toggles of the AdPlayer. It's used to:
 *
 *   * provide debug information to AdPlayer's users
 *   * provide testing/experimentation capabilities
 *
 */
object AdPlayerDebugBridge {
    const val TAG = "AdPlayerDebug"

    /**
     * Config info
     */

    var config = MutableStateFlow<String>("undefined")
    var installationId = MutableStateFlow<String>("undefined")
    var sessionId = MutableStateFlow<String>("undefined")

    /**
     * AdPlayerDebug variables
     */

    val playingTag = MutableStateFlow<String?>(null)
    val playedByUser = MutableStateFlow<String?>(null)
    val pausedByUser = MutableStateFlow<List<String>>(emptyList())
    val events = MutableStateFlow<Map<String, MutableSharedFlow<String>>>(mutableMapOf())

    /**
     * Feature toggle object
     */

    var echoConfig: JSONObject? = null
    var overrideConfigUrlGet: String? = null
    var overrideConfigUrlPost: String? = null
    var noTagCaching = false
    var forceDefaultConfig = false
    var fullVersion = "undefined"

    /**
     * Listener that receives an exception wrapping the library's crash
     */

    var crashListener: ((e: Exception) -> Unit)? = null

    /**
     * Forwards to crashListener; nothing happens while it is null.
     */
    fun crash(e: Exception) {
        crashListener?.invoke(e)
    }

    /**
     * Add an events flow for the given tag id
     *
     * @param tagId id string
     */

    fun onTagAdded(tagId: String) {
        // The map is replaced rather than mutated, so the StateFlow sees a new value and emits it;
        // an existing tagId gets a fresh flow in place of its old one.
        events.value = LinkedHashMap<String, MutableSharedFlow<String>>().apply {
            putAll(events.value)
            // No replay, so a collector sees only events emitted after it subscribes; once 10 are
            // buffered, emitters suspend.
            put(
                tagId,
                MutableSharedFlow(
                    replay = 0,
                    extraBufferCapacity = 10,
                    onBufferOverflow = BufferOverflow.SUSPEND
                )
            )
        }
    }

    /**
     * Trigger config refresh
     */

    var refreshConfigListener: (() -> Unit)? = null

    fun refreshConfig() {
        refreshConfigListener?.invoke()
    }
}
