/*
 * Keeps a per-key failure flag in persistent storage, set on failure and cleared once handled.
 */
package com.syritia.adplayer.analytics.logger

import com.syritia.adplayermp.storage.PersistentStorage

object RealtimeReporterObject {

    fun didHaveWorkReportingFailure(persistentStorage: PersistentStorage, key: String): Boolean {
        // An absent key reads as false, so a removed flag counts as no failure.
        return persistentStorage.getBoolean(key, false)
    }

    fun onWorkReportingFailed(persistentStorage: PersistentStorage, key: String) {
        persistentStorage.putBoolean(key, true)
    }

    fun onWorkFailureHandled(persistentStorage: PersistentStorage, key: String) {
        persistentStorage.remove(key)
    }
}
