/*
 * Holds the single process-wide crash handler, created by initCrashesHandler only while none
 * exists, so later calls keep the first instance and ignore their arguments. It also maps
 * lifecycle events to the labels stored as "applicationState" in crash records.
 */
@file:JvmName("CrashesHandlerKt")

package com.syritia.adplayer.analytics.crashreporitng

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.Lifecycle
import com.syritia.adplayer.config.StoredSdkConfigProvider
import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayer.utils.SessionDataProvider

/**
 * The lint warning is suppressed because the handler keeps the Context it was built with.
 */
@SuppressLint("StaticFieldLeak")
internal var crashesHandler: CrashesHandlerImpl? = null

/**
 * The else branch turns any lifecycle value not listed above into "Unknown".
 */
internal fun Lifecycle.Event.getDescription() = when(this) {
    Lifecycle.Event.ON_CREATE -> "Created"
    Lifecycle.Event.ON_START -> "Started"
    Lifecycle.Event.ON_RESUME -> "Resumed"
    Lifecycle.Event.ON_PAUSE -> "Paused"
    Lifecycle.Event.ON_STOP -> "Stopped"
    Lifecycle.Event.ON_DESTROY -> "Destroyed"
    Lifecycle.Event.ON_ANY -> "Any"
    else -> "Unknown"
}

internal fun initCrashesHandler(
    applicationContext: Context,
    persistentStorageFactory: PersistentStorageFactory,
    storageFactory: CrashesStorageFactory,
    storedConfigProvider: StoredSdkConfigProvider,
    sessionDataProvider: SessionDataProvider,
    sdkVersionCode: Int,
) {
    if (crashesHandler == null) {
        crashesHandler = CrashesHandlerImpl(
            applicationContext,
            persistentStorageFactory,
            storageFactory,
            storedConfigProvider,
            sessionDataProvider,
            sdkVersionCode,
        )
    }
}
