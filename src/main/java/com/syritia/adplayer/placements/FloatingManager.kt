/*
 * Declares the floating-placement manager and registers FloatingManagerImpl as a DI singleton
 * under the shared lock.
 */
package com.syritia.adplayer.placements

import android.view.ViewGroup
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import kotlin.concurrent.withLock

interface FloatingManager : DiProvidable {
  companion object {
    fun init() {
      lock.lock.withLock {
        di.registerSingleton(FloatingManager::class, null) { FloatingManagerImpl() }
      }
    }
  }

  /**
   * Takes the tag whose close button was clicked and the scope that the floating view was built
   * in.
   */
  fun onCloseClicked(tagId: TagId, scope: ViewGroup)
  /**
   * This per-instance init is separate from the companion init, which only registers the
   * singleton.
   */
  fun init()
}
