package com.syritia.adplayer

import androidx.lifecycle.ProcessLifecycleOwner

/** Registers an [AdPlayerLifecycleObserver] on the process-wide lifecycle owner. */
internal object ProcessLifecycleRegistrar {
  operator fun invoke() {
    // Must run on the main thread; every call adds another observer.
    ProcessLifecycleOwner.get().lifecycle.addObserver(AdPlayerLifecycleObserver())
  }
}
