/*
 * Lets doubles be stored in SharedPreferences by keeping their IEEE 754 bit pattern in a long
 * slot. It also registers the PersistentStorage singleton in the DI container while holding the DI
 * lock.
 */
package com.syritia.adplayer.storage

import android.content.Context
import android.content.SharedPreferences
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.storage.PersistentStorage
import java.util.concurrent.locks.Lock

// SharedPreferences has no double support, so doubles are stored as their long bits
internal fun SharedPreferences.getDouble(key: String, defValue: Double): Double {
    // The default is converted to bits as well, so a missing key yields defValue unchanged.
    return Double.fromBits(getLong(key, defValue.toBits()))
}

/**
 * Returns the same editor so calls can be chained, as in putDouble(k, v).apply().
 */
internal fun SharedPreferences.Editor.putDouble(key: String, value: Double): SharedPreferences.Editor {
    putLong(key, value.toBits())
    return this
}

internal fun initPersistentStorage(context: Context) {
    val diLock: Lock = lock.lock
    diLock.lock()
    // The unlock sits in finally, so an exception thrown during registration cannot leave the DI
    // lock held.
    try {
        di.registerSingleton(PersistentStorage::class, null) {
            PersistentStorageFactoryObject.getDefaultStorage(context)
        }
    } finally {
        diLock.unlock()
    }
}
