/*
 * Reads a JSONArray lazily as elements, or as Ints from Int, Long, Float and numeric String
 * entries, dropping others: "7" gives 7, 2.5f gives 3.
 */
package com.syritia.adplayer.utils

import org.json.JSONArray
import kotlin.math.roundToInt

internal fun JSONArray.asSequence() = sequence {
    for (i in 0..<length()) {
        yield(opt(i))
    }
}

internal fun JSONArray.asIntSequence() = asSequence().mapNotNull { x -> when(x) {
    is Int ->  x
    is Long -> x.toInt()
    is Float -> x.roundToInt()
    is String -> x.toIntOrNull()
    else -> null
} }
