package com.syritia.adplayermp.storage

import com.syritia.adplayermp.di.DiProvidable

/**
 * A persistent key-value store: typed reads with a default for a missing key, the typed writes of
 * [EditablePersistentStorage], and [batch] to apply several writes at once.
 */
interface PersistentStorage : EditablePersistentStorage, DiProvidable {

    /**
     * Runs [operation] on one batch performer, whose writes are applied together after it returns.
     */
    fun batch(operation: PersistentStorageBatchPerformer.() -> Unit)

    fun contains(key: String): Boolean

    fun containsAll(vararg keys: String): Boolean

    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun getDouble(key: String, defValue: Double): Double

    fun getFloat(key: String, defValue: Float): Float

    fun getInt(key: String, defValue: Int): Int

    fun getLong(key: String, defValue: Long): Long

    fun getString(key: String, defValue: String): String

    fun getStringOrNull(key: String, defValue: String? = null): String?

    fun getStringSet(key: String, defValue: Set<String>?): Set<String>?
}
