/*
 * Declares a factory that produces the default PersistentStorage. Its companion init registers the
 * PersistentStorageFactoryObject singleton as the implementation in the DI container, holding the
 * shared DI lock during registration.
 */
package com.syritia.adplayer.storage

import android.content.Context
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.storage.PersistentStorage
import java.util.concurrent.locks.Lock

/**
 * Provides a concrete implementation of [PersistentStorage] that can be registered
 * with the DI container.
 */
internal interface PersistentStorageFactory : DiProvidable {
    fun getDefaultStorage(context: Context): PersistentStorage

    companion object {
        /**
         * Takes the same lock as the other registrations, so container updates do not interleave,
         * and releases it in finally.
         */
        fun init() {
            val diLock: Lock = lock.lock
            diLock.lock()
            try {
                di.registerSingleton(PersistentStorageFactory::class, null) {
                    PersistentStorageFactoryObject
                }
            } finally {
                diLock.unlock()
            }
        }
    }
}
