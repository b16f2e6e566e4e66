/*
 * Wraps an org.json JSONObject behind typed lookups. Each scalar getter checks the key with has,
 * then calls the matching JSONObject getter, turning a missing key or a failed read into the
 * caller's default or null. Nested objects and arrays come back wrapped again, so callers walk the
 * tree without touching org.json; getJson and getJsonArray let JSONException escape.
 */
package com.syritia.adplayermp.platform

import org.json.JSONException
import org.json.JSONObject

class PlatformJson(private val jsonObject: JSONObject) {

    /**
     * Parses the text immediately, so malformed JSON surfaces here as JSONException.
     */
    @Throws(JSONException::class)
    constructor(
        str: String
    ) : this(JSONObject(str))

    /**
     * Only String values get surrounding quotes, so 5 prints as 5 and a string a as "a"; nested
     * objects and arrays print through their own toString.
     */
    private fun Any.valueToString(): String {
        return when (this) {
            is String -> "\"$this\""
            is Array<*> -> this.contentToString()
            else -> this.toString()
        }
    }

    /**
     * Returns default both when the key is absent and when getBoolean throws for a value it cannot
     * read as a boolean.
     */
    fun getBoolean(key: String, default: Boolean): Boolean {
        return if (jsonObject.has(key)) {
            try {
                jsonObject.getBoolean(key)
            } catch (e: Throwable) {
                default
            }
        } else default
    }

    /**
     * Null covers both an absent key and an unreadable value, so callers cannot tell the two
     * apart.
     */
    fun getBooleanOrNull(key: String): Boolean? {
        return if (jsonObject.has(key)) {
            try {
                jsonObject.getBoolean(key)
            } catch (e: Throwable) {
                null
            }
        } else null
    }

    fun getDouble(key: String, default: Double): Double {
        return if (jsonObject.has(key)) {
            try {
                jsonObject.getDouble(key)
            } catch (e: Throwable) {
                default
            }
        } else default
    }

    fun getDoubleOrNull(key: String): Double? {
        return if (jsonObject.has(key)) {
            try {
                jsonObject.getDouble(key)
            } catch (e: Throwable) {
                null
            }
        } else null
    }

    /**
     * JSONObject.getInt coerces compatible values, so a stored "5" string yields 5; anything it
     * rejects falls back to default.
     */
    fun getInt(key: String, default: Int): Int {
        return if (jsonObject.has(key)) {
            try {
                jsonObject.getInt(key)
            } catch (e: Throwable) {
                default
            }
        } else default
    }

    fun getIntOrNull(key: String): Int? {
        return if (jsonObject.has(key)) {
            try {
                jsonObject.getInt(key)
            } catch (e: Throwable) {
                null
            }
        } else null
    }

    /**
     * Unlike the OrNull variants, throws JSONException when the key is missing or holds a
     * non-object value.
     */
    @Throws(JSONException::class)
    fun getJson(key: String): PlatformJson {
        return jsonObject.getJSONObject(key).let {
            PlatformJson(it)
        }
    }

    /**
     * Also lets JSONException escape for a missing key or non-array value; getJsonArrayOrNull
     * returns null instead.
     */
    fun getJsonArray(key: String): PlatformJsonArray {
        return jsonObject.getJSONArray(key).let {
            PlatformJsonArray(it)
        }
    }

    fun getJsonArrayOrNull(key: String): PlatformJsonArray? {
        return if (jsonObject.has(key)) {
            try {
                jsonObject.getJSONArray(key)
                    .let(::PlatformJsonArray)
            } catch (e: Throwable) {
                null
            }
        } else null
    }

    fun getJsonOrNull(key: String): PlatformJson? {
        return if (jsonObject.has(key)) {
            try {
                jsonObject.getJSONObject(key)
                    .let { PlatformJson(it) }
            } catch (e: Throwable) {
                null
            }
        } else null
    }

    fun getLong(key: String, default: Long): Long {
        return if (jsonObject.has(key)) {
            try {
                jsonObject.getLong(key)
            } catch (e: Throwable) {
                default
            }
        } else default
    }

    fun getLongOrNull(key: String): Long? {
        return if (jsonObject.has(key)) {
            try {
                jsonObject.getLong(key)
            } catch (e: Throwable) {
                null
            }
        } else null
    }

    fun getString(key: String, default: String): String {
        return if (jsonObject.has(key)) {
            try {
                jsonObject.getString(key)
            } catch (e: Throwable) {
                default
            }
        } else default
    }

    fun getStringOrNull(key: String): String? {
        return if (jsonObject.has(key)) {
            try {
                jsonObject.getString(key)
            } catch (e: Throwable) {
                null
            }
        } else null
    }

    /**
     * Builds the text from keys() order, appending each entry as "key": value plus a comma, so a:1
     * and b:"x" become {"a": 1,"b": "x"}.
     */
    override fun toString(): String {
        val jsonString = StringBuilder("{")
        jsonObject.keys().forEach { key ->
            jsonString.append("\"$key\": ${jsonObject.get(key).valueToString()},")
        }
        // Drops the trailing comma left by the last entry; an empty object leaves only "{" here,
        // so the result is "{}".
        if (jsonString.length > 1) {
            jsonString.deleteCharAt(jsonString.length - 1)
        }
        jsonString.append("}")
        return jsonString.toString()
    }
}
