/*
 * Helpers for org.json objects: a nullable Int read, type-filtered puts, and a deep merge that
 * copies another object's entries into this one, changing the receiver in place.
 */
package com.syritia.adplayer.utils

import org.json.JSONArray
import org.json.JSONObject

/**
 * optInt returns the Int.MIN_VALUE default when the key is absent or not a number, and that
 * default becomes null.
 */
internal fun JSONObject.getIntOrNull(key: String) = optInt(key, Int.MIN_VALUE).takeIf { it != Int.MIN_VALUE }

internal fun JSONObject.putAllSafe(values: Map<String, Any?>) = apply {
    for(entry in values)
        putSafe(entry.key, entry.value)
}

internal fun JSONObject.putSafe(key: String, value: Any?) = apply {
    // Only null and the six listed types are put; a value of any other type leaves the object
    // unchanged.
    if (value == null) put(key, null)
    else when(value) {
        is Int -> put(key, value)
        is Long -> put(key, value)
        is Boolean -> put(key, value)
        is String -> put(key, value)
        is JSONObject -> put(key, value)
        is JSONArray -> put(key, value)
        else -> {}
    }
}

internal fun JSONObject.overrideWith(other: JSONObject) {
    val selfIterator = keys()
    val othersKeys = other.keys().asSequence().toHashSet()
    while(selfIterator.hasNext()) {
        val key = selfIterator.next()
        // A key that other lacks keeps its current value.
        val overrideValue = other.opt(key) ?: continue

        val currentValue = get(key)
        // Objects on both sides merge recursively, e.g. {a:{x:1,y:2}} with {a:{y:3}} gives
        // {a:{x:1,y:3}}; any other pair takes the override.
        if (overrideValue is JSONObject && currentValue is JSONObject) {
            currentValue.overrideWith(overrideValue)
        } else {
            put(key, overrideValue)
        }

        othersKeys.remove(key)
    }

    // Keys left here exist only in other and are copied as they are.
    for(key in othersKeys) {
        put(key, other[key])
    }
}

internal fun JSONObject.overrideWith(other: String) {
    // Text that does not parse as a JSON object is ignored, leaving the receiver unchanged.
    kotlin.runCatching { overrideWith(JSONObject(other)) }
}
