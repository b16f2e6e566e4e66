/*
 * Supplies an installation ID and a session ID. The raw UUID is stored under a fixed key in the
 * default storage and is created on the first request when that key is missing. The session ID
 * comes from a fresh UUID made once, when this object is initialized, and stays the same for the
 * life of the process.
 */
package com.syritia.adplayer.utils

import android.content.Context
import com.syritia.adplayer.storage.PersistentStorageFactory
import com.syritia.adplayermp.utils.getInstallationId
import com.syritia.adplayermp.utils.getSessionId

internal object SessionDataObject : SessionDataProvider {
    private const val UUID_KEY = "adplayer_uuid"

    override fun getInstallationId(context: Context, persistentStorageFactory: PersistentStorageFactory): String {
        val storage = persistentStorageFactory.getDefaultStorage(context)
        val uuid = storage.getStringOrNull(UUID_KEY)
        // A stored UUID goes through the same getInstallationId conversion as a newly created one,
        // so both paths return the same form.
        return if (uuid != null) {
            uuid.getInstallationId().value
        } else {
            createNewInstallationId(context, persistentStorageFactory)
        }
    }

    override fun getSessionId(): String = sessionId

    private fun createNewInstallationId(context: Context, persistentStorageFactory: PersistentStorageFactory): String {
        val uuid = newRandomUuid()
        // The raw UUID is stored, not the converted value, so later reads convert it again.
        persistentStorageFactory.getDefaultStorage(context).putString(UUID_KEY, uuid)
        return uuid.getInstallationId().value
    }

    // Cached and used as unique ID during single application session
    internal val sessionId: String = newRandomUuid().getSessionId().value
}
