/*
 * Turns an optional JSON object into a network filter: two flags and four string collections of
 * MIME types and domains, each either to handle or to ignore. process reads every key, and a
 * missing or unusable value keeps its default of false or an empty list. A collection is swapped
 * for a HashSet only when its array key is present, so duplicate entries collapse. A null JSON
 * yields the shared DEFAULT_DISABLED instance instead of a new object.
 */
package com.syritia.adplayer.web

import androidx.annotation.Keep
import com.syritia.adplayermp.platform.log
import org.json.JSONException
import org.json.JSONObject

@Keep
class AVNetworkFilter(private var mEnabled: Boolean) {

    /**
     * Set only by process; stays false for filters built directly through the constructor.
     */
    private var mDebug: Boolean = false

    val isDebug: Boolean get() = mDebug

    val isEnabled: Boolean get() = mEnabled

    /**
     * The getter hands out this same mutable collection, so callers that add to it change the
     * filter itself.
     */
    private var mMimesToHandle: MutableCollection<String> = mutableListOf()

    val mimesToHandle: MutableCollection<String> get() = mMimesToHandle

    private var mMimesToIgnore: MutableCollection<String> = mutableListOf()

    val mimesToIgnore: MutableCollection<String> get() = mMimesToIgnore

    private var mDomainsToIgnore: MutableCollection<String> = mutableListOf()

    val domainsToIgnore: MutableCollection<String> get() = mDomainsToIgnore

    private var mDomainsToHandle: MutableCollection<String> = mutableListOf()

    val domainsToHandle: MutableCollection<String> get() = mDomainsToHandle

    companion object {
        private val TAG = AVNetworkFilter::class.simpleName.toString()
        private const val ENABLED = "enabled"
        private const val DEBUG = "debug"
        private const val NET_FILTER_MIMES_IGNORE = "netFilterMimesIgnore"
        private const val NET_FILTER_MIMES = "netFilterMimes"
        private const val NET_FILTER_IGNORE = "netFilterIgnore"
        private const val NET_FILTER = "netFilter"
        /**
         * These are single shared instances, so changing a collection on one affects every holder
         * of it.
         */
        val DEFAULT_ENABLED = AVNetworkFilter(true)
        val DEFAULT_DISABLED = AVNetworkFilter(false)

        fun process(json: JSONObject?): AVNetworkFilter {
            log(TAG, "process() called with: json = $json")
            if (json == null) {
                return DEFAULT_DISABLED
            }
            val filter = AVNetworkFilter(false)
            // optBoolean gives false when the key is absent, so a config without "enabled"
            // produces a disabled filter.
            filter.mEnabled = json.optBoolean(ENABLED, false)
            filter.mDebug = json.optBoolean(DEBUG, false)
            // A present but empty array still replaces the list, leaving an empty HashSet.
            json.optJSONArray(NET_FILTER_MIMES_IGNORE)?.let { array ->
                filter.mMimesToIgnore = HashSet()
                for (i in 0 until array.length()) {
                    try {
                        // An entry that getString rejects is skipped and the loop goes on with the
                        // next index.
                        filter.mMimesToIgnore.add(array.getString(i))
                    } catch (exception: JSONException) {}
                }
            }
            json.optJSONArray(NET_FILTER_MIMES)?.let { array ->
                filter.mMimesToHandle = HashSet()
                for (i in 0 until array.length()) {
                    try {
                        filter.mMimesToHandle.add(array.getString(i))
                    } catch (exception: JSONException) {}
                }
            }
            json.optJSONArray(NET_FILTER_IGNORE)?.let { array ->
                filter.mDomainsToIgnore = HashSet()
                for (i in 0 until array.length()) {
                    try {
                        filter.mDomainsToIgnore.add(array.getString(i))
                    } catch (exception: JSONException) {}
                }
            }
            json.optJSONArray(NET_FILTER)?.let { array ->
                filter.mDomainsToHandle = HashSet()
                for (i in 0 until array.length()) {
                    try {
                        filter.mDomainsToHandle.add(array.getString(i))
                    } catch (exception: JSONException) {}
                }
            }
            log(TAG, "process: returning filter $filter")
            return filter
        }
    }

    override fun toString(): String {
        return "AVNetworkFilter(mEnabled=$mEnabled, mDebug=$mDebug, mMimesToHandle=$mMimesToHandle, mMimesToIgnore=$mMimesToIgnore, mDomainsToIgnore=$mDomainsToIgnore, mDomainsToHandle=$mDomainsToHandle)"
    }
}
