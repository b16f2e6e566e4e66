/*
 * Builds the CrashesStorage that CrashesHandlerImpl uses, from a context, the persistent storage
 * factory and stored config.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.content.Context
import com.syritia.adplayer.config.StoredSdkConfigProvider
import com.syritia.adplayer.storage.PersistentStorageFactory

internal interface CrashesStorageFactory {
    fun get(context: Context, persistentStorageFactory: PersistentStorageFactory, configProvider: StoredSdkConfigProvider): CrashesStorage
}
