/*
 * Reads typed values from a JSONObject and returns the caller's default when a key is absent or
 * its value can't be read as the requested type. An absent key returns the default without calling
 * errorHandling. Any Throwable thrown while reading is passed to errorHandling with the key, and
 * then the default is returned. The default handler ignores errors, so failures pass silently
 * unless a handler is supplied.
 */
package com.syritia.adplayer.config

import org.json.JSONObject

/**
 * Wrapper around JSONObject for safe reading properties with default values
 */
internal class SafeJsonObject(
    private val jsonObject: JSONObject,
    private val errorHandling: (String, Throwable) -> Unit = { _,_ -> }
) {

    fun getBoolean(key: String, default: Boolean): Boolean {
        if (!jsonObject.has(key)) return default
        return try {
            // org.json also accepts the strings "true" and "false" here, and throws for other
            // values.
            jsonObject.getBoolean(key)
        } catch (e: Throwable) {
            errorHandling(key, e)
            default
        }
    }

    fun getFloat(key: String, default: Float): Float {
        if (!jsonObject.has(key)) return default
        return try {
            // The value is read as a double and then narrowed, so large or very precise numbers
            // lose precision.
            jsonObject.getDouble(key).toFloat()
        } catch (e: Throwable) {
            errorHandling(key, e)
            default
        }
    }

    fun getInt(key: String, default: Int): Int {
        if (!jsonObject.has(key)) return default
        return try {
            // org.json coerces numeric strings and truncates fractional numbers here, rather than
            // failing.
            jsonObject.getInt(key)
        } catch (e: Throwable) {
            errorHandling(key, e)
            default
        }
    }

    fun getListOfInt(key: String, default: List<Int>): List<Int> {
        if (!jsonObject.has(key)) return default
        // The list is all or nothing: one unreadable element discards the elements already parsed
        // and returns the default. An empty array gives an empty list.
        return try {
            val array = jsonObject.getJSONArray(key)
            val list = ArrayList<Int>()
            for (i in 0 until array.length()) {
                list.add(array.getInt(i))
            }
            list
        } catch (e: Throwable) {
            errorHandling(key, e)
            default
        }
    }

    fun getLong(key: String, default: Long): Long {
        if (!jsonObject.has(key)) return default
        return try {
            jsonObject.getLong(key)
        } catch (e: Throwable) {
            errorHandling(key, e)
            default
        }
    }

    fun getString(key: String, default: String): String {
        if (!jsonObject.has(key)) return default
        return try {
            jsonObject.getString(key)
        } catch (e: Throwable) {
            errorHandling(key, e)
            default
        }
    }
}
