/*
 * Declares writes to a key-value store: typed puts keyed by string, and removal of one key or of
 * all keys.
 */
package com.syritia.adplayermp.storage

interface PersistentStorageEditor {
    fun putBoolean(key: String, value: Boolean)
    fun putDouble(key: String, value: Double)
    fun putFloat(key: String, value: Float)
    fun putInt(key: String, value: Int)
    fun putLong(key: String, value: Long)
    fun putString(key: String, value: String)
    fun putStringSet(key: String, value: Set<String>)

    fun clear()
    fun remove(key: String)
}
