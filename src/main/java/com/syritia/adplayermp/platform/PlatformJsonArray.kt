/*
 * Wraps an org.json JSONArray with index-based readers for objects, nested arrays and primitives.
 * getJson and getJsonArray throw when the element is absent or of the wrong type. The OrNull and
 * defaulted readers first check the index against length(), then catch any Throwable from the
 * underlying call, so callers get null or their fallback instead of an exception.
 */
package com.syritia.adplayermp.platform

import org.json.JSONArray
import org.json.JSONException

class PlatformJsonArray(private val jsonArray: JSONArray) {
    /**
     * Parses the text at once, so malformed JSON surfaces as a JSONException from this
     * constructor.
     */
    @Throws(JSONException::class)
    constructor(str: String) : this(JSONArray(str))

    fun size(): Int = jsonArray.length()

    fun getJson(index: Int): PlatformJson = PlatformJson(jsonArray.getJSONObject(index))

    fun getJsonOrNull(index: Int): PlatformJson? {
        if (index >= jsonArray.length()) return null
        return try {
            getJson(index)
        } catch (e: Throwable) {
            null
        }
    }

    @Throws(JSONException::class)
    fun getJsonArray(index: Int): PlatformJsonArray = PlatformJsonArray(jsonArray.getJSONArray(index))

    fun getJsonArrayOrNull(index: Int): PlatformJsonArray? {
        if (index >= jsonArray.length()) return null
        return try {
            getJsonArray(index)
        } catch (e: Throwable) {
            null
        }
    }

    fun getDouble(index: Int, default: Double): Double {
        if (index >= jsonArray.length()) return default
        return try {
            jsonArray.getDouble(index)
        } catch (e: Throwable) {
            default
        }
    }

    /**
     * The default comes back both past the end and when the element can't be read as an int; for
     * example, getInt(1, -1) on [1, "a"] gives -1.
     */
    fun getInt(index: Int, default: Int): Int {
        if (index >= jsonArray.length()) return default
        return try {
            jsonArray.getInt(index)
        } catch (e: Throwable) {
            default
        }
    }

    fun getLong(index: Int, default: Long): Long {
        if (index >= jsonArray.length()) return default
        return try {
            jsonArray.getLong(index)
        } catch (e: Throwable) {
            default
        }
    }

    fun getBoolean(index: Int, default: Boolean): Boolean {
        if (index >= jsonArray.length()) return default
        return try {
            jsonArray.getBoolean(index)
        } catch (e: Throwable) {
            default
        }
    }

    fun getString(index: Int, default: String): String {
        if (index >= jsonArray.length()) return default
        return try {
            jsonArray.getString(index)
        } catch (e: Throwable) {
            default
        }
    }

    override fun toString(): String = jsonArray.toString()
}
