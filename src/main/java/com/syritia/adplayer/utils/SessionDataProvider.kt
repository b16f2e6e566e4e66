/*
 * Lets callers get the installation ID from a context and storage factory, and the session ID with
 * no arguments.
 */
package com.syritia.adplayer.utils

import android.content.Context
import com.syritia.adplayer.storage.PersistentStorageFactory

internal interface SessionDataProvider {
    fun getInstallationId(context: Context, persistentStorageFactory: PersistentStorageFactory): String
    fun getSessionId(): String
}
