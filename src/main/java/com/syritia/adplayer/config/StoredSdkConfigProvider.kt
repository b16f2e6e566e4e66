/*
 * Reads the persisted SdkConfig from storage obtained through a PersistentStorageFactory for a
 * given Android Context.
 */
package com.syritia.adplayer.config

import android.content.Context

import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayermp.config.SdkConfig

internal interface StoredSdkConfigProvider {

    fun getStoredConfig(storageFactory: PersistentStorageFactory, context: Context): SdkConfig
}
