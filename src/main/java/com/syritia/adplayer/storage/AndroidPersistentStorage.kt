/*
 * Adapts a SharedPreferences store to the PersistentStorage interface. Reads go straight to the
 * preferences. Each single put, remove or clear opens its own editor and applies it at once. batch
 * instead stages many writes on one shared editor and applies them together. Double values pass
 * through the extension functions that keep them as long bits.
 */
package com.syritia.adplayer.storage

import android.content.SharedPreferences
import com.syritia.adplayermp.storage.PersistentStorage
import com.syritia.adplayermp.storage.PersistentStorageBatchPerformer

internal class AndroidPersistentStorage(
    private val prefs: SharedPreferences
) : PersistentStorage {

    override fun batch(operation: PersistentStorageBatchPerformer.() -> Unit) {
        // One editor is shared by every write made inside operation, and apply runs only after
        // operation returns, so all staged changes are applied together. If operation throws,
        // apply is skipped and the staged edits are never written.
        prefs.edit().let { editor ->
            SharedPreferenceBatchPerformerImpl(editor).let {
                operation(it)
                it.apply()
            }
        }
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }

    override fun contains(key: String): Boolean {
        return prefs.contains(key)
    }

    override fun containsAll(vararg keys: String): Boolean {
        // all short-circuits at the first missing key, and it returns true when no keys are
        // passed.
        return keys.all { prefs.contains(it) }
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return prefs.getBoolean(key, defValue)
    }

    override fun getDouble(key: String, defValue: Double): Double {
        // This resolves to the SharedPreferences.getDouble extension, which reads the value as
        // long bits. A key written with putLong would therefore be read back as the double with
        // those bits.
        return prefs.getDouble(key, defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return prefs.getFloat(key, defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return prefs.getInt(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return prefs.getLong(key, defValue)
    }

    override fun getString(key: String, defValue: String): String {
        // The platform getString may return null, so the fallback to defValue keeps the non-null
        // return type.
        return prefs.getString(key, defValue) ?: defValue
    }

    override fun getStringOrNull(key: String, defValue: String?): String? {
        return prefs.getString(key, defValue)
    }

    override fun getStringSet(key: String, defValue: Set<String>?): Set<String>? {
        return prefs.getStringSet(key, defValue)
    }

    override fun putBoolean(key: String, value: Boolean) {
        // Each single put applies its own editor. Several calls in a row are separate applies, so
        // use batch to group related writes.
        prefs.edit().putBoolean(key, value).apply()
    }

    override fun putDouble(key: String, value: Double) {
        prefs.edit().putDouble(key, value).apply()
    }

    override fun putFloat(key: String, value: Float) {
        prefs.edit().putFloat(key, value).apply()
    }

    override fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    override fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    override fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    override fun putStringSet(key: String, values: Set<String>) {
        prefs.edit().putStringSet(key, values).apply()
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

}
