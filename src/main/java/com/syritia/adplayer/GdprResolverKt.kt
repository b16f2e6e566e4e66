/*
 * Reads preference values whatever their stored type, returning null for a missing key instead of
 * using the typed getters.
 */
package com.syritia.adplayer

import android.content.SharedPreferences

/**
 * Any stored type becomes text through toString, so an Int 1 yields "1".
 */
internal fun SharedPreferences.getStringSafe(key: String): String? {
    return all[key]?.toString()
}

internal fun SharedPreferences.getBooleanSafe(key: String): Boolean? {
    // An Int 0 gives false and any other Int gives true. The strings "1" or "true", in any case,
    // give true, and other strings give false. A missing key or any other type gives null.
    return when(val result = all[key]) {
        is Boolean -> result
        is Int -> result != 0
        is String -> result.equals("1", true) || result.equals("true", true)
        else -> null
    }
}
