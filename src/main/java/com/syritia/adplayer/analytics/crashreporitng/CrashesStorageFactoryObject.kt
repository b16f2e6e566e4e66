/*
 * Provides one shared SQL-backed crash storage, created on the first request and reused after
 * that.
 */
package com.syritia.adplayer.analytics.crashreporitng

import android.content.Context
import com.syritia.adplayer.config.StoredSdkConfigProvider
import com.syritia.adplayer.storage.PersistentStorageFactory

internal object CrashesStorageFactoryObject : CrashesStorageFactory {
    private var crashStorage: CrashesStorage? = null

    @Synchronized
    override fun get(
        context: Context,
        persistentStorageFactory: PersistentStorageFactory,
        configProvider: StoredSdkConfigProvider,
    ): CrashesStorage {
        // After the first call, the arguments are ignored and the cached instance is returned.
        // @Synchronized keeps two threads from each creating a separate instance.
        return crashStorage ?: CrashesStorageSql(
            context,
            persistentStorageFactory,
            configProvider,
        ).also { crashStorage = it }
    }
}
