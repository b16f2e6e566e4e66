@file:JvmName("PlayerConfigParserKt")

package com.syritia.adplayer.web.config

import org.json.JSONArray

// Returns the first element of exact type T that matches the predicate, or null on any error.
inline fun <reified T : Any> JSONArray.firstOrNull(predicate: (T) -> Boolean): T? {
    return try {
        for (i in 0 until length()) {
            val item = get(i)
            // Exact class comparison, so an instance of a subclass of T is skipped.
            if (item::class == T::class) {
                val typed: T = item as T
                if (predicate(typed)) {
                    return typed
                }
            }
        }
        null
    } catch (t: Throwable) {
        null
    }
}
