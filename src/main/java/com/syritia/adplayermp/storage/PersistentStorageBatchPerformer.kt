package com.syritia.adplayermp.storage

/**
 * Collects writes; nothing is stored until [apply].
 */
interface PersistentStorageBatchPerformer : PersistentStorageEditor {
    fun apply()
}
