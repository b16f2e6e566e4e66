/*
 * Implements the batch write interface over a single SharedPreferences editor. Every put, remove
 * and clear only stages a change on that editor, and nothing is written until apply runs.
 * AndroidPersistentStorage.batch creates one of these per batch and calls apply after the caller's
 * block finishes.
 */
package com.syritia.adplayer.storage

import android.content.SharedPreferences
import com.syritia.adplayermp.storage.PersistentStorageBatchPerformer

class SharedPreferenceBatchPerformerImpl(private val editor: SharedPreferences.Editor) :
    PersistentStorageBatchPerformer {
    override fun apply() {
        // Applies everything staged so far on this editor.
        editor.apply()
    }

    override fun clear() {
        // clear only marks all existing keys for removal, and puts staged on the same editor still
        // take effect when apply runs.
        editor.clear()
    }

    override fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value)
    }

    override fun putDouble(key: String, value: Double) {
        // Uses the long-bits extension, so the value can be read back with getDouble.
        editor.putDouble(key, value)
    }

    override fun putFloat(key: String, value: Float) {
        editor.putFloat(key, value)
    }

    override fun putInt(key: String, value: Int) {
        editor.putInt(key, value)
    }

    override fun putLong(key: String, value: Long) {
        editor.putLong(key, value)
    }

    override fun putString(key: String, value: String) {
        editor.putString(key, value)
    }

    override fun putStringSet(key: String, values: Set<String>) {
        editor.putStringSet(key, values)
    }

    override fun remove(key: String) {
        editor.remove(key)
    }
}
