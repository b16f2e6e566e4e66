/*
 * Parses the string stored under sdk_config in the default storage. Whenever the parser returns
 * null, SdkConfigParser.DEFAULT is returned instead, so callers never receive null.
 */
package com.syritia.adplayer.config

import android.content.Context

import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayermp.config.SdkConfig

internal object StoredSdkConfigProviderObject : StoredSdkConfigProvider {

    override fun getStoredConfig(
        storageFactory: PersistentStorageFactory,
        context: Context
    ): SdkConfig {
        val storage = storageFactory.getDefaultStorage(context)
        val jsonString: String? = storage.getStringOrNull("sdk_config")
        return SdkConfigParser.parse(jsonString) ?: SdkConfigParser.DEFAULT
    }
}
