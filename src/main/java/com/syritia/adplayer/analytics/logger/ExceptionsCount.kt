/*
 * Returns the exception count held by crash storage for the running SDK version code, building
 * that storage from shared factory objects.
 */
package com.syritia.adplayer.analytics.logger

import android.content.Context
import com.syritia.adplayer.analytics.crashreporitng.CrashesStorageFactoryObject
import com.syritia.adplayer.config.StoredSdkConfigProviderObject
import com.syritia.adplayer.storage.PersistentStorageFactoryObject
import com.syritia.adplayer.utils.DeviceInformationResolverObject

/**
 * Because this is a suspend function, it must be called from a coroutine or another suspend
 * function.
 */
suspend fun countExceptions(context: Context): Int {
    val crashesStorage = CrashesStorageFactoryObject.get(
        context,
        PersistentStorageFactoryObject,
        StoredSdkConfigProviderObject,
    )
    return crashesStorage.getExceptionsCount(
        DeviceInformationResolverObject.sdkVersionCode,
    )
}
