/*
 * Builds and caches the default PersistentStorage backed by a private SharedPreferences file.
 * Later calls return the cached instance and ignore the context they pass.
 */
package com.syritia.adplayer.storage

import android.content.Context
import com.syritia.adplayermp.storage.PersistentStorage

internal object PersistentStorageFactoryObject : PersistentStorageFactory {
    private var defaultStorage: PersistentStorage? = null
    override fun getDefaultStorage(context: Context): PersistentStorage {
        // The first call creates the storage from the application context, so the caller's context
        // is never retained.
        return defaultStorage ?: run {
            val prefs = context.applicationContext.getSharedPreferences(
                "com.syritia.adplayer.preferences", Context.MODE_PRIVATE
            )
            AndroidPersistentStorage(prefs).also { defaultStorage = it }
        }
    }

}
