/*
 * Acts as a callable that fetches the SessionManager from the shared di container while holding
 * lock.lock, serializing lookups.
 */
package com.syritia.adplayer

import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.utils.SessionManager
import kotlin.concurrent.withLock

internal object AdPlayerSessionManagerProvider: () -> SessionManager {
    override fun invoke(): SessionManager = lock.lock.withLock {
        di.get(SessionManager::class) as SessionManager
    }
}
