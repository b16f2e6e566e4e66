/*
 * Declares write operations for a key-value store: storing typed values, strings and string sets
 * under string keys, removing one key, or clearing everything.
 */
package com.syritia.adplayermp.storage

interface EditablePersistentStorage {

    fun clear()

    fun remove(key: String)

    fun putBoolean(key: String, value: Boolean)

    fun putDouble(key: String, value: Double)

    fun putFloat(key: String, value: Float)

    fun putInt(key: String, value: Int)

    fun putLong(key: String, value: Long)

    fun putString(key: String, value: String)

    fun putStringSet(key: String, value: Set<String>)
}
